/*
 * Tests the job details screen in its two entry modes. In one, the job and store objects travel
 * whole in the intent, as from the store list; in the other, only their ids are passed, as from
 * the claimed list. Each test acts through the screen, then confirms the change on the server
 * through JobDetailsApiEndpoint. It also checks the local RealmStore's counts of unassigned jobs.
 */
package com.ixvevan;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ixvevan.fragments.UnclaimReasonFragment;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JobDetailsActivityTest extends AppTestSupport {

    /**
     * The application context is used for intents, string lookups and direct endpoint calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsAnOpenJobAndClaimsIt() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // Opened from Fresh Market's list before anything was stored, as its card passes it.
        StoreResponse found = await(l -> new StoreJobsApiEndpoint(1, null, "", "JYVE_ALONG").perform(app, l));
        RealmStore fresh = new RealmStore(found.getResults().get(0));
        RealmJob audit = null;
        // audit stays null if job 1002 is absent, and the intent would then carry null.
        for (RealmJob job : fresh.getJobs()) if (job.getId() == 1002) audit = job;
        Intent intent = new Intent(app, JobDetailsActivity.class).putExtra("com.ixvevan.from.screen", "find_jyves")
                .putExtra("com.ixvevan.job.full.object.key", audit).putExtra("com.ixvevan.store.full.object.key", fresh);
        JobDetailsActivity details = Robolectric.buildActivity(JobDetailsActivity.class, intent).setup().get();

        assertEquals("Crisp Snacks shelf audit", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Fresh Market 1042", text(details, R.id.location_tv));
        assertEquals("100 Market St, San Francisco, CA", text(details, R.id.address_tv));
        assertEquals("$25.00", text(details, R.id.earnings_tv));
        assertEquals("Ref #J-1002", text(details, R.id.reference_number_tv));
        assertEquals(app.getString(R.string.reserve_btn_reserve), text(details, R.id.job_reserve_btn));
        // The job's details load before the tap, as a person reads them first.
        idleUntil(() -> details.findViewById(R.id.progress_spinner).getVisibility() == View.GONE);

        details.findViewById(R.id.job_reserve_btn).performClick();
        idleUntil(() -> details.findViewById(R.id.unclaim_btn).getVisibility() == View.VISIBLE);
        // The server now lists user id 1 on job 1002, confirming that the claim reached the
        // backend.
        assertEquals(1, AppTestSupport.<Job>await(l -> new JobDetailsApiEndpoint(1002).perform(app, l)).getUser().getId());
        assertEquals(app.getString(R.string.start), text(details, R.id.job_reserve_btn));
        // The store's open Jyves no longer count it.
        RealmStore stored = ApplicationClass.getDefaultRealm().where(RealmStore.class).equalTo("id", 1).findFirst();
        // Once claimed, the job no longer counts as unassigned: a count of 0 and a payout of 0.0
        // show it was the store's only open job.
        assertEquals(0, stored.getStatsForNobody().getJobCount());
        assertEquals(0.0, stored.getStatsForNobody().getPayout(), 0);
    }

    @Test
    public void unclaimsAJobWithAReason() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        // The ids-only intent below needs job 1001 stored locally, so the test waits until the
        // fetch has written it before building the screen.
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1001).findFirst() != null);
        // As a card in My Jyves opens it.
        Intent intent = new Intent(app, JobDetailsActivity.class).putExtra("com.ixvevan.from.screen", "my_jyves")
                .putExtra("com.ixvevan.job.key", 1001).putExtra("com.ixvevan.store.key", 1);
        JobDetailsActivity details = Robolectric.buildActivity(JobDetailsActivity.class, intent).setup().get();

        details.findViewById(R.id.unclaim_btn).performClick();
        idleUntil(() -> true);
        Fragment reasons = null;
        // Keeps the last UnclaimReasonFragment found; reasons stays null, and the next lines fail,
        // if the tap added none.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) if (f instanceof UnclaimReasonFragment) reasons = f;
        // The job can already be started, so this is the late unclaim.
        assertEquals(app.getString(R.string.stop), ((TextView) reasons.requireView().findViewById(R.id.title_tv)).getText().toString());
        ((RadioGroup) reasons.requireView().findViewById(R.id.unclaim_reason_rg)).getChildAt(0).performClick();
        reasons.requireView().findViewById(R.id.yes_unclaim_btn).performClick();

        idleUntil(() -> details.findViewById(R.id.unclaim_btn).getVisibility() == View.GONE);
        assertNull(AppTestSupport.<Job>await(l -> new JobDetailsApiEndpoint(1001).perform(app, l)).getUser());
        RealmJob local = ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1001).findFirst();
        // The local copy is updated as well, no longer marked as the user's.
        assertFalse(local.isMine());
        // Back among the store's open Jyves.
        RealmStore stored = ApplicationClass.getDefaultRealm().where(RealmStore.class).equalTo("id", 1).findFirst();
        // After the unclaim, the store again counts one open job, paying 45.0.
        assertEquals(1, stored.getStatsForNobody().getJobCount());
        assertEquals(45.0, stored.getStatsForNobody().getPayout(), 0);
    }

    private static String text(JobDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
