/*
 * Checks three behaviours of task answers under Robolectric: TaskValue.validate against a task's
 * min/max validations, the round trip of answer values through an Android Parcel, and the order in
 * which SyncManager sends queued job and task actions once the network is back. The bound checks
 * build a RealmTask from JSON through Gson and RealmJob. The sync test logs in, loads the user's
 * jobs from the test server, then points the app's base URL at a closed local port so each send
 * fails and the actions stay queued. Restoring the URL and broadcasting a connectivity change
 * drains the queue, and the job is then read back from the server.
 */
package com.ixvevan;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.SyncableAction;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.Task;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules doing a job rests on: a number's bounds, an answer kept across a parcel, the order of synced actions. */
@RunWith(RobolectricTestRunner.class)
public class TaskRulesTest extends AppTestSupport {

    /**
     * The application context used to queue actions, fetch jobs and send the connectivity
     * broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNumberMustLieWithinTheTasksBoundsInclusive() {
        // Both bounds are inclusive, so 0 and 50 pass. 50.5 and -0.5 fail with a message that
        // names the bound they broke. NaN must fail as well, even though every comparison against
        // NaN is false.
        RealmTask cases = task("{\"id\":1,\"type\":\"number\",\"validations\":{\"min\":0,\"max\":50}}");
        assertTrue(TaskValue.validate(cases, number(0)).isValid());
        assertTrue(TaskValue.validate(cases, number(50)).isValid());
        assertEquals("The value must be at most 50.", TaskValue.validate(cases, number(50.5)).getErrorMessage());
        assertEquals("The value must be at least 0.", TaskValue.validate(cases, number(-0.5)).getErrorMessage());
        assertFalse(TaskValue.validate(cases, number(Double.NaN)).isValid());

        // This task has only a min of 0.99, so 0.5 fails while 100000 passes with no upper limit.
        RealmTask price = task("{\"id\":2,\"type\":\"price\",\"validations\":{\"min\":0.99}}");
        assertEquals("The value must be at least 0.99.", TaskValue.validate(price, number(0.5)).getErrorMessage());
        assertTrue(TaskValue.validate(price, number(100000)).isValid());
        // A task with no validations object accepts any number, even a negative one.
        assertTrue("no bounds", TaskValue.validate(task("{\"id\":3,\"type\":\"number\"}"), number(-7)).isValid());
    }

    /** The parcelable answers come back as the same kind with the same value. */
    @Test
    public void answersSurviveAParcel() {
        // Both boolean values are checked, which rules out a reader that always returns the same
        // one.
        BasicTaskValue.Bool no = reparcel(new BasicTaskValue.Bool(false), BasicTaskValue.Bool.CREATOR);
        BasicTaskValue.Bool yes = reparcel(new BasicTaskValue.Bool(true), BasicTaskValue.Bool.CREATOR);
        assertFalse(no.getBool());
        assertTrue(yes.getBool());
        BasicTaskValue.Number count = reparcel(new BasicTaskValue.Number(12.75), BasicTaskValue.Number.CREATOR);
        // A delta of 0 demands exact equality, which holds because 12.75 is exactly representable
        // as a double.
        assertEquals(12.75, count.getNumber(), 0);
    }

    /**
     * Work done without a connection waits in the queue; when the connection comes back it reaches
     * the server in the order it was done: start, an answer, quit, start again, another answer.
     * Only the last answer stands.
     */
    @Test
    public void offlineWorkIsSentInTheOrderItWasDone() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        Realm realm = ApplicationClass.getDefaultRealm();
        // The queued actions refer to job 1001 and its tasks, so the job must be stored locally
        // before anything is queued.
        idleUntil(() -> realm.where(RealmJob.class).equalTo("id", 1001).findFirst() != null);

        int closedPort;
        // Binding to port 0 lets the OS pick a free loopback port. The socket is closed when the
        // try block ends, so connections to that port are then refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Only the trailing ":port/" of the base URL is replaced, with the closed port. Every send
        // made while queueing therefore fails to connect and its action stays in the queue.
        System.setProperty("jyve.base.url", server.baseUrl().replaceFirst(":\\d+/$", ":" + closedPort + "/"));
        queue(new RealmJobAction(1001, RealmJobAction.JobActionType.start));
        queue(new RealmTaskAction(100104, 1001, new SimpleTaskValue(new BasicTaskValue.Bool(true)), "checkbox", new Date(), false));
        queue(new RealmJobAction(1001, RealmJobAction.JobActionType.reset));
        queue(new RealmJobAction(1001, RealmJobAction.JobActionType.start));
        queue(new RealmTaskAction(100102, 1001, new SimpleTaskValue(number(12)), "number", new Date(), false));
        // Locally, the reset that follows the checkbox answer leaves task 100104 without a
        // completion date, while the later number answer leaves 100102 completed.
        assertNull(realm.where(RealmTask.class).equalTo("id", 100104).findFirst().getDateCompleted());
        assertNotNull(realm.where(RealmTask.class).equalTo("id", 100102).findFirst().getDateCompleted());
        // All five actions wait in the queue: start, answer, reset, start, answer.
        assertEquals(5, SyncManager.getInstance().getSyncQueueCount());

        System.setProperty("jyve.base.url", server.baseUrl());
        // The connectivity broadcast prompts the queue to be sent again, now to the real server,
        // and the test waits until the queue is empty.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1001).perform(app, l));
        assertNotNull(job.getDateStarted());
        // On the server only task 100102 keeps an answer, 12. Every other task, including 100104,
        // which was answered before the reset, has no completion date.
        for (Task task : job.getTasks()) {
            if (task.getId() == 100102) assertEquals(12, task.getResponse().getAsDouble(), 0);
            else assertNull("task " + task.getId(), task.getDateCompleted());
        }
    }

    /** Queues the action as the screens do, then lets its failed send come back and the clock move on, as between two taps. */
    private void queue(SyncableAction action) throws InterruptedException {
        SyncManager.getInstance().queueAction(action, app);
        // The wait runs until the wall clock is more than 5 ms past this point, so the next
        // action's Date is later than this one's.
        long at = System.currentTimeMillis();
        idleUntil(() -> System.currentTimeMillis() > at + 5);
    }

    private static RealmTask task(String json) {
        // The task JSON is wrapped in a minimal job, id 9 with one task, because the RealmTask is
        // built through new RealmJob(job). Only the first task is returned.
        Job job = new GsonBuilder().create().fromJson("{\"id\":9,\"jyver_payout\":\"1\",\"tasks\":[" + json + "]}", Job.class);
        return new RealmJob(job).getTasks().get(0);
    }

    private static BasicTaskValue.Number number(double value) {
        return new BasicTaskValue.Number(value);
    }

    /**
     * Writes the value, rewinds to position 0 so the creator reads from the start, then recycles
     * the parcel. The result is cast, unchecked, to the type the caller assigns it to.
     */
    private static <T> T reparcel(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked") T read = (T) creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }
}
