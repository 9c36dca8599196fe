/*
 * Runs the app's background jobs the way the job library would when a scheduled request falls due,
 * and checks the notifications and server state they leave behind. Setup logs in, loads the
 * worker's jobs from the API and waits for them to arrive. Each test then finds the one JobRequest
 * scheduled under a tag with scheduled() and runs it at once with run(). The first test starts a
 * job and runs its two reminders. The second shifts the device clock zone and runs the daily job.
 * The third leaves an action in the sync queue and runs the sync job until the queue is empty.
 */
package com.ixvevan.jobs;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.ixvevan.AppTestSupport;
import com.ixvevan.ApplicationClass;
import com.ixvevan.TaskActivity;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.MyJobsModel;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmSyncQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The background jobs JyveJobCreator makes, run as the job library runs a scheduled request. */
@RunWith(RobolectricTestRunner.class)
public class JyveJobCreatorTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system notification manager, so a test can read back any notification posted,
     * by its id.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void loadMyJobs() throws Exception {
        // Logs in first so that the API returns this worker's jobs; the jobs are loaded for the
        // logged-in user.
        logIn("jyver@example.com", "jyver-pass-1");
        // A one-element array lets the anonymous listener set the flag that the lambda passed to
        // idleUntil reads.
        boolean[] loaded = {false};
        MyJobsModel model = new MyJobsModel(ApplicationClass.getDefaultRealm());
        model.setListener(new APIModel.JyveModelListener() {
            @Override
            public void onModelChange() {
                loaded[0] = true;
            }

            @Override
            public void onError(VolleyError error) {
                // An error from the API fails the setup instead of leaving the flag false.
                throw new AssertionError(error);
            }
        });
        model.loadFromAPI(app);
        // Waits until onModelChange has run, so the jobs are stored before any test reads them.
        idleUntil(() -> loaded[0]);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void startingAJobSchedulesRemindersThatNotifyUntilItIsDone() throws Exception {
        // Cancels requests left from earlier runs, so scheduled() finds exactly the one request
        // that starting the job makes.
        JobManager.instance().cancelAllForTag(JyveNotifJobNotFinished1.TAG);
        JobManager.instance().cancelAllForTag(JyveNotifJobNotFinished2.TAG);
        Realm realm = ApplicationClass.getDefaultRealm();
        RealmJob job = realm.where(RealmJob.class).equalTo("id", 1001).findFirst();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting job 1001 at store 1 through this path is what schedules both reminder requests.
        LegacyJobUtil.checkLocationAndStart(screen, job, realm.where(RealmStore.class).equalTo("id", 1).findFirst());

        JobRequest in30 = scheduled(JyveNotifJobNotFinished1.TAG);
        JobRequest in60 = scheduled(JyveNotifJobNotFinished2.TAG);
        // The start time is the delay from scheduling: 30 minutes for the first reminder and 60
        // for the second.
        assertEquals(TimeUnit.MINUTES.toMillis(30), in30.getStartMs());
        assertEquals(TimeUnit.MINUTES.toMillis(60), in60.getStartMs());

        // Runs the request directly, so the test does not wait the 30 minutes.
        run(in30);
        // The reminder is posted under the job's id, 1001.
        Notification reminder = notifications.getNotification(1001);
        assertEquals("You have started jobs that have not yet been completed.", reminder.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the reminder opens TaskActivity on job 1001 at store 1.
        Intent resume = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(TaskActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(1001, resume.getIntExtra("com.ixvevan.job.key", 0));
        assertEquals(1, resume.getIntExtra("com.ixvevan.store.key", 0));

        // Once the job is done, the later reminder stays quiet.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Queuing the complete action marks the job finished locally before the second reminder
        // runs.
        SyncManager.getInstance().queueAction(new RealmJobAction(1001, RealmJobAction.JobActionType.complete), screen);
        run(in60);
        // Null here means the 60-minute reminder posted nothing for the finished job.
        assertNull(notifications.getNotification(1001));
    }

    @Test
    public void theDailyJobNotifiesOfMyJobsExpiringToday() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A device where it is now about 9 in the morning: jobs due within hours expire today.
        int offset = Math.floorMod(9 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 11, 24) - 11;
        // "%+d" always writes the sign, giving zone ids such as "GMT+6" or "GMT-11".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            run(scheduled(JyveDailyJobNotif.TAG));
        } finally {
            TimeZone.setDefault(zone);
        }
        // Backstock delivery (due in 5 h) and the picking job (6 h); not the restock due tomorrow.
        assertEquals("You have a Jyve expiring today!", notifications.getNotification(1003).extras.getString(Notification.EXTRA_TITLE));
        // Notifications are posted under the job's id: 1003 and 3001 are expiring, and 1001 is
        // not.
        assertNotNull(notifications.getNotification(3001));
        assertNull(notifications.getNotification(1001));
        assertEquals("2 new messages", notifications.getNotification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theSyncJobSendsWhatIsQueued() throws Exception {
        // A start left in the queue by an earlier run of the app.
        ApplicationClass.getDefaultRealm().executeTransaction(r -> r.where(RealmSyncQueue.class).findFirst()
                .addJobAction(new RealmJobAction(1001, RealmJobAction.JobActionType.start)));
        assertEquals(1, SyncManager.getInstance().getSyncQueueCount());

        run(scheduled(JyveSyncJob.TAG));
        // The job only starts the sending, so the test waits until the queue is empty.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        AtomicReference<Job> job = new AtomicReference<>();
        // Reads the job back from the server to confirm the start reached it.
        new JobDetailsApiEndpoint(1001).perform(app, (j, e) -> job.set(j));
        idleUntil(() -> job.get() != null);
        assertNotNull(job.get().getDateStarted());
    }

    private static JobRequest scheduled(String tag) {
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        // Fails with the tag as its message unless exactly one request has that tag.
        assertEquals(tag, 1, requests.size());
        return requests.iterator().next();
    }

    /** What the library's job service does when the request is due. */
    private void run(JobRequest request) {
        // Builds the library's helper for this request's job id, as its job service does.
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
        // executeJobRequest runs the job on this thread and returns its result, which must be
        // SUCCESS.
        assertEquals(com.evernote.android.job.Job.Result.SUCCESS,
                common.executeJobRequest(common.getPendingRequest(true, true), request.getTransientExtras()));
    }
}
