/*
 * Drives the earnings screens end to end for a logged-in account. The list activity pages in older
 * months until its footer reads "No more earnings". The test then reads each day row's amount and
 * status icon and clicks rows to open the detail activity. Each intent the list starts is caught,
 * not launched, and passed through a parcel round trip before the detail activity is built from
 * it, so the detail sees only extras that survive serialization. The amounts helper skips the last
 * child, which is that footer.
 */
package com.ixvevan.ui.earninglist;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.AppTestSupport;
import com.ixvevan.R;
import com.ixvevan.ui.earningdetail.EarningDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarningListActivityTest extends AppTestSupport {

    @Test
    public void showsMyEarningsByDayAndOpensADaysJobsAndBonuses() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById.
        Activity list = Robolectric.buildActivity(EarningListActivity.class,
                EarningListActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView rows = list.findViewById(R.id.earningListRecyclerView);
        // The first month fits on the screen, so older months are paged in up to the join date.
        idleUntil(() -> rows.getChildCount() > 0 && lastRowText(rows).equals("No more earnings"));
        // Five day rows, newest first, with the footer excluded by amounts.
        assertEquals(Arrays.asList("$15.00", "$38.50", "$25.00", "$6.00", "$40.00"), amounts(rows));
        // The icon follows each day's status: pending for the first day, paid for the second.
        assertEquals(R.drawable.ic_pending_icon, icon(rows.getChildAt(0)));
        assertEquals(R.drawable.ic_paid_icon, icon(rows.getChildAt(1)));

        // Clicking the $38.50 day starts the detail activity;
        // shadowOf(list).getNextStartedActivity returns that intent without launching it, so the
        // test builds the detail itself.
        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(EarningDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(EarningDetailActivity.class, acrossProcesses(opened)).setup().get();
        assertEquals("$38.50", text(detail, R.id.earningDetailEarningsTotalTextView));
        RecyclerView jobs = detail.findViewById(R.id.earningDetailRecyclerView);
        // That day holds one job, shown with its title and store subtitle, and the map container
        // is visible.
        assertEquals(1, jobs.getChildCount());
        assertEquals("Fizz Co", text(jobs.getChildAt(0), R.id.viewHolderEarningDetailJobTitleTextView));
        assertEquals("Valley Foods (305)", text(jobs.getChildAt(0), R.id.viewHolderEarningDetailStoreSubtitleTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.earningDetailMapViewContainer).getVisibility());

        // The second click's intent is read next, since the first was already taken off the queue
        // above.
        rows.getChildAt(0).performClick();
        detail = Robolectric.buildActivity(EarningDetailActivity.class, acrossProcesses(shadowOf(list).getNextStartedActivity())).setup().get();
        // Its two promotions ($10.75 and $4.25) make one row.
        View bonus = ((RecyclerView) detail.findViewById(R.id.earningDetailRecyclerView)).getChildAt(0);
        // 10.75 + 4.25 = 15.00, the same total as the list row.
        assertEquals("$15.00", text(bonus, R.id.viewHolderEarningDetailBonusTotalAmountTextView));
        // A day with only bonuses hides the map container.
        assertEquals(View.GONE, detail.findViewById(R.id.earningDetailMapViewContainer).getVisibility());
    }

    @Test
    public void aNewJyverWithNoEarningsSeesTheEmptyState() throws Exception {
        logIn("applicant@example.com", "applicant-pass-1");
        Activity list = Robolectric.buildActivity(EarningListActivity.class,
                EarningListActivity.Companion.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Once the empty state shows, the adapter reports zero items, so not even a footer row is
        // present.
        idleUntil(() -> list.findViewById(R.id.earningListStateView).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.earningListRecyclerView)).getAdapter().getItemCount());
    }

    /** The intent as the started activity gets it: written to a parcel and read back. */
    private static Intent acrossProcesses(Intent intent) {
        // The parcel comes from the platform pool and is recycled once the copy is read.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed; otherwise createFromParcel would read from the end of
        // the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static List<String> amounts(RecyclerView rows) {
        List<String> amounts = new ArrayList<>();
        // Stops one short of the child count to skip the footer, which has no amount view. This
        // assumes every row is laid out at once.
        for (int i = 0; i < rows.getChildCount() - 1; i++) {
            amounts.add(text(rows.getChildAt(i), R.id.viewHolderEarningItemEarningTextView));
        }
        return amounts;
    }

    private static String lastRowText(RecyclerView rows) {
        View last = rows.getChildAt(rows.getChildCount() - 1);
        // A normal last row yields "", so the wait condition stays false until the footer is the
        // last child.
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, which the
        // test compares with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.viewHolderEarningItemStatusImageView)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Object parent, int id) {
        // Accepts either an Activity or a View as parent, since both have findViewById but share
        // no type.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
