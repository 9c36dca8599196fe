// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.AdminMessage: sent by the service
// operator; nothing in this process sends one).
package com.sendbird.android;

public class AdminMessage extends BaseMessage {
    private final String message;

    AdminMessage(long createdAt, String message) {
        super(createdAt);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
