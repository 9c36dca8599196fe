/*
 * Opens MainDrawerActivity on tab index 3 through the initial-state extra, then drives
 * MyNotifFragment's list: marking all as read, swiping to hide, pulling again and tapping rows.
 * Backend state is read through fromBackend, which calls NotificationsApiEndpoint and waits for
 * its response, so each change is checked where it is stored and not only on screen. row scrolls
 * to a position before taking its view holder, and swipeLeft sends a synthetic drag for
 * ItemTouchHelper. Both let the main looper run for 500 ms through settle.
 */
package com.ixvevan.fragments;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvevan.AppTestSupport;
import com.ixvevan.CertificationsActivity;
import com.ixvevan.MainDrawerActivity;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.adapters.NotifRecyclerAdapter;
import com.ixvevan.gson.notif.Notif;
import com.ixvevan.gson.notif.NotifResponse;
import com.ixvevan.network.endpoints.NotificationsApiEndpoint;
import com.ixvevan.realmmodels.RealmNotif;
import com.ixvevan.realmmodels.RealmStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNotifFragmentTest extends AppTestSupport {

    private MainDrawerActivity activity;
    private RecyclerView list;

    @Before
    public void openNotificationsTab() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainDrawerActivity.class)
                .putExtra("com.ixvevan.initial.state.key", "{\"selected_tab\": 3}");
        activity = Robolectric.buildActivity(MainDrawerActivity.class, intent).setup().get();
        list = notifFragment().getView().findViewById(R.id.my_jyves_rv);
        // Every test starts once the backend's notifications fill the list.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void listsTheBackendsNotificationsAndHidesOneForGood() throws Exception {
        // The six notifications in the order the list shows them. The first starts unread, with
        // its dot visible.
        assertEquals(Arrays.asList("Your Jyve starts soon", "The store called about your delivery",
                "New work at Corner Grocer", "You are certified", "Tips for summer resets",
                "A Jyve was canceled"), titles());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.unread_dot_view).getVisibility());

        // Mark all as read, from the edit button's menu.
        notifFragment().getView().findViewById(R.id.notif_edit_fab).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the menu's first item, which must mark everything as read.
        menu.getListView().performItemClick(null, 0, 0);
        idleUntil(() -> fromBackend(1).isAction_was_taken());
        // Notification 1 is awaited first, then 2, 4, 5, 6 and 7 must be read too. Read is not
        // hidden, so notification 1 is still shown.
        for (int id : new int[]{2, 4, 5, 6, 7}) assertTrue(fromBackend(id).isAction_was_taken());
        assertFalse(fromBackend(1).isShould_hide());
        settle();
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.unread_dot_view).getVisibility());
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        // With nothing unread, the notifications tab has no badge.
        assertNull(tabs.getBadge(R.id.action_notifications));

        // Swipe the first one away and let the undo bar time out: it is hidden for good.
        swipeLeft(row(0));
        assertEquals(5, titles().size());
        assertFalse(titles().contains("Your Jyve starts soon"));
        // Advancing 5 s lets the undo bar time out. Only then is notification 1 stored as hidden,
        // and notification 2 stays untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> fromBackend(1).isShould_hide());
        assertFalse(fromBackend(2).isShould_hide());

        // The next pull brings the change back and the list stays without it.
        List<RealmNotif> before = ((NotifRecyclerAdapter) list.getAdapter()).getList();
        activity.sendBroadcast(new Intent("com.ixvevan.notif.download"));
        idleUntil(() -> ((NotifRecyclerAdapter) list.getAdapter()).getList() != before);
        assertEquals(Arrays.asList("The store called about your delivery", "New work at Corner Grocer",
                "You are certified", "Tips for summer resets", "A Jyve was canceled"), titles());
    }

    /** Two swipes in a row hide both notifications for good, the first one too. */
    @Test
    public void twoSwipesInARowHideBoth() throws Exception {
        // The first swipe removes row 0, so the second one hits the next row. The expected ids are
        // 1 and 6, and both must be stored as hidden once the undo time has passed.
        swipeLeft(row(0));
        swipeLeft(row(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> fromBackend(1).isShould_hide() && fromBackend(6).isShould_hide());
    }

    @Test
    public void tappingOneOpensWhatItPointsAt() throws Exception {
        // The row is found by title because its position depends on the order the backend returns.
        int store = titles().indexOf("New work at Corner Grocer");
        row(store).findViewById(R.id.rootView_rl).performClick();
        // The store screen may start only after loading, so the test waits for the intent.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("com.ixvevan.store.key", 0));
        RealmStore corner = opened.getParcelableExtra("com.ixvevan.store.full.object.key");
        assertEquals("Corner Grocer", corner.getChainName());
        // The parcelled store arrives with all three of its jobs.
        assertEquals(3, corner.getJobs().size());
        settle();
        // Tapping a notification also marks it read.
        assertEquals(View.INVISIBLE, row(store).findViewById(R.id.unread_dot_view).getVisibility());

        row(titles().indexOf("You are certified")).findViewById(R.id.rootView_rl).performClick();
        assertEquals(CertificationsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger drawn from the right edge of the row to the left, as ItemTouchHelper reads it. */
    private void swipeLeft(View row) {
        // The drag runs along the row's vertical middle. With a 1080 px list it goes down at 1075,
        // moves 90 px per step to 175, and lifts at 180, over 110 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, width - 5 - i * width / 12, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, width / 6, y, 0));
        settle();
    }

    /** The notification as the backend now gives it, read through the app's endpoint. */
    private Notif fromBackend(int id) {
        AtomicReference<NotifResponse> response = new AtomicReference<>();
        // The error is ignored, so only a response ends the wait.
        new NotificationsApiEndpoint(0).perform(activity, (r, e) -> response.set(r));
        try {
            idleUntil(() -> response.get() != null);
        } catch (InterruptedException e) {
            // Wrapping the checked exception lets fromBackend be called from inside the wait
            // conditions.
            throw new AssertionError(e);
        }
        // Finds the notification by id among the results and fails if the backend did not return
        // it.
        for (Notif n : response.get().getResults()) if (n.getId() == id) return n;
        throw new AssertionError("no notification " + id);
    }

    private MyNotifFragment notifFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyNotifFragment) return (MyNotifFragment) f;
        }
        throw new AssertionError("no notifications tab");
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (RealmNotif n : ((NotifRecyclerAdapter) list.getAdapter()).getList()) titles.add(n.getTitle());
        return titles;
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled and settled first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
