/*
 * Tests StartTaskActivity, the job screen shown before the tasks. It covers a preview built from
 * the store list, starting a claimed job at the store's location, and quitting a started job. Each
 * test signs in first and talks to the backend through SyncManager and the API endpoints. A test
 * waits for the sync queue to empty before reading server state, and waits for My Jyves to store a
 * job in Realm before opening it by id. A last test covers the team chat offered from
 * JobNotesActivity.
 */
package com.ixvevan;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.Task;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The job screen before the tasks: its preview, the start at the store, and quitting. */
@RunWith(RobolectricTestRunner.class)
public class StartTaskActivityTest extends AppTestSupport {

    /**
     * The test application, shared by the intents, the endpoint calls and the SyncManager calls
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
    }

    @Test
    public void previewsAnOpenJobThenStartsItAtTheStoreOnceClaimed() throws Exception {
        // Opened with the job and store from Fresh Market's list, before claiming.
        StoreResponse found = await(l -> new StoreJobsApiEndpoint(1, null, "", "JYVE_ALONG").perform(app, l));
        RealmStore fresh = new RealmStore(found.getResults().get(0));
        RealmJob audit = null;
        for (RealmJob job : fresh.getJobs()) if (job.getId() == 1002) audit = job;
        // The preview receives the whole job and store objects as extras, while open() below
        // passes only their ids.
        StartTaskActivity preview = Robolectric.buildActivity(StartTaskActivity.class, new Intent(app, StartTaskActivity.class)
                .putExtra("com.ixvevan.job.full.object.key", audit).putExtra("com.ixvevan.store.full.object.key", fresh)).setup().get();
        idleUntil(() -> true);
        RecyclerView tasks = preview.findViewById(R.id.recycler_view);
        // The preview lists five tasks, and only the first carries a visible required dot; an
        // optional task's dot is INVISIBLE rather than GONE.
        assertEquals(5, tasks.getAdapter().getItemCount());
        assertEquals("1", text(tasks.getChildAt(0), R.id.task_tv_index));
        assertEquals("How full is the set?", text(tasks.getChildAt(0), R.id.task_tv));
        assertEquals(View.VISIBLE, tasks.getChildAt(0).findViewById(R.id.required_dot_view).getVisibility());
        assertEquals(View.INVISIBLE, tasks.getChildAt(1).findViewById(R.id.required_dot_view).getVisibility());
        // Before the job is claimed, the preview shows no start buttons.
        assertEquals(View.GONE, preview.findViewById(R.id.button_ll).getVisibility());

        // Claimed (as the Claim button does) and stored by My Jyves, it can be started at the store.
        SyncManager.getInstance().queueAction(new RealmJobAction(1002, RealmJobAction.JobActionType.reserve), app);
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        // The fetch stores the claimed job in Realm asynchronously, and opening it by id needs
        // that row to exist.
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1002).findFirst() != null);
        StartTaskActivity mine = open(1002);
        assertEquals(app.getString(R.string.start), startButton(mine).getText().toString());
        // A GPS fix at the store's coordinates, delivered to the app's LocationManager before
        // Start is pressed, so the start happens at the store.
        Location atTheStore = new Location("gps");
        atTheStore.setLatitude(37.7937);
        atTheStore.setLongitude(-122.3965);
        LocationManager.getInstance(app).onLocationChanged(atTheStore);
        startButton(mine).performClick();

        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        TaskActivity doing = Robolectric.buildActivity(TaskActivity.class, next).setup().get();
        // The tasks screen opens on the first of five tasks.
        assertEquals("1 / 5", text(doing, R.id.view_pager_title));
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        // After the start has synced, the server reports a start date for the job.
        assertNotNull(AppTestSupport.<Job>await(l -> new JobDetailsApiEndpoint(1002).perform(app, l)).getDateStarted());
    }

    @Test
    public void quittingAStartedJobClearsItsAnswers() throws Exception {
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1003).findFirst() != null);
        // One answer given, as the task's Done button gives it.
        SyncManager.getInstance().queueAction(new RealmTaskAction(100301, 1003,
                new SimpleTaskValue(new BasicTaskValue.Bool(true)), "checkbox", new Date(), false), app);
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        StartTaskActivity started = open(1003);
        assertEquals(app.getString(R.string.resume), startButton(started).getText().toString());

        started.findViewById(R.id.quit_jyve_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button turns back to Start once the quit has been applied, and the test waits for
        // that.
        idleUntil(() -> app.getString(R.string.start).equals(startButton(started).getText().toString()));
        assertEquals(View.GONE, started.findViewById(R.id.quit_jyve_button).getVisibility());
        RealmTask moved = ApplicationClass.getDefaultRealm().where(RealmTask.class).equalTo("id", 100301).findFirst();
        // The answered task keeps its row locally, but its completion date is cleared.
        assertNull(moved.getDateCompleted());

        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1003).perform(app, l));
        // On the server the job is no longer started, stays assigned to user 1, and has no
        // completed tasks.
        assertNull(job.getDateStarted());
        assertEquals(1, job.getUser().getId());
        for (Task task : job.getTasks()) assertNull(task.getDateCompleted());
    }

    /** The notes before the tasks offer the team chat for a team job only, as the tasks screen does. */
    @Test
    public void theNotesOfferTheTeamChatForATeamJob() throws Exception {
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", 1003).findFirst() != null);
        // Job 1001 is not a team job, so its notes hide the chat button.
        assertEquals(View.GONE, notes(1001).findViewById(R.id.chat_button_view).getVisibility());

        JobNotesActivity team = notes(1003);
        team.findViewById(R.id.chat_btn).performClick();
        // The chat button starts an activity with the team job's channel in its extras.
        assertEquals("delivery_501", shadowOf(team).getNextStartedActivity().getStringExtra("extra_channel_url"));
    }

    /**
     * Opens the notes screen by job and store id, in the same way that open() opens the job
     * screen.
     */
    private JobNotesActivity notes(int jobId) {
        return Robolectric.buildActivity(JobNotesActivity.class, new Intent(app, JobNotesActivity.class)
                .putExtra("com.ixvevan.job.key", jobId).putExtra("com.ixvevan.store.key", 1)).setup().get();
    }

    /** As a card in My Jyves opens it. */
    private StartTaskActivity open(int jobId) throws Exception {
        StartTaskActivity screen = Robolectric.buildActivity(StartTaskActivity.class, new Intent(app, StartTaskActivity.class)
                .putExtra("com.ixvevan.job.key", jobId).putExtra("com.ixvevan.store.key", 1)).setup().get();
        // Lets the asynchronous loading that follows setup run before the screen is returned.
        idleUntil(() -> true);
        return screen;
    }

    /** The screen's own Start/Resume button (the job card above holds one of the same id). */
    private static TextView startButton(StartTaskActivity screen) {
        // Searches inside the button bar only, because a lookup from the activity could return the
        // card's view with the same id.
        return screen.findViewById(R.id.button_ll).findViewById(R.id.start_jyve_button);
    }

    /**
     * Reads a TextView's text from a whole screen; the overload below does the same from a single
     * list row.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
