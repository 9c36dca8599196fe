// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.UserMessage: a text message).
package com.sendbird.android;

public class UserMessage extends BaseMessage {
    private final String message;
    private final Sender sender;

    UserMessage(long createdAt, String message, Sender sender) {
        super(createdAt);
        this.message = message;
        this.sender = sender;
    }

    public String getMessage() {
        return message;
    }

    public Sender getSender() {
        return sender;
    }
}
