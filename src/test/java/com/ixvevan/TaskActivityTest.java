package com.ixvevan;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.Task;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersTheDairyRestockTasks() throws Exception {
        TaskActivity tasks = startMyJob(1001, 1);
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals("1 / 8", text(tasks, R.id.view_pager_title));
        for (int i = 0; i < pager.getChildCount(); i++) System.out.println("PAGE " + pager.getChildAt(i));
        next(tasks);
        EditText cases = page(tasks, "How many cases did you stock?").findViewById(R.id.text_et);
        cases.setText("51");
        cases.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleFor(200);
        System.out.println("DIALOG " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        System.out.println("TEXT " + cases.getText());
        cases.setText("12");
        cases.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleFor(200);
        System.out.println("PAGE NOW " + pager.getCurrentItem() + " " + text(tasks, R.id.view_pager_title));
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1001).perform(app, l));
        for (Task t : job.getTasks()) System.out.println("TASK " + t.getId() + " " + t.getResponse());
    }

    /** Jyver's claimed job, stored as My Jyves stores it and started as the Start button starts it; its tasks screen. */
    private TaskActivity startMyJob(int jobId, int storeId) throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", jobId).findFirst() != null);
        SyncManager.getInstance().queueAction(new RealmJobAction(jobId, RealmJobAction.JobActionType.start), app);
        Intent intent = new Intent(app, TaskActivity.class).putExtra("com.ixvevan.store.key", storeId).putExtra("com.ixvevan.job.key", jobId);
        return Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
    }

    /** The pager's page for the task with this description. */
    private static View page(TaskActivity tasks, String description) {
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = pager.getChildAt(i).findViewById(R.id.task_tv);
            if (label != null && description.equals(label.getText().toString())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page for " + description);
    }

    private static void next(TaskActivity tasks) {
        tasks.findViewById(R.id.view_pager_right_tv).performClick();
        idleFor(200);
    }

    private static void idleFor(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(TaskActivity tasks, int id) {
        return ((TextView) tasks.findViewById(id)).getText().toString();
    }
}
