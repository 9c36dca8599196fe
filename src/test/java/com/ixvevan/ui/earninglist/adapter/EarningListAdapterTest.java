/*
 * Exercises EarningListAdapter and PaginationScrollListener without a backend. A bare activity
 * hosts a RecyclerView with the adapter. show feeds earnings through setEarningPayments and idles
 * the main looper so rows bind. A click on a row hands that day's earnings to a callback that
 * records them in opened. The paging test scrolls a thirty-row list while switching the listener
 * between loading, disabled and enabled, and counts onFetchNextPage calls.
 */
package com.ixvevan.ui.earninglist.adapter;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.recyclerview.PaginationScrollListener;
import com.ixvevan.gson.payouts.earnings.PayoutEarning;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the earnings list: one row per day, summed, and paging when its last row shows. */
@RunWith(RobolectricTestRunner.class)
public class EarningListAdapterTest {

    /**
     * Each row click appends that day's earnings, so opened.get(n) belongs to the n-th click.
     */
    private final List<List<PayoutEarning>> opened = new ArrayList<>();
    private RecyclerView rows;
    private EarningListAdapter adapter;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        // opened::add is the click callback that receives a day's earnings.
        adapter = new EarningListAdapter(activity, opened::add, LayoutInflater.from(activity));
        rows.setAdapter(adapter);
        // Setting the RecyclerView as content attaches it, so it is laid out and has children to
        // read.
        activity.setContentView(rows);
    }

    @Test
    public void groupsEarningsByDayNewestFirst() {
        PayoutEarning job = earning("2023-05-03", "10.00", "paid");
        PayoutEarning bonus = earning("2023-05-03", "2.50", "pending");
        // The older day is passed first, yet rows come newest first; the two earnings on one day
        // sum, 10.00 + 2.50 = 12.50.
        show(earning("2023-04-01", "7.00", "approved"), job, bonus);
        assertEquals(Arrays.asList("May 3, 2023 $12.50", "Apr 1, 2023 $7.00"), shown());
        // A day mixing paid and pending shows the pending icon, while an approved-only day shows
        // the paid icon.
        assertEquals(R.drawable.ic_pending_icon, icon(0));
        assertEquals(R.drawable.ic_paid_icon, icon(1));
        rows.getChildAt(0).performClick();
        // The click passes that day's earnings in input order.
        assertEquals(Arrays.asList(job, bonus), opened.get(0));

        // A refresh that brings a newer day with the same total shows both days.
        show(earning("2023-05-04", "12.50", "paid"), job, bonus);
        assertEquals(Arrays.asList("May 4, 2023 $12.50", "May 3, 2023 $12.50"), shown());
        // The day that moved down opens its own earnings.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second click overall returns the original job and bonus objects, not the newer day's
        // earning.
        assertEquals(Arrays.asList(job, bonus), opened.get(1));
    }

    @Test
    public void pagesOnlyWhenTheLastRowIsFullyShown() {
        // A one-element array counts fetches, because the anonymous listener cannot assign a
        // captured local.
        int[] fetches = {0};
        PaginationScrollListener paging = new PaginationScrollListener(false, true) {
            @Override
            public void onFetchNextPage() {
                fetches[0]++;
            }
        };
        rows.addOnScrollListener(paging);
        List<PayoutEarning> month = new ArrayList<>();
        // Thirty rows make a list long enough that a small scroll leaves the last row off screen.
        for (int day = 1; day <= 30; day++) month.add(earning(String.format(Locale.US, "2023-06-%02d", day), "5.00", "paid"));
        show(month.toArray(new PayoutEarning[0]));

        // A 50-pixel scroll does not reach the last row, so nothing is fetched.
        rows.scrollBy(0, 50);
        assertEquals(0, fetches[0]);
        // While loading is set, even a scroll far past the end fetches nothing; the list stays at
        // its clamped bottom afterwards.
        paging.setLoading(true);
        rows.scrollBy(0, 100_000);
        assertEquals(0, fetches[0]);
        paging.setLoading(false);
        // Disabled, scrolling at the end still fetches nothing.
        paging.setEnabled(false);
        rows.scrollBy(0, 10);
        assertEquals(0, fetches[0]);
        paging.setEnabled(true);
        // A one-pixel upward scroll does not fetch; the next downward scroll at the end fetches
        // exactly once.
        rows.scrollBy(0, -1);
        assertEquals(0, fetches[0]);
        rows.scrollBy(0, 10);
        assertEquals(1, fetches[0]);
    }

    private void show(PayoutEarning... earnings) {
        adapter.setEarningPayments(Arrays.asList(earnings));
        // Runs posted main-looper work for 100 ms of fake time, so the new rows are bound before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row becomes its date text and amount joined by one space.
            shown.add(text(i, R.id.viewHolderEarningItemDateTextView) + " " + text(i, R.id.viewHolderEarningItemEarningTextView));
        }
        return shown;
    }

    private String text(int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int icon(int row) {
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(R.id.viewHolderEarningItemStatusImageView)).getDrawable()).getCreatedFromResId();
    }

    private static PayoutEarning earning(String day, String amount, String status) {
        // Every test earning is a promotion bonus sharing the current Date, so rows can only group
        // and show by the day string passed in.
        return new PayoutEarning("bonus", null, null, "promotion", "", amount, status, new Date(), day);
    }
}
