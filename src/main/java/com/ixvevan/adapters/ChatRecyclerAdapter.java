package com.ixvevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTeam;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One row per job. Each row sums unread counts and picks the newest last message across the group
 * channels of the job's teams.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ViewHolder> {

    public final static int chat_request_code = 101;

    private Logger log = LoggerFactory.getLogger(ChatRecyclerAdapter.class);

    private Context context;
    private Fragment fragment;

    private HashMap<String, GroupChannel> channels;

    private ArrayList<RealmJob> jobs;

    public ChatRecyclerAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ChatRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_cell, parent, false);
        return new ChatRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatRecyclerAdapter.ViewHolder holder, int position) {
        final RealmJob job = jobs.get(position);
        // Produces text such as "3/7, 9:05AM" in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d, h:mma");

        // A job without a store returns here, before any field of the holder is set.
        if (job.getStore() == null) return;

        holder.title_.setText(String.format("%s: %s", job.getBrandName(), job.getTitle()));
        holder.subtitle_.setText(String.format("%s %s - Starts @ %s", job.getStore().getChainName(), job.getStore().getPrimarySelfId(), sdf.format(job.getDateStartAfter())));

        // Channels are keyed by team URL. Unread count, last message and the click handler are set
        // only once channels are loaded and the job has teams.
        if (channels != null && job.getTeams().size() != 0) {

            BaseMessage latestMessage = null;
            int unreadCount = 0;

            for (RealmTeam team : job.getTeams()) {
                GroupChannel channel = channels.get(team.getUrl());
                if (channel == null) continue;

                // Example: two team channels with 2 and 3 unread give a badge of 5.
                unreadCount += channel.getUnreadMessageCount();
                // Keeps whichever channel's last message has the latest creation time.
                if (latestMessage == null || channel.getLastMessage().getCreatedAt() > latestMessage.getCreatedAt()) {
                    latestMessage = channel.getLastMessage();
                }
            }

            // A message of any other type leaves the previous text in place.
            if (latestMessage != null) {
                if (latestMessage instanceof UserMessage) {
                    UserMessage message = (UserMessage) latestMessage;
                    holder.latestMessage_.setText(message.getSender().getNickname() + ": " + message.getMessage());
                } else if (latestMessage instanceof AdminMessage) {
                    AdminMessage message = (AdminMessage) latestMessage;
                    holder.latestMessage_.setText(context.getString(R.string.jyve_admin) + message.getMessage());
                } else if (latestMessage instanceof FileMessage) {
                    FileMessage message = (FileMessage) latestMessage;
                    holder.latestMessage_.setText(message.getSender().getNickname() + context.getString(R.string.sent_a_photo));
                }
            }

            holder.unreadCount_.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadCount_.setText(String.valueOf(unreadCount));

            if (job.getTeams().size() > 0) {
                holder.root_.setOnClickListener(view -> {
                    ChatManager.showChatForJob(context, job);
                });
            }
        }
    }

    /**
     * Keeps a job only if at least one of its team URLs is not already used by an earlier kept
     * job, and keeps the list order. Example: J1 {a, b}, J2 {b}, J3 {b, c} keep J1 and J3. A job
     * with no teams is always dropped.
     */
    private void filterDuplicateChats() {
        ArrayList<String> all = new ArrayList<>();

        ArrayList<RealmJob> filteredJobs = new ArrayList<>();
        for(RealmJob job : jobs) {
            boolean add = false;

            for (RealmTeam team: job.getTeams()) {
                if(all.contains(team.getUrl())) continue;
                add = true;
                break;
            }

            if(!add) continue;

            for (RealmTeam team : job.getTeams()) {
                all.add(team.getUrl());
            }

            filteredJobs.add(job);
        }

        jobs = filteredJobs;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root_;
        TextView title_;
        TextView subtitle_;
        TextView latestMessage_;
        TextView unreadCount_;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            root_ = itemView.findViewById(R.id.chat_list_cell_rl);
            title_ = itemView.findViewById(R.id.title_tv);
            subtitle_ = itemView.findViewById(R.id.subtitle_tv);
            latestMessage_ = itemView.findViewById(R.id.latest_message_tv);
            unreadCount_ = itemView.findViewById(R.id.unread_count_tv);

        }
    }

    @Override
    public int getItemCount() {
        return jobs != null ? jobs.size() : 0;
    }

    /**
     * Copies the list so filtering never changes the caller's list. A null list throws.
     */
    public void setJobs(List<RealmJob> jobs) {
        this.jobs = new ArrayList<>(jobs);
        filterDuplicateChats();
    }

    /**
     * Must not be null, because it is logged before it is stored.
     */
    public void setChannels(HashMap<String, GroupChannel> channels) {
        log.debug("channels equals: " + channels.toString());
        this.channels = channels;
    }

    /**
     * Counts jobs after duplicate filtering. setJobs must have been called first.
     */
    public boolean isListEmpty() {
        return jobs.size() == 0;
    }
}
