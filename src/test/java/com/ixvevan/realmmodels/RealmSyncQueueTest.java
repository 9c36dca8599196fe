/*
 * Covers the offline queue of actions in two tests. The first stores five actions of four kinds
 * with different dates and checks that the queue hands out the oldest idle action, and the next
 * one after a given date. Actions that are syncing, failed or complete are skipped, but they still
 * count. The second goes through SyncManager against the server: an accepted claim and a refused
 * one both leave the queue. An action sent to a closed port stays queued as syncing, a 426 answer
 * marks it failed, and retrySync sends it again.
 */
package com.ixvevan.realmmodels;

import android.content.Context;

import com.android.volley.ClientError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.google.gson.GsonBuilder;
import com.ixvevan.AppTestSupport;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.SyncableAction;
import com.ixvevan.Util.SyncableAction.SyncStatus;
import com.ixvevan.gson.jds.PickingSession;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.VolleySingleton;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The offline queue: which action goes next, and what SyncManager does with each kind of answer. */
@RunWith(RobolectricTestRunner.class)
public class RealmSyncQueueTest extends AppTestSupport {
    private static final long HOUR = 3_600_000;

    @Test
    public void theNextActionIsTheOldestIdleOneOfAnyKind() {
        Realm realm = Realm.getDefaultInstance();
        long now = System.currentTimeMillis();
        // Two task actions dated two hours and one hour ago; only their dates matter to the
        // ordering.
        RealmTaskAction older = new RealmTaskAction(11, 1, new SimpleTaskValue(new BasicTaskValue.Bool(true)), "yes_no", new Date(now - 2 * HOUR), false);
        RealmTaskAction newer = new RealmTaskAction(12, 1, new SimpleTaskValue(new BasicTaskValue.Bool(true)), "yes_no", new Date(now - HOUR), false);
        // The job and shopping-item actions take the time they are created, so they come after the
        // dated ones, with pick last.
        RealmJobAction start = new RealmJobAction(1, RealmJobAction.JobActionType.start);
        PickingSession session = new GsonBuilder().create().fromJson("{\"id\":7,\"requested_line_items\":[{\"id\":70,\"name\":\"Milk\"}]}", PickingSession.class);
        RealmShoppingItem milk = new RealmPickingSession(session).getRequestedItems().get(0);
        RealmShoppingItemAction pick = new RealmShoppingItemAction(new RealmPickedShoppingItem(milk, new Date(), "012345678905", "upc", "Milk", "1 gal", 1, false, false, false));
        // A picking-session action dated three hours ago, the oldest of the five.
        RealmPickingSessionAction oldest = new RealmPickingSessionAction();
        oldest.realmSet$id("session-complete");
        oldest.realmSet$action("complete");
        oldest.realmSet$dateCompleted(new Date(now - 3 * HOUR));
        realm.executeTransaction(r -> {
            // The single row SyncManager keeps (made when the app starts).
            RealmSyncQueue queue = r.where(RealmSyncQueue.class).findFirst();
            queue.addJobAction(start);
            queue.addShoppingItemAction(pick);
            queue.addTaskAction(newer);
            queue.addTaskAction(older);
            queue.addPickingSessionAction(oldest);
        });
        RealmSyncQueue queue = realm.where(RealmSyncQueue.class).findFirst();

        assertEquals(5, queue.getCount());
        // The oldest action comes first whatever its kind.
        assertSame(oldest, queue.getNextAction());
        // Each call returns the first action dated after the given time, so the chain runs from -3
        // h to -2 h to -1 h to now.
        assertSame(older, queue.getNextActionAfterDate(oldest.getDate()));
        assertSame(newer, queue.getNextActionAfterDate(older.getDate()));
        assertSame(start, queue.getNextActionAfterDate(newer.getDate()));
        // Nothing is dated later than an hour from now, so the result is null.
        assertNull(queue.getNextActionAfterDate(new Date(now + HOUR)));

        // Only idle actions are sent: one being sent or one that failed is passed over.
        realm.executeTransaction(r -> {
            // Syncing, error and complete are all passed over; only idle actions are handed out.
            oldest.setSyncStatus(SyncStatus.syncing);
            older.setSyncStatus(SyncStatus.error);
            newer.setSyncStatus(SyncStatus.complete);
        });
        assertSame(start, queue.getNextAction());
        realm.executeTransaction(r -> start.setSyncStatus(SyncStatus.syncing));
        assertSame(pick, queue.getNextAction());
        realm.executeTransaction(r -> pick.setSyncStatus(SyncStatus.error));
        assertNull(queue.getNextAction());
        // The count still includes every action, whatever its status.
        assertEquals(5, queue.getCount());
    }

    /**
     * Accepted and refused (4xx) actions leave the queue; without a connection the action waits,
     * marked as being sent; an update-required answer (426) marks it failed until a retry.
     */
    @Test
    public void syncManagerActsOnEachKindOfAnswer() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        Context app = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getDefaultInstance();
        SyncManager sync = SyncManager.getInstance();
        // Job 1002 can be claimed; the server accepts this one.
        sync.queueAction(new RealmJobAction(1002, RealmJobAction.JobActionType.reserve), app);
        // Not claimable for another 20 hours: 400.
        sync.queueAction(new RealmJobAction(3002, RealmJobAction.JobActionType.reserve), app);
        // Both the accepted and the refused claim leave the queue.
        idleUntil(() -> sync.getSyncQueueCount() == 0);
        Job claimed = await(l -> new JobDetailsApiEndpoint(1002).perform(app, l));
        assertEquals(1, claimed.getUser().getId());
        Job refused = await(l -> new JobDetailsApiEndpoint(3002).perform(app, l));
        // The refused claim left job 3002 without an owner.
        assertNull(refused.getUser());

        String baseUrl = System.getProperty("jyve.base.url");
        int closedPort;
        // Binds a free port and closes the socket at once, so nothing is listening on that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Points the base URL at the closed port so that the start action's request cannot
        // connect.
        System.setProperty("jyve.base.url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/");
        AtomicInteger finished = new AtomicInteger();
        // Counts finished requests, so the test waits only until the failed start request has
        // ended.
        RequestQueue.RequestFinishedListener<Object> listener = request -> finished.incrementAndGet();
        RequestQueue requests = VolleySingleton.getInstance(app).getRequestQueue();
        requests.addRequestFinishedListener(listener);
        RealmJobAction start = new RealmJobAction(1002, RealmJobAction.JobActionType.start);
        try {
            sync.queueAction(start, app);
            idleUntil(() -> finished.get() == 1);
        } finally {
            // Removes the listener and restores the real base URL even if waiting fails.
            requests.removeRequestFinishedListener(listener);
            System.setProperty("jyve.base.url", baseUrl);
        }
        SyncableAction waiting = realm.where(RealmJobAction.class).equalTo("id", start.getId()).findFirst();
        // After a connection failure the action stays queued, marked as syncing.
        assertEquals(SyncStatus.syncing, waiting.getSyncStatus());
        assertEquals(1, sync.getSyncQueueCount());

        // Passes SyncManager a 426 answer for the action, as the network layer would.
        sync.onActionSynced(start.getId(), null, new ClientError(new NetworkResponse(426, "{}".getBytes(), false, 0, Collections.emptyList())));
        assertEquals(SyncStatus.error, waiting.getSyncStatus());
        assertEquals(1, sync.getSyncQueueCount());

        // With the real URL restored, the retry sends the action and the server accepts it.
        sync.retrySync(app);
        idleUntil(() -> sync.getSyncQueueCount() == 0);
        Job started = await(l -> new JobDetailsApiEndpoint(1002).perform(app, l));
        assertNotNull(started.getDateStarted());
    }
}
