/*
 * Shows the user's jobs that have chats and attaches SendBird group channels to them in a
 * ChatRecyclerAdapter. The adapter and the empty-list message are created in onCreateView, and
 * refresh and the channel callback do nothing until then. A refresh runs when the tab becomes
 * visible, on resume, and on every incoming message. The message handler is registered with the
 * view and removed with the view under the same identifier. Jobs come synchronously from
 * ChatManager, while channels arrive later through an asynchronous query that triggers a second
 * redraw.
 */
package com.ixvevan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.adapters.ChatRecyclerAdapter;
import com.ixvevan.helpers.ChatManager;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatListFragment extends Fragment
{
    private Logger log = LoggerFactory.getLogger(ChatListFragment.class);
    private ChatRecyclerAdapter chatRecyclerAdapter;
    private TextView noChatsTextView;

    /**
     * Holds the last visibility hint, so onResume tracks a list view only when this tab is the one
     * selected.
     */
    private boolean isSelectedTab = false;

    public ChatListFragment()
    {
    }

    public static ChatListFragment newInstance()
    {
        Bundle args = new Bundle();
        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(args);
        // The query is asynchronous, and its callback checks for the adapter only when it runs, so
        // its result is applied only if onCreateView has run by then.
        fragment.getChannels();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) 
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the visibility check, so a hide also clears it for later
        // onResume calls.
        isSelectedTab = isVisibleToUser;
        if (isVisibleToUser)
        {
            if (getContext() != null)
            {
                TrackingUtil.trackEvent(getContext(), "chat_list__view", null, true);
            }

            refresh();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes whether or not this tab is selected, but the tracking event below fires only
        // for the selected tab.
        refresh();

        if (isSelectedTab)
        {
            if (getContext() != null)
            {
                TrackingUtil.trackEvent(getContext(), "chat_list__view", null, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        chatRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.chat_list_rv);
        chatRecyclerAdapter = new ChatRecyclerAdapter(getActivity(), this);
        // The jobs list fills the adapter synchronously, so rows can show before the channel query
        // below returns.
        chatRecyclerAdapter.setJobs(ChatManager.getMyJobsWithChats());
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(chatRecyclerAdapter);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        noChatsTextView = rootView.findViewById(R.id.no_chats_message_tv);
        // Visibility is decided from the jobs just set; refresh repeats this check after each
        // reload.
        noChatsTextView.setVisibility(chatRecyclerAdapter.isListEmpty() ? View.VISIBLE : View.GONE);

        // The "ChatButton" identifier is the key that onDestroyView uses to remove the handler, so
        // the handler lives exactly as long as this view.
        SendBird.addChannelHandler("ChatButton", new SendBird.ChannelHandler()
        {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage)
            {
                refresh();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Removed before super so that no message callback can refresh this fragment after its
        // view is gone.
        SendBird.removeChannelHandler("ChatButton");
        super.onDestroyView();
    }

    private void getChannels()
    {
        GroupChannelListQuery query = GroupChannel.createMyGroupChannelListQuery();
        // Includes channels that have no messages yet, so a job with a new empty chat still finds
        // its channel.
        query.setIncludeEmpty(true);
        // A single call to next delivers one page of the query's results to the callback.
        query.next((list, e) ->
        {
            if (e != null)
            {
                // On error the adapter keeps the channels it already had and nothing is redrawn.
                log.debug(e.getMessage());
                return;
            }
            if (chatRecyclerAdapter == null)
            {
                return;
            }
            HashMap<String, GroupChannel> channels = new HashMap<>();
            for (GroupChannel channel : list)
            {
                // Channels are keyed by URL; if two share a URL, the later one in the list
                // replaces the earlier.
                channels.put(channel.getUrl(), channel);
            }
            chatRecyclerAdapter.setChannels(channels);
            chatRecyclerAdapter.notifyDataSetChanged();
        });
    }

    private void refresh()
    {
        if (chatRecyclerAdapter == null)
        {
            return;
        }
        // Starts the asynchronous channel fetch first; the jobs update and redraw below run at
        // once, and the channel callback redraws again when it arrives.
        getChannels();
        chatRecyclerAdapter.setJobs(ChatManager.getMyJobsWithChats());
        chatRecyclerAdapter.notifyDataSetChanged();
        noChatsTextView.setVisibility(chatRecyclerAdapter.isListEmpty() ? View.VISIBLE : View.GONE);
    }
}
