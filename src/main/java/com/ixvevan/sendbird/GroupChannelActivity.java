/*
 * Shows one SendBird group chat and lets the user post to it. onCreate reads the channel URL and
 * title from the intent, fetches the channel, and loads up to MESSAGE_LIMIT earlier messages into
 * the shared messages list, which the adapter draws. While the activity is resumed, a channel
 * handler appends incoming messages for this channel, and sendMessage appends the user's own once
 * the server accepts them. Each change goes through showLatest, which redraws and scrolls to the
 * newest message.
 */
package com.ixvevan.sendbird;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.Util;
import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One team chat: the channel's recent messages, oldest first, new ones as they arrive, and a box
 * to send a message. Opened by ChatManager with the channel URL and a title.
 */
public class GroupChannelActivity extends AppCompatActivity {
    /**
     * onPause removes the handler by this same id that onResume registers it under.
     */
    private static final String CHANNEL_HANDLER_ID = "GroupChannelActivity";
    private static final int MESSAGE_LIMIT = 50;

    /**
     * Kept oldest first; the adapter indexes straight into it, so each change is followed by
     * showLatest to keep the count in step.
     */
    private final List<BaseMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView recycler;
    private EditText messageET;
    private String channelUrl;
    private GroupChannel channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_channel);

        channelUrl = getIntent().getStringExtra("extra_channel_url");
        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, getIntent().getStringExtra("extra_chat_title"));
        toolbar.setNavigationOnClickListener(v -> finish());

        recycler = findViewById(R.id.recycler_group_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom, next to the input box.
        layoutManager.setStackFromEnd(true);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        messageET = findViewById(R.id.edittext_group_chat_message);
        findViewById(R.id.button_group_chat_send).setOnClickListener(v -> sendMessage());

        // The channel arrives asynchronously; until then channel stays null, so sending does
        // nothing and incoming messages are dropped.
        GroupChannel.getChannel(channelUrl, (groupChannel, e) -> {
            if (e != null || groupChannel == null) {
                Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_LONG).show();
                return;
            }
            channel = groupChannel;
            // Not reversed: the oldest of the loaded messages comes first.
            channel.createPreviousMessageListQuery().load(MESSAGE_LIMIT, false, (list, e1) -> {
                if (e1 != null || list == null) return;
                // Inserted at index 0 so that messages already appended by the handler or by
                // sending stay after the loaded history.
                messages.addAll(0, list);
                showLatest();
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // Skips messages from other channels, and this channel's too until getChannel has
                // returned.
                if (channel == null || !baseChannel.getUrl().equals(channelUrl)) return;
                messages.add(baseMessage);
                showLatest();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Messages that arrive while paused are not added to the list.
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
    }

    private void sendMessage() {
        // Trimmed, so a message made only of spaces is never sent.
        String text = messageET.getText().toString().trim();
        if (channel == null || text.isEmpty()) return;

        // Clearing before the send returns means a second tap finds an empty box and sends
        // nothing.
        messageET.setText("");
        channel.sendUserMessage(text, (userMessage, e) -> {
            if (e != null) {
                // Gives the text back so it can be sent again.
                messageET.setText(text);
                Toast.makeText(this, R.string.generic_network_error, Toast.LENGTH_LONG).show();
                return;
            }
            // The user's own message is added here, after the server accepts it.
            messages.add(userMessage);
            showLatest();
        });
    }

    private void showLatest() {
        adapter.notifyDataSetChanged();
        // Scrolls to the last index, e.g. 50 messages scroll to position 49; skipped on an empty
        // list, where the index would be -1.
        if (!messages.isEmpty()) recycler.scrollToPosition(messages.size() - 1);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat_message_cell, parent, false));
        }

        /**
         * Same wording as the chat list: admin messages get a prefix, files show as a photo sent.
         */
        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            BaseMessage message = messages.get(position);
            String sender = "";
            String text = "";
            // Any message type other than these three leaves sender and text empty, so only the
            // time shows.
            if (message instanceof UserMessage) {
                sender = ((UserMessage) message).getSender().getNickname();
                text = ((UserMessage) message).getMessage();
            } else if (message instanceof AdminMessage) {
                sender = getString(R.string.jyve_admin);
                text = ((AdminMessage) message).getMessage();
            } else if (message instanceof FileMessage) {
                sender = ((FileMessage) message).getSender().getNickname();
                // The text starts with the sender's nickname followed by the sent_a_photo string.
                text = sender + getString(R.string.sent_a_photo);
            }
            holder.sender.setText(sender);
            holder.message.setText(text);
            // getCreatedAt is in epoch milliseconds; only the time of day is shown, not the date.
            holder.time.setText(DateUtils.formatTimeWithMarker(message.getCreatedAt()));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class MessageHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated cell, so binding does no view searches.
         */
        final TextView sender, message, time;

        MessageHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.sender_tv);
            message = view.findViewById(R.id.message_tv);
            time = view.findViewById(R.id.time_tv);
        }
    }
}
