/*
 * Feeds NotifRecyclerAdapter nine notifications, aged from now to twenty days, and checks which
 * ones it keeps, their order, and the text updateHeaderText writes into a TextView for a given
 * position. setList returns whether anything remains to show. The last call, whose only
 * notification gets filtered out, shows the false case.
 */
package com.ixvevan.adapters;

import android.widget.TextView;

import com.ixvevan.realmmodels.RealmNotif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the notifications tab rests on: which ones show, in what order, under which header. */
@RunWith(RobolectricTestRunner.class)
public class NotifRecyclerAdapterTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void showsVisibleNotificationsNewestFirstUnderTheirAgeHeader() {
        long now = System.currentTimeMillis();
        TextView header = new TextView(RuntimeEnvironment.getApplication());
        NotifRecyclerAdapter adapter = new NotifRecyclerAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication(), header, null);

        // Id 9 is hidden. Ids 3 and 4 are OPEN_FIND_JYVES at 4 and 25 hours, past the three-hour
        // limit, so they drop out. Id 2, also OPEN_FIND_JYVES but two hours old, stays. So do ids
        // 5 and 7, whose tap action is null or empty.
        assertTrue(adapter.setList(Arrays.asList(
                notif(8, "OPEN_JOB", now - 20 * 24 * HOUR, false),
                notif(3, "OPEN_FIND_JYVES", now - 4 * HOUR, false),
                notif(5, null, now - 3 * 24 * HOUR, false),
                notif(1, "OPEN_STORE", now, false),
                notif(4, "OPEN_FIND_JYVES", now - 25 * HOUR, false),
                notif(9, "OPEN_STORE", now - HOUR, true),
                notif(6, "OPEN_JOB", now - 8 * 24 * HOUR, false),
                notif(2, "OPEN_FIND_JYVES", now - 2 * HOUR, false),
                notif(7, "", now - 24 * HOUR, false))));

        // Hidden ones and Find Jyves ones older than three hours are left out.
        List<Integer> ids = new ArrayList<>();
        for (RealmNotif n : adapter.getList()) ids.add(n.getId());
        // Newest first: 1 (now), 2 (2 h), 7 (24 h), 5 (3 days), 6 (8 days), 8 (20 days).
        assertEquals(Arrays.asList(1, 2, 7, 5, 6, 8), ids);

        // Position 1 is skipped. The others map now to Today, 24 hours to Yesterday, 3 days to A
        // Few Days Ago, 8 days to Last Week and 20 days to Older.
        String[] headers = {"Today", null, "Yesterday", "A Few Days Ago", "Last Week", "Older"};
        for (int position = 0; position < headers.length; position++) {
            if (headers[position] == null) continue;
            adapter.updateHeaderText(position);
            assertEquals(headers[position], header.getText().toString());
        }

        // A single OPEN_FIND_JYVES notification five hours old is filtered out, leaving nothing,
        // so setList returns false.
        assertFalse(adapter.setList(Arrays.asList(notif(10, "OPEN_FIND_JYVES", now - 5 * HOUR, false))));
    }

    private static RealmNotif notif(int id, String tapAction, long createdAt, boolean hidden) {
        RealmNotif n = new RealmNotif();
        n.realmSet$id(id);
        n.realmSet$title("n" + id);
        n.realmSet$tap_action(tapAction);
        n.realmSet$created_at(new Date(createdAt));
        n.setShould_hide(hidden);
        return n;
    }
}
