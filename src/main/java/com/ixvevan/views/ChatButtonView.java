/*
 * Chat button with a badge that counts the unread team messages of one job. setJob stores the job
 * that both the click handler and refresh read; refresh asks SendBird for the user's group
 * channels and adds up the unread counts of those whose URL matches one of the job's teams. The
 * badge only updates when refresh is called, after setJob.
 */
package com.ixvevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTeam;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

/**
 * Opens the team chat of a job and shows how many of its messages are unread.
 */
public class ChatButtonView extends FrameLayout {

    private RealmJob job;
    private TextView unreadCount;

    public ChatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_chat_button, this, true);
        unreadCount = findViewById(R.id.unread_count_tv);
        // The job is read at click time, so a later setJob changes which chat opens; it can still
        // be null here.
        findViewById(R.id.chat_btn).setOnClickListener(v -> ChatManager.showChatForJob(getContext(), job));
    }

    public void setJob(RealmJob job) {
        this.job = job;
    }

    /**
     * Sums the unread messages of the job's team channels; without a job the badge stays hidden.
     */
    public void refresh() {
        if (job == null || job.getTeams().isEmpty()) {
            unreadCount.setVisibility(View.GONE);
            return;
        }

        GroupChannelListQuery query = GroupChannel.createMyGroupChannelListQuery();
        query.setIncludeEmpty(true);
        // Only the first page of results is read, so channels beyond it are not counted.
        query.next((list, e) -> {
            // job is checked again because setJob(null) may have run while the query was pending.
            if (e != null || list == null || job == null) return;

            int unread = 0;
            for (GroupChannel channel : list) {
                for (RealmTeam team : job.getTeams()) {
                    // Every channel is compared with every team, so two teams sharing one channel
                    // URL add its count twice.
                    if (channel.getUrl() != null && channel.getUrl().equals(team.getUrl())) {
                        unread += channel.getUnreadMessageCount();
                    }
                }
            }
            unreadCount.setText(String.valueOf(unread));
            // The badge shows only for a positive total; a total of zero hides it.
            unreadCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        });
    }
}
