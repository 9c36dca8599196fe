// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.BaseMessage).
package com.sendbird.android;

public abstract class BaseMessage {
    private final long createdAt;

    BaseMessage(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
