/*
 * Logs in and loads store 4 through StoreJobsModel. It then claims and unclaims urgent job 4001
 * through SyncManager. Each action must change the store's unclaimed totals as soon as it is
 * queued, before the server answers. Once the queue has drained, assertTotalsAsTheServerHasThem
 * fetches the store again and compares the stored unclaimed totals, and the worker's own totals
 * from JobsClaimedStats, with the server's figures.
 */
package com.ixvevan.realmmodels;

import android.content.Context;

import com.ixvevan.AppTestSupport;
import com.ixvevan.gson.store.AssignedToStats;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.JobsClaimedStats;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.models.StoreJobsModel;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A claim or unclaim changes the stored store's totals at once, before the server answers; they
 * must then match what the server reports for the store.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmStoreStatsTest extends AppTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void claimAndUnclaimMoveTheJobBetweenTheStoresTotals() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Realm realm = Realm.getDefaultInstance();
        StoreJobsModel model = new StoreJobsModel(4, realm);
        model.loadFromAPI(app);
        // The store row only exists once the model has saved the API response.
        idleUntil(() -> realm.where(RealmStore.class).equalTo("id", 4).findFirst() != null);
        RealmStore store = realm.where(RealmStore.class).equalTo("id", 4).findFirst();
        RealmJob job = realm.where(RealmJob.class).equalTo("id", 4001).findFirst();
        int unclaimedBefore = store.getStatsForNobody().getJobCount();
        int urgentBefore = store.getStatsForNobody().getUrgentJobCount();
        // The job must be urgent so that the urgent count moves as well.
        assertTrue(job.isUrgent());
        assertFalse(job.isMine());

        // queueAction applies the claim locally before sending it, so the following checks need no
        // waiting.
        SyncManager.getInstance().queueAction(new RealmJobAction(4001, RealmJobAction.JobActionType.reserve), app);
        assertTrue(job.isMine());
        assertEquals(unclaimedBefore - 1, store.getStatsForNobody().getJobCount());
        assertEquals(urgentBefore - 1, store.getStatsForNobody().getUrgentJobCount());
        // Waits for the server to accept the claim before comparing totals.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        assertTotalsAsTheServerHasThem(store);

        SyncManager.getInstance().queueAction(new RealmJobAction(4001, RealmJobAction.JobActionType.unreserve, "My schedule changed"), app);
        assertFalse(job.isMine());
        // Unclaiming puts the job back, so the unclaimed total returns to its value from before
        // the claim.
        assertEquals(unclaimedBefore, store.getStatsForNobody().getJobCount());
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        assertTotalsAsTheServerHasThem(store);
        model.destroy();
    }

    private void assertTotalsAsTheServerHasThem(RealmStore store) throws Exception {
        // Fetches a fresh copy of the store from the server, separate from the stored one.
        StoreResponse response = await(l -> new StoreJobsApiEndpoint(4, null, "", "").perform(app, l));
        AssignedToStats server = response.getResults().get(0).getAssignedToStats();
        RealmStats nobody = store.getStatsForNobody();
        assertEquals(server.getNobody().getTotal(), nobody.getJobCount());
        assertEquals(server.getNobody().getUrgent(), nobody.getUrgentJobCount());
        assertEquals(server.getNobody().getClaimableCount(), nobody.getClaimableCount());
        // The server sends the payout as a string; it is compared as a number within 0.001.
        assertEquals(Double.parseDouble(server.getNobody().getPayout()), nobody.getPayout(), 0.001);
        assertEquals(server.getNobody().getEstimatedTime(), nobody.getEstimatedDuration(), 0.001);

        // Totals the worker's claimed jobs over this one store.
        JobsClaimedStats mine = new JobsClaimedStats(Collections.singletonList(store));
        assertEquals(server.getMe().getTotal(), mine.getNumJobsReservedByMe());
        assertEquals(server.getMe().getUrgent(), mine.getUrgentReservedByMe());
        assertEquals(Double.parseDouble(server.getMe().getPayout()), mine.getMoneyReservedByMe(), 0.001);
        assertEquals(server.getMe().getEstimatedTime(), mine.getTimeReservedByMe(), 0.001);
        assertEquals(1, mine.getNumberOfStores());
    }
}
