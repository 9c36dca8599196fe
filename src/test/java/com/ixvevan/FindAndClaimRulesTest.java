/*
 * Tests the rules behind finding and claiming, with the seeded jyver signed in before each test.
 * These are the store orders a FindJobsModel produces from a nearby answer, the totals
 * JobsClaimedStats computes over the user's claimed stores, and the checks in
 * LegacyJobUtil.checkLocationAndStart. Data comes from the local server through await. The start
 * test also needs Realm filled by MyJyvesViewModel and a location fix fed into LocationManager's
 * singleton.
 */
package com.ixvevan;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.store.Store;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.JobsClaimedStats;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.models.FindJobsModel;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.network.endpoints.MyJyvesApiEndpoint;
import com.ixvevan.network.endpoints.NearbyJyvesApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules finding and claiming rest on: the store orders, my claimed totals, the checks before a start. */
@RunWith(RobolectricTestRunner.class)
public class FindAndClaimRulesTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
    }

    @Test
    public void foundStoresSortAscendingByEachMethod() throws Exception {
        // The query is centred on the point the start test later treats as being at Fresh Market.
        StoreResponse near = await(l -> new NearbyJyvesApiEndpoint(37.7937, -122.3965, 50000L, false).perform(app, l));
        FindJobsModel model = new FindJobsModel();
        // The answer is handed to the model directly, with a null error, as its request listener
        // would receive it.
        model.onResponse(near, null);

        model.setSortMethod(RealmStore.StoreSortMethod.DISTANCE);
        // Store ids, nearest first.
        assertEquals(Arrays.asList(1, 3, 2, 4), ids(model.getSortedStores()));
        // Open payouts: Valley Foods $20, Fresh Market $25, Lakeside Market $33, Corner Grocer $170.
        model.setSortMethod(RealmStore.StoreSortMethod.PAYOUT);
        // Ascending payout: $20 is store 3, $25 is store 1, $33 is store 4 and $170 is store 2.
        assertEquals(Arrays.asList(3, 1, 4, 2), ids(model.getSortedStores()));
        List<Integer> counts = new ArrayList<>();
        model.setSortMethod(RealmStore.StoreSortMethod.NUM_JYVES);
        for (RealmStore store : model.getSortedStores()) counts.add(store.getStatsForNobody().getJobCount());
        // Open Jyve counts, taken from each store's unclaimed stats, in ascending order.
        assertEquals(Arrays.asList(1, 1, 2, 3), counts);
        // Only Lakeside Market has an urgent open Jyve.
        model.setSortMethod(RealmStore.StoreSortMethod.URGENCY);
        // Only the last place is checked: the store with the urgent Jyve sorts last.
        assertEquals(4, (int) ids(model.getSortedStores()).get(3));

        // The earliest claim date among the stores: Valley Foods' beverage order, claimable later.
        Date claimable = null;
        // Finds job 3002 in the raw answer, to compare against the model's own result.
        for (Store store : near.getResults()) for (Job job : store.getJobs()) if (job.getId() == 3002) claimable = job.getClaimableAt();
        assertNotNull(claimable);
        assertEquals(claimable, model.getEarliestClaimableDate());
    }

    @Test
    public void claimedTotalsCountMyUnfinishedJobs() throws Exception {
        StoreResponse mine = await(l -> new MyJyvesApiEndpoint().perform(app, l));
        List<RealmStore> stores = new ArrayList<>();
        for (Store store : mine.getResults()) stores.add(new RealmStore(store));
        JobsClaimedStats stats = new JobsClaimedStats(stores);
        // The dairy restock, the delivery (urgent) and the order picking; not the finished restock.
        assertEquals(3, stats.getNumJobsReservedByMe());
        // The three payouts total 135, compared with a small tolerance because the value is a
        // floating-point number.
        assertEquals(45 + 55 + 35, stats.getMoneyReservedByMe(), 0.001);
        assertEquals(120 + 180 + 150, stats.getTimeReservedByMe());
        assertEquals(1, stats.getUrgentReservedByMe());
        // The three unfinished jobs lie in two stores.
        assertEquals(2, stats.getNumberOfStores());
    }

    @Test
    public void startingChecksExpiryThenTheDistanceToTheStore() throws Exception {
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        Realm realm = ApplicationClass.getDefaultRealm();
        // The fetch fills the default Realm asynchronously, so the test waits until job 1001 is
        // stored.
        idleUntil(() -> realm.where(RealmJob.class).equalTo("id", 1001).findFirst() != null);
        RealmJob dairy = realm.where(RealmJob.class).equalTo("id", 1001).findFirst();
        RealmStore freshMarket = realm.where(RealmStore.class).equalTo("id", 1).findFirst();
        // The details activity serves as the context for the start checks, and any dialog or
        // activity they start belongs to it.
        JobDetailsActivity details = Robolectric.buildActivity(JobDetailsActivity.class, new Intent(app, JobDetailsActivity.class)
                .putExtra("com.ixvevan.job.key", 1001).putExtra("com.ixvevan.store.key", 1)).setup().get();

        // The finished restock is past its expiry: it cannot be started again.
        LegacyJobUtil.checkLocationAndStart(details, realm.where(RealmJob.class).equalTo("id", 3003).findFirst(),
                realm.where(RealmStore.class).equalTo("id", 3).findFirst());
        // Expiry is checked before location: no fix has been set yet, since startWithoutLocation
        // cleared it, and the expiry message appears anyway.
        assertEquals("This job has expired and cannot be started.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Across the bay the Jyver is asked whether they are at the store, and nothing starts.
        locate(37.8044, -122.2585);
        // The fix is far from the store, so the user is asked whether they are there.
        LegacyJobUtil.checkLocationAndStart(details, dairy, freshMarket);
        assertEquals(app.getString(R.string.are_you_at, "Fresh Market"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Nothing is started from that far away.
        assertNull(shadowOf(details).getNextStartedActivity());

        // At the store it starts: its notes open first, and the backend records the start.
        locate(37.7937, -122.3965);
        LegacyJobUtil.checkLocationAndStart(details, dairy, freshMarket);
        Intent notes = shadowOf(details).getNextStartedActivity();
        assertEquals(JobNotesActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen opens for the same job.
        assertEquals(1001, notes.getIntExtra("com.ixvevan.job.key", 0));
        // The start is sent through the sync queue, and an empty queue means the server has
        // received it.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        assertNotNull(AppTestSupport.<Job>await(l -> new JobDetailsApiEndpoint(1001).perform(app, l)).getDateStarted());
    }

    /**
     * Feeds a fix straight into the singleton's listener method, the way a location update would
     * arrive.
     */
    private void locate(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager.getInstance(app).onLocationChanged(fix);
    }

    private static List<Integer> ids(List<RealmStore> stores) {
        List<Integer> ids = new ArrayList<>();
        for (RealmStore store : stores) ids.add(store.getId());
        return ids;
    }
}
