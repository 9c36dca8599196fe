// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.GroupChannelListQuery): the
// connected user's channels, all in one page.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelListQuery {

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    private boolean includeEmpty;
    private boolean hasNext = true;

    GroupChannelListQuery() {
    }

    public void setIncludeEmpty(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    /**
     * Unlike the SDK, which pages by a limit, this stub returns all the user's channels in the
     * first call and empty lists afterwards.
     */
    public void next(GroupChannelListQueryResultHandler handler) {
        SendBirdException e = SendBird.notConnected();
        List<GroupChannel> list = new ArrayList<>();
        if (e == null && hasNext) {
            list = GroupChannel.channelsOf(SendBird.getCurrentUser().getUserId(), includeEmpty);
            hasNext = false;
        }
        List<GroupChannel> result = e == null ? list : null;
        SendBird.post(() -> handler.onResult(result, e));
    }
}
