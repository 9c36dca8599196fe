// Stand-in for the SendBird Chat SDK v3 (com.sendbird.android.GroupChannel). A channel exists on
// the chat service once the backend made it; here it comes into being the first time the
// connected user asks for its URL, with that user as a member.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupChannel extends BaseChannel {

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel groupChannel, SendBirdException e);
    }

    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();

    final Set<String> memberIds = new HashSet<>();

    GroupChannel(String url) {
        super(url);
    }

    public static void getChannel(String channelUrl, GroupChannelGetHandler handler) {
        SendBirdException e = SendBird.notConnected();
        GroupChannel channel = null;
        if (e == null) {
            channel = channels.get(channelUrl);
            if (channel == null) {
                channel = new GroupChannel(channelUrl);
                channels.put(channelUrl, channel);
            }
            channel.memberIds.add(SendBird.getCurrentUser().getUserId());
        }
        GroupChannel result = channel;
        SendBird.post(() -> handler.onResult(result, e));
    }

    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    /** Null while the channel has no message. */
    public BaseMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Messages from other members; this process has no other member, and own messages are read. */
    public int getUnreadMessageCount() {
        int count = 0;
        User me = SendBird.getCurrentUser();
        for (BaseMessage m : messages) {
            if (m instanceof UserMessage && (me == null || !((UserMessage) m).getSender().getUserId().equals(me.getUserId()))) {
                count++;
            }
        }
        return count;
    }

    static List<GroupChannel> channelsOf(String userId, boolean includeEmpty) {
        List<GroupChannel> list = new ArrayList<>();
        for (GroupChannel c : channels.values()) {
            if (c.memberIds.contains(userId) && (includeEmpty || c.getLastMessage() != null)) {
                list.add(c);
            }
        }
        return list;
    }
}
