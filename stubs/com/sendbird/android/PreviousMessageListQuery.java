// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.PreviousMessageListQuery): pages
// back through a channel's messages, newer pages first.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviousMessageListQuery {

    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> list, SendBirdException e);
    }

    private final BaseChannel channel;
    /** Index of the oldest message already returned; -1 before the first load. */
    private int cursor = -1;

    PreviousMessageListQuery(BaseChannel channel) {
        this.channel = channel;
    }

    /** Up to limit messages older than the last page, oldest first, or newest first when reverse. */
    public void load(int limit, boolean reverse, MessageListQueryResult handler) {
        SendBirdException e = SendBird.notConnected();
        List<BaseMessage> page = null;
        if (e == null) {
            int end = cursor < 0 ? channel.messages.size() : cursor;
            int start = Math.max(0, end - limit);
            page = new ArrayList<>(channel.messages.subList(start, end));
            cursor = start;
            if (reverse) Collections.reverse(page);
        }
        List<BaseMessage> result = page;
        SendBird.post(() -> handler.onResult(result, e));
    }
}
