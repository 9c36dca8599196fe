/*
 * Robolectric tests that answer a job's task pages in TaskActivity and then read the job back with
 * JobDetailsApiEndpoint to check each task's stored response. startMyJob prepares every test: it
 * logs in, optionally claims the job, loads My Jyves into Realm, queues a start action if needed
 * and launches the activity. Pages are found by their task_tv label among the ViewPager's
 * children, moved with next, and settled so delayed page changes and scroll animations finish.
 * Before reading back, each test waits for the SyncManager queue to drain. Scanning tests feed a
 * drawn UPC-A frame to the scanner fragment's camera, and photo tests check that uploaded bytes
 * match the local files.
 */
package com.ixvevan;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;
import com.ixvevan.fragments.AddUpcFragment;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.Task;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.helpers.UploadManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmImageUploadTask;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.ui.myjyves.viewmodel.MyJyvesViewModel;
import com.ixvevan.views.task.TaskTypeDate;
import com.ixvevan.views.task.TaskTypeSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doing a job: the task pages of TaskActivity, each answer synced to the backend, and the submission. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersTheDairyRestockTasks() throws Exception {
        TaskActivity tasks = startMyJob(1001, 1, false);
        // The adapter holds 9 pages while the title counts 8 tasks: the extra page is the summary,
        // whose title appears after the eighth task.
        assertEquals(9, ((ViewPager) tasks.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("1 / 8", text(tasks, R.id.view_pager_title));

        // Yes/no for each product: the yogurt is out of stock; Done moves on.
        View shelf = page(tasks, "Is each product on the shelf?");
        // Only row 1's switch is toggled; the readback expects task 100101 to hold a map with a
        // single product entry.
        row(shelf, 1).findViewById(R.id.oos_switch).performClick();
        shelf.findViewById(R.id.done_btn).performClick();
        // Done schedules the page change, so the pager must be settled before the title reads "2 /
        // 8".
        settle(tasks);

        // A count outside 0..50 is refused and the field cleared; a valid one moves on.
        assertEquals("2 / 8", text(tasks, R.id.view_pager_title));
        EditText cases = page(tasks, "How many cases did you stock?").findViewById(R.id.text_et);
        // Each pair is an input and the wording of its refusal; for example "51" must give "The
        // value must be at most 50." and leave the field empty on the same page.
        for (String[] refused : new String[][]{{"51", "at most 50"}, {"-1", "at least 0"}}) {
            cases.setText(refused[0]);
            cases.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("The value must be " + refused[1] + ".", dialogMessage());
            assertEquals("", cases.getText().toString());
        }
        // A count inside the range is accepted and moves the pager on.
        cases.setText("12");
        cases.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(tasks);

        assertEquals("3 / 8", text(tasks, R.id.view_pager_title));
        EditText comments = page(tasks, "Anything the store should know?").findViewById(R.id.text_et);
        // The field gets focus first, as it would when a user types into it, before the text and
        // the Done action arrive.
        comments.requestFocus();
        comments.setText("Cooler door sticks");
        comments.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(tasks);

        assertEquals("4 / 8", text(tasks, R.id.view_pager_title));
        page(tasks, "Rotated older product to the front").findViewById(R.id.done).performClick();
        settle(tasks);
        // The date page only shows its question; the photo is left for later.
        assertTrue(page(tasks, "Earliest expiry date on the shelf") instanceof TaskTypeDate);
        next(tasks);
        next(tasks);

        View signature = page(tasks, "Store manager signature");
        View pad = signature.findViewById(R.id.signature_pad);
        // The stroke is four touch events 20 ms apart: DOWN at (20,20), MOVE at (80,60) and
        // (140,30), UP at (200,90).
        long t = SystemClock.uptimeMillis();
        int[][] stroke = {{20, 20}, {80, 60}, {140, 30}, {200, 90}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, stroke[i][0], stroke[i][1], 0));
        }
        // Saving the drawing marks the page completed and hides its bottom bar, as the two checks
        // show.
        signature.findViewById(R.id.save_bt).performClick();
        assertEquals(View.VISIBLE, signature.findViewById(R.id.completed_tv).getVisibility());
        assertEquals(View.GONE, signature.findViewById(R.id.bottom_lin).getVisibility());
        next(tasks);

        // Only the first product's price is entered; the readback expects just that UPC with 3.49.
        EditText milkPrice = row(page(tasks, "Shelf price of each product"), 0).findViewById(R.id.value_et);
        milkPrice.setText("3.49");
        milkPrice.onEditorAction(EditorInfo.IME_ACTION_DONE);
        next(tasks);
        // After the eighth task, the pager title switches to the summary string.
        assertEquals(app.getString(R.string.summary), text(tasks, R.id.view_pager_title));

        // Every answer is synced through the queue, so the backend is read only once the queue is
        // empty.
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1001).perform(app, l));
        // Per-product tasks store a map from UPC to value; numeric tasks store a number, text
        // tasks a string and a Done-style task a boolean.
        assertEquals(json("{\"012345678912\":true}"), response(job, 100101));
        assertEquals(12, response(job, 100102).getAsDouble(), 0);
        assertEquals("Cooler door sticks", response(job, 100103).getAsString());
        assertEquals(true, response(job, 100104).getAsBoolean());
        assertEquals(json("{\"012345678905\":3.49}"), response(job, 100108));
        // The signature's URL is where its picture was uploaded.
        String url = response(job, 100107).getAsJsonObject().get("url").getAsString();
        // The signature picture is looked up under the app's Pictures folder by the last segment
        // of its uploaded URL.
        File drawn = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), url.substring(url.lastIndexOf('/') + 1));
        assertTrue(url.startsWith(server.baseUrl() + "uploads/task-uploads/"));
        // uploaded returns null until the storage serves the file, so this waits for the upload to
        // land before comparing bytes.
        idleUntil(() -> uploaded(url) != null);
        assertArrayEquals(Files.readAllBytes(drawn.toPath()), uploaded(url));
    }

    /** A product photo taken earlier (as a new product is added) is queued first: both photos reach the backend. */
    @Test
    public void takesAPhotoAndUploadsIt() throws Exception {
        TaskActivity tasks = startMyJob(1001, 1, false);
        // A 40 by 30 JPEG is written and queued for upload against task 100101 before the photo is
        // taken, so two uploads are pending at once.
        File product = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "product.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", product);
        RealmImageUploadTask productUpload = new RealmImageUploadTask(product.getPath(),
                ApplicationClass.getDefaultRealm().where(RealmTask.class).equalTo("id", 100101).findFirst(), new Date(), "000000040111", null);
        UploadManager.getInstance().queueImageUpload(productUpload, app);
        // Five forward moves lead from the first task to the photo page, the sixth.
        for (int i = 0; i < 5; i++) next(tasks);
        View photo = page(tasks, "Photo of the finished shelf");

        // The phone's camera app writes the picture where the app asked.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // The package manager is given an activity that handles ACTION_IMAGE_CAPTURE in the
        // default category, so the capture intent resolves to an activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        photo.findViewById(R.id.take_photo_btn).performClick();
        // The capture intent carries the output URI; the test writes a 400 by 300 JPEG at that
        // file name, as the camera app would.
        Intent capture = shadowOf(tasks).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The result intent is empty because the picture is already at the output location the app
        // chose.
        shadowOf(tasks).receiveResult(capture, Activity.RESULT_OK, new Intent());

        // The page shows itself completed and offers a retake only after the result has been
        // processed.
        idleUntil(() -> photo.findViewById(R.id.completed_tv).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.retake_photo), ((TextView) photo.findViewById(R.id.take_photo_btn)).getText().toString());
        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1001).perform(app, l));
        String url = response(job, 100106).getAsJsonObject().get("url").getAsString();
        idleUntil(() -> uploaded(url) != null);
        // The uploaded URL ends with the captured file's name, and both pictures, the earlier
        // product shot included, must match their local bytes.
        assertTrue(url.endsWith("/" + picture.getName()));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), uploaded(url));
        assertArrayEquals(Files.readAllBytes(product.toPath()), uploaded(productUpload.getAmazonFileUrl(app)));
    }

    @Test
    public void theSummaryListsMissingRequiredTasksThenSubmitsTheJob() throws Exception {
        // Job 1003 has three tasks followed by the summary.
        TaskActivity tasks = startMyJob(1003, 1, false);
        // A long click on the right arrow jumps straight to the summary with tasks still
        // unanswered.
        tasks.findViewById(R.id.view_pager_right_tv).performLongClick();
        settle(tasks);
        View summary = summary(tasks);
        assertEquals("2 required tasks are incomplete", ((TextView) summary.findViewById(R.id.incomplete_tasks_tv)).getText().toString());
        // While required tasks are missing, the summary hides rootView_rl and lists them;
        // task_tv_index shows the task's number, here 3.
        assertEquals(View.GONE, summary.findViewById(R.id.rootView_rl).getVisibility());
        RecyclerView missing = summary.findViewById(R.id.incomplete_tasks_rv);
        assertEquals(2, missing.getAdapter().getItemCount());
        assertEquals("Moved your cases to the sales floor", ((TextView) missing.getChildAt(0).findViewById(R.id.task_tv)).getText().toString());
        View leftovers = missing.getChildAt(1);
        assertEquals("3", ((TextView) leftovers.findViewById(R.id.task_tv_index)).getText().toString());

        // A missing task opens its page; answered, it moves on to the summary again.
        leftovers.performClick();
        settle(tasks);
        EditText left = page(tasks, "Cases left in the backroom").findViewById(R.id.text_et);
        left.setText("4");
        left.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle(tasks);
        assertEquals(1, missing.getAdapter().getItemCount());
        // Two taps on the left arrow, settled once, lead back to the page of the remaining
        // required task.
        tasks.findViewById(R.id.view_pager_left_tv).performClick();
        tasks.findViewById(R.id.view_pager_left_tv).performClick();
        settle(tasks);
        page(tasks, "Moved your cases to the sales floor").findViewById(R.id.done).performClick();
        tasks.findViewById(R.id.view_pager_right_tv).performLongClick();
        settle(tasks);

        summary = summary(tasks);
        assertEquals(app.getString(R.string.ready_to_submit), ((TextView) summary.findViewById(R.id.task_tv)).getText().toString());
        // Two of three tasks are answered, and the summary still reads ready to submit, so the
        // third task is not among the required ones.
        assertEquals("2 / 3 tasks completed", ((TextView) summary.findViewById(R.id.task_tv_count)).getText().toString());
        assertEquals(View.GONE, summary.findViewById(R.id.incomplete_tasks_container).getVisibility());
        // Submitting shows submitted_job_view and sets RESULT_OK on the activity.
        summary.findViewById(R.id.submit_jyve).performClick();
        settle(tasks);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.submitted_job_view).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(tasks).getResultCode());

        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1003).perform(app, l));
        // After the queue drains, the job read back has a completion date and the two answers.
        assertNotNull(job.getDateCompleted());
        assertEquals(true, response(job, 100301).getAsBoolean());
        assertEquals(4, response(job, 100303).getAsDouble(), 0);
    }

    @Test
    public void answersChoicesReferenceImagesAndALink() throws Exception {
        // Job 1002 is claimed first in startMyJob, unlike job 1001.
        TaskActivity tasks = startMyJob(1002, 1, true);
        RecyclerView fullness = page(tasks, "How full is the set?").findViewById(R.id.recycler_view);
        // Tapping rows 0 and 1 of this list still leaves only "Partly stocked" in the stored
        // response.
        fullness.getChildAt(0).findViewById(R.id.task_cb).performClick();
        fullness.getChildAt(1).findViewById(R.id.task_cb).performClick();
        next(tasks);
        RecyclerView problems = page(tasks, "Which problems did you see?").findViewById(R.id.recycler_view);
        // Rows 0 and 2 of this list are both kept, in row order, as the stored array shows.
        problems.getChildAt(0).findViewById(R.id.task_cb).performClick();
        problems.getChildAt(2).findViewById(R.id.task_cb).performClick();
        next(tasks);

        page(tasks, "Compare the set with the planogram").findViewById(R.id.view_images_btn).performClick();
        Intent gallery = shadowOf(tasks).getNextStartedActivity();
        // The recorded gallery intent is started for real to check that it shows exactly one
        // reference image.
        ImageGalleryActivity images = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        RecyclerView shown = images.findViewById(R.id.recycler_view);
        assertEquals(1, shown.getAdapter().getItemCount());
        // Viewing the images and moving on is enough for task 100203 to be stored as true.
        next(tasks);

        page(tasks, "Fill in the brand's survey").findViewById(R.id.open_btn).performClick();
        Intent survey = shadowOf(tasks).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        // The link task opens its URL with ACTION_VIEW, and its response becomes "opened".
        assertEquals("https://survey.example/crisp-snacks", survey.getDataString());

        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1002).perform(app, l));
        assertEquals(json("[\"Partly stocked\"]"), response(job, 100201));
        assertEquals(json("[\"Price tags missing\",\"Wrong shelf\"]"), response(job, 100202));
        assertEquals(true, response(job, 100203).getAsBoolean());
        assertEquals("opened", response(job, 100204).getAsString());
    }

    @Test
    public void answersAYesNoQuestion() throws Exception {
        TaskActivity tasks = startMyJob(4001, 4, true);
        View carried = page(tasks, "Does the store carry the new line?");
        // The No tap marks the page completed at once, before any settling, and then moves to page
        // 2 of 2.
        carried.findViewById(R.id.no_btn).performClick();
        assertEquals(View.VISIBLE, carried.findViewById(R.id.completed_tv).getVisibility());
        settle(tasks);
        assertEquals("2 / 2", text(tasks, R.id.view_pager_title));

        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(4001).perform(app, l));
        // The No answer is stored as the boolean false.
        assertEquals(false, response(job, 400101).getAsBoolean());
    }

    /** A scan-only count: the camera reads a UPC-A, the product is recorded with its count. */
    @Test
    public void countsAScannedProduct() throws Exception {
        TaskActivity tasks = startMyJob(1002, 1, true);
        // Four forward moves from the first page reach the scan-count page, the fifth.
        for (int i = 0; i < 4; i++) next(tasks);
        View facings = page(tasks, "Scan each product and count the facings");
        // Before anything is scanned, the page shows its empty-list view.
        assertEquals(View.VISIBLE, facings.findViewById(R.id.empty_list_view).getVisibility());

        AlertDialog record = scan(tasks, facings, "049000042566");
        // The record dialog opens with the scanned code already filled in; only the quantity is
        // typed.
        assertEquals("049000042566", ((EditText) record.findViewById(R.id.upc_code_et)).getText().toString());
        ((EditText) record.findViewById(R.id.new_upc_quantity_et)).setText("7");
        record.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A short idle lets the dialog's result reach the page before its list is checked.
        idleFor(100);
        assertEquals(View.GONE, facings.findViewById(R.id.empty_list_view).getVisibility());
        assertEquals("7", ((EditText) row(facings, 0).findViewById(R.id.value_et)).getText().toString());
        next(tasks);

        idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        Job job = await(l -> new JobDetailsApiEndpoint(1002).perform(app, l));
        // The count is stored as a double, so 7 reads back as 7.0.
        assertEquals(json("{\"049000042566\":7.0}"), response(job, 100205));
    }

    /** Scanned again, a recorded product takes its new count in its own row; the other product stays. */
    @Test
    public void aProductScannedAgainKeepsItsRow() throws Exception {
        TaskActivity tasks = startMyJob(1002, 1, true);
        for (int i = 0; i < 4; i++) next(tasks);
        View facings = page(tasks, "Scan each product and count the facings");
        // The third scan repeats the first UPC with a new count.
        String[][] recorded = {{"049000042566", "7"}, {"012345678905", "3"}, {"049000042566", "9"}};
        for (String[] product : recorded) {
            AlertDialog record = scan(tasks, facings, product[0]);
            ((EditText) record.findViewById(R.id.new_upc_quantity_et)).setText(product[1]);
            record.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(100);
        }
        // The repeated scan updates row 0 in place: two rows, with 9 replacing 7 and the other
        // product's 3 untouched.
        assertEquals(2, ((RecyclerView) facings.findViewById(R.id.upc_recycler)).getAdapter().getItemCount());
        assertEquals("9", ((EditText) row(facings, 0).findViewById(R.id.value_et)).getText().toString());
        assertEquals("3", ((EditText) row(facings, 1).findViewById(R.id.value_et)).getText().toString());
    }

    /** Opens the page's scanner, shows the camera this code as a UPC-A and returns the record dialog that opens. */
    private static AlertDialog scan(TaskActivity tasks, View page, String code) throws Exception {
        // A back-facing camera is registered at index 0 so that the scanner has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        page.findViewById(R.id.scan_barcode_btn).performClick();
        idleFor(100);
        Fragment scanner = tasks.getSupportFragmentManager().findFragmentByTag("BARCODE_SCANNER_FRAGMENT_TAG");
        // The preview's SurfaceView is the first child of camera_preview.
        SurfaceView surface = (SurfaceView) ((ViewGroup) scanner.requireView().findViewById(R.id.camera_preview)).getChildAt(0);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric's fake holder only stores its callbacks, so surfaceCreated is called on each
        // by hand, as if the preview surface had appeared.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
        // The camera is read from the private fields cameraSource and then camera by reflection,
        // so these field names must keep matching the scanner's code.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "cameraSource"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's preview size, so its buffer length matches what the
        // preview callback expects.
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));

        // The record dialog is shown as the AddUpcFragment, so its appearance under that tag means
        // the scan was read.
        idleUntil(() -> tasks.getSupportFragmentManager().findFragmentByTag(AddUpcFragment.ADD_UPC_FRAGMENT_TAG) != null);
        return (AlertDialog) ((DialogFragment) tasks.getSupportFragmentManager().findFragmentByTag(AddUpcFragment.ADD_UPC_FRAGMENT_TAG)).getDialog();
    }

    /**
     * Jyver's job stored as My Jyves stores it (claimed first, as its Claim button does, when asked),
     * started as the Start button starts it, and its tasks screen opened as the start opens it.
     */
    private TaskActivity startMyJob(int jobId, int storeId, boolean claim) throws Exception {
        logIn("jyver@example.com", "jyver-pass-1");
        if (claim) {
            // The claim is queued and the queue drained before My Jyves is fetched, so the fetched
            // list already includes the claimed job.
            SyncManager.getInstance().queueAction(new RealmJobAction(jobId, RealmJobAction.JobActionType.reserve), app);
            idleUntil(() -> SyncManager.getInstance().getSyncQueueCount() == 0);
        }
        new MyJyvesViewModel().fetchMyJyveJobs(app);
        // The job is looked up in Realm until the fetch has stored it.
        idleUntil(() -> ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", jobId).findFirst() != null);
        if (ApplicationClass.getDefaultRealm().where(RealmJob.class).equalTo("id", jobId).findFirst().getDateStarted() == null) {
            // A start action is queued only for a job without a start date; it is not waited for
            // here, and the tests' later waits on the queue cover it.
            SyncManager.getInstance().queueAction(new RealmJobAction(jobId, RealmJobAction.JobActionType.start), app);
        }
        Intent intent = new Intent(app, TaskActivity.class).putExtra("com.ixvevan.store.key", storeId).putExtra("com.ixvevan.job.key", jobId);
        return Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
    }

    /** The pager's page for the task with this description. */
    private static View page(TaskActivity tasks, String description) {
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        // Only pages the pager currently holds as children are searched, so the target must be the
        // current page or one kept next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = pager.getChildAt(i).findViewById(R.id.task_tv);
            if (label != null && description.equals(label.getText().toString())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page for " + description);
    }

    private static View summary(TaskActivity tasks) {
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i) instanceof TaskTypeSummary) return pager.getChildAt(i);
        throw new AssertionError("no summary page");
    }

    /** Row `position` of a per-product page. */
    private static View row(View page, int position) {
        // A position with no bound view holder yields null here, so asking for a row that is not
        // laid out throws a NullPointerException.
        return ((RecyclerView) page.findViewById(R.id.upc_recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the right arrow. */
    private static void next(TaskActivity tasks) {
        tasks.findViewById(R.id.view_pager_right_tv).performClick();
        settle(tasks);
    }

    /**
     * Lets a page change run to its end as the frames drawn on a device do: the app's delayed moves
     * fire, then the scroll that each one animates finishes (Robolectric draws no frames).
     */
    private static void settle(TaskActivity tasks) {
        ViewPager pager = tasks.findViewById(R.id.viewpager);
        // Idling 500 ms runs the app's delayed page changes and moves the clock past the scroll's
        // duration.
        idleFor(500);
        // The first computeScroll sees the time elapsed and puts the scroll at its final position;
        // the second finds the scroller finished and completes the scroll, setting the new current
        // page.
        pager.computeScroll();
        pager.computeScroll();
    }

    private static void idleFor(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An NV21 camera frame showing the code as a UPC-A barcode. */
    private static byte[] frame(String code, int width, int height) throws Exception {
        // The bars take three quarters of the width and half the height; for a 640 by 480 preview
        // that is 480 by 240, drawn from x 80 and y 120 so that the barcode is centred.
        BitMatrix bars = new UPCAWriter().encode(code, BarcodeFormat.UPC_A, width * 3 / 4, height / 2);
        // An NV21 buffer is width times height luma bytes followed by half as many interleaved
        // chroma bytes, so its size is width times height times 3/2.
        byte[] frame = new byte[width * height * 3 / 2];
        // The luma is set to white and the chroma to the neutral 128, giving a grey-free white
        // frame; black bars are then written into the luma plane only.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) frame[(y + height / 4) * width + x + width / 8] = 0;
            }
        }
        return frame;
    }

    private static String dialogMessage() {
        // Reads the message of the most recently shown dialog; this fails if no dialog has been
        // shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static JsonElement response(Job job, int taskId) {
        // The first task with this id gives its response; a missing id fails the test with that
        // id.
        for (Task task : job.getTasks()) if (task.getId() == taskId) return task.getResponse();
        throw new AssertionError("no task " + taskId);
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    /** The bytes the storage holds at this URL, or null. */
    private static byte[] uploaded(String url) {
        // Any failure to open or read the URL gives null, which the tests treat as the file not
        // being there yet.
        try (InputStream in = new URL(url).openStream()) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop; with an 8192-byte buffer, a
        // return of 0 never occurs.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String text(TaskActivity tasks, int id) {
        // Throws ClassCastException if the view under this id is not a TextView.
        return ((TextView) tasks.findViewById(id)).getText().toString();
    }
}
