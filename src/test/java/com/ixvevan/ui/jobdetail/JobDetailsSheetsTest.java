/*
 * Opens a claimed job's details activity and drives two bottom sheets: the planned-start-time dial
 * and the Skills Demo upgrade. Setup first fetches the user's claimed jobs with MyJyvesViewModel
 * and waits until job 1001 is in Realm, because the activity is given only job and store ids. Each
 * test finds its sheet by fragment tag, presses save through tap and waits for the sheet to go. It
 * then checks the result twice: on the backend, read back through an endpoint with await, and in
 * the local Realm copy returned by dairy().
 */
package com.ixvevan.ui.jobdetail;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.AppTestSupport;
import com.ixvevan.ApplicationClass;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.store.Store;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.network.endpoints.NearbyJyvesApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;
import com.ixvevan.ui.views.timerangescroll.TimeRangeScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The planned start time and Skills Demo sheets of a claimed job's details. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailsSheetsTest extends AppTestSupport {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private JobDetailsActivity details;

    /** The dairy restock (planned start in two hours, Skills Demo an hour later), opened from My Jyves. */
    @Before
    public void openMyDairyRestock() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        // The activity looks job 1001 up locally, so building it before the fetch lands would find
        // nothing.
        idleUntil(() -> dairy() != null);
        // Extras give the screen it came from, job id 1001 and store id 1.
        details = Robolectric.buildActivity(JobDetailsActivity.class, new Intent(app, JobDetailsActivity.class)
                .putExtra("com.ixvevan.from.screen", "my_jyves")
                .putExtra("com.ixvevan.job.key", 1001).putExtra("com.ixvevan.store.key", 1)).setup().get();
        idleUntil(() -> true);
    }

    @Test
    public void aPlannedStartTimePickedOnTheDialIsStoredOnTheBackend() throws Exception {
        Date planned = dairy().getPlannedStartTime();
        // Clicking the planned start subtitle opens the sheet tagged PstBottomSheetDialogFragment.
        details.findViewById(R.id.activityJobDetailPstSubtitleTextView).performClick();
        DialogFragment sheet = shown("PstBottomSheetDialogFragment");
        TimeRangeScrollView dial = sheet.requireView().findViewById(R.id.dialogFragmentPstTimeRangeView);
        // The dial opens at the job's stored planned start.
        assertEquals(planned, dial.getTime());

        // Dragged an hour earlier (four quarter-hour notches), clear of the Skills Demo.
        RecyclerView notches = dial.findViewById(R.id.viewTimeRangeRecyclerView);
        // A negative x scroll moves the dial earlier. The segment width is read in pixels, so four
        // widths are four notches at any density: planned minus 3,600,000 ms.
        notches.scrollBy(-4 * app.getResources().getDimensionPixelSize(R.dimen.time_range_segment_width), 0);
        Date chosen = dial.getTime();
        assertEquals(planned.getTime() - HOUR, chosen.getTime());
        tap(sheet.requireView().findViewById(R.id.viewJobCardTimeSelectorSaveBtn));
        // The sheet is removed once saving completes, so the backend checks below run after the
        // save.
        idleUntil(() -> !sheet.isAdded());

        // Job 1001 is read back from the backend, confirming the change was sent and not only kept
        // on the device.
        Job stored = await(l -> new JobDetailsApiEndpoint(1001).perform(app, l));
        assertEquals(chosen, stored.getPlannedStartTime());
        // The backend sets planned-start-before one hour after the chosen start: a choice at T
        // gives T + 3,600,000 ms.
        assertEquals(chosen.getTime() + HOUR, stored.getPlannedStartTimeBefore().getTime());
        assertEquals(chosen, dairy().getPlannedStartTime());
    }

    @Test
    public void theSkillsDemoUpgradeOpensAJyveAlongAnHourAfterThePlannedStart() throws Exception {
        Date planned = dairy().getPlannedStartTime();
        View card = details.findViewById(R.id.activityJobDetailsSdCardView);
        // The Skills Demo card must be visible before it is clicked.
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        DialogFragment sheet = shown("SkillsDemoBottomSheetDialogFragment");
        tap(sheet.requireView().findViewById(R.id.dialogFragmentSdSaveBtn));
        idleUntil(() -> !sheet.isAdded());

        // The backend replaced the seeded Jyve Along with one for applicants starting at the demo time.
        StoreResponse alongs = await(l -> new NearbyJyvesApiEndpoint(37.7937, -122.3965, 1000L, true).perform(app, l));
        // Keeps only unassigned jobs of the along type from every store in the nearby response.
        List<Job> open = new ArrayList<>();
        for (Store store : alongs.getResults()) {
            for (Job job : store.getJobs()) if ("Jyve Along".equals(job.getType()) && job.getUser() == null) open.add(job);
        }
        // Exactly one such job is open, and its id is not 1004, the seeded one that was replaced.
        assertEquals(1, open.size());
        assertNotEquals(1004, open.get(0).getId());
        assertEquals(planned.getTime() + HOUR, open.get(0).getJobStartAfter().getTime());
        // The local job is marked upgraded and records the demo start one hour after the planned
        // start.
        assertTrue(dairy().isUpgradedToJyveAlong());
        assertEquals(planned.getTime() + HOUR, dairy().getSkillsDemoStartDate().getTime());
    }

    private DialogFragment shown(String tag) throws InterruptedException {
        // Waits for the tag to appear, then idles again so the sheet's view exists before
        // requireView is called.
        idleUntil(() -> details.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(tag);
        idleUntil(() -> true);
        return sheet;
    }

    /** A SimpleLoadingButton takes taps on its inner button, while enabled. */
    private static void tap(View loadingButton) {
        View button = loadingButton.findViewById(R.id.viewSimpleButton);
        // performClick runs the listener even on a hidden or disabled view, so this check keeps
        // the test from pressing a button a user could not.
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
    }

    private static RealmJob dairy() {
        // A fresh query on each call, so reads after a save see the updated job.
        return ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1001).findFirst();
    }
}
