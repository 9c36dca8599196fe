// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.FileMessage: a file or photo; the
// app sends none).
package com.sendbird.android;

public class FileMessage extends BaseMessage {
    private final Sender sender;

    FileMessage(long createdAt, Sender sender) {
        super(createdAt);
        this.sender = sender;
    }

    public Sender getSender() {
        return sender;
    }
}
