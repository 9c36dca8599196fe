/*
 * Logs in, opens MainDrawerActivity and waits until SendBird has a current user, then switches to
 * the chat tab and checks the single row ChatListFragment shows. Tapping that row must start
 * GroupChannelActivity with channel URL and title extras. That activity is then built from the
 * same intent, and a message is typed, sent and awaited as the last message row. Pausing and
 * resuming the main activity must then show that message as the row's latest message.
 */
package com.ixvevan.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.AppTestSupport;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.sendbird.GroupChannelActivity;
import com.sendbird.android.SendBird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest extends AppTestSupport {

    @Test
    public void listsMyJobsChatsAndSendsAMessageThatShowsInTheChannel() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        ActivityController<MainDrawerActivity> main = Robolectric.buildActivity(MainDrawerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainDrawerActivity.class)).setup();
        // My Jyves brings my jobs; with a team job among them the main screen connects to chat.
        idleUntil(() -> SendBird.getCurrentUser() != null);
        // Switches tabs through the activity, as a tap on the bottom bar would.
        main.get().selectTab(R.id.action_chat);

        RecyclerView chats = chatFragment(main.get()).getView().findViewById(R.id.chat_list_rv);
        // Waits for rows to be bound before counting the adapter's items.
        idleUntil(() -> chats.getChildCount() > 0);
        // Only my unfinished job with a team has a chat.
        assertEquals(1, chats.getAdapter().getItemCount());
        View row = chats.getChildAt(0);
        assertEquals("Sunny Farms: Backstock delivery", text(row, R.id.title_tv));
        assertTrue(text(row, R.id.subtitle_tv).startsWith("Fresh Market 1042 - Starts @ "));

        row.performClick();
        Intent chatIntent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GroupChannelActivity.class.getName(), chatIntent.getComponent().getClassName());
        // The channel URL and chat title travel as intent extras into GroupChannelActivity.
        assertEquals("delivery_501", chatIntent.getStringExtra("extra_channel_url"));
        assertEquals("Sunny Farms - 1042", chatIntent.getStringExtra("extra_chat_title"));

        GroupChannelActivity chat = Robolectric.buildActivity(GroupChannelActivity.class, chatIntent).setup().get();
        idleUntil(() -> true);
        // The nanoTime suffix makes the text unique, so the match cannot hit a message left in the
        // channel by an earlier run.
        String message = "Cart is at dock 2 " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).setText(message);
        chat.findViewById(R.id.button_group_chat_send).performClick();
        RecyclerView messages = chat.findViewById(R.id.recycler_group_chat);
        // Only the last message row is compared, so the sent message must be the newest one shown.
        idleUntil(() -> messages.getChildCount() > 0
                && message.equals(text(messages.getChildAt(messages.getChildCount() - 1), R.id.message_tv)));
        // A successful send empties the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).getText().toString());

        // Back on the list, the channel's latest message shows under the job.
        main.pause().resume();
        idleUntil(() -> text(chats.getChildAt(0), R.id.latest_message_tv).endsWith(message));
    }

    /**
     * Finds the tab by type among the activity's fragments and fails with an AssertionError if it
     * is absent.
     */
    private static Fragment chatFragment(MainDrawerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) return f;
        }
        throw new AssertionError("no chat tab");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
