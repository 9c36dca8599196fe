// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.BaseChannel): a channel's messages,
// oldest first, kept in memory for the life of the process.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChannel {

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    private final String url;
    final List<BaseMessage> messages = new ArrayList<>();

    BaseChannel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /** Stores the message in the channel and hands it to the handler on the main looper. */
    public UserMessage sendUserMessage(String message, SendUserMessageHandler handler) {
        SendBirdException e = SendBird.notConnected();
        UserMessage sent = null;
        if (e == null) {
            sent = new UserMessage(System.currentTimeMillis(), message, new Sender(SendBird.getCurrentUser()));
            messages.add(sent);
        }
        UserMessage result = sent;
        if (handler != null) SendBird.post(() -> handler.onSent(result, e));
        return sent;
    }
}
