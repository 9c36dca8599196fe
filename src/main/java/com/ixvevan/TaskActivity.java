/*
 * Shows one job's tasks for one store as swipeable pages. It loads the job and store from Realm
 * using the ids in the launching intent, and it listens to every task page type. Page changes, the
 * arrow buttons and task callbacks all lead to setTaskStatus, which updates the arrows, the
 * required marker and the adapter's views. Numeric answers are queued on SyncManager as
 * RealmTaskAction objects right away, while UPC values wait in taskValue_ and realmTask_ until the
 * next scroll, pause or back press. A set choice on the set-select task raises a flag, so the next
 * navigation rebuilds the filtered task list, and camera photos are downscaled before the waiting
 * page is told.
 */
package com.ixvevan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.ImageUtil;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.UPCTaskValue;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.TaskPagerAdapter;
import com.ixvevan.helpers.LocationManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.helpers.TaskValidationResult;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmReference;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;
import com.ixvevan.transformers.RotateDownTransformer;
import com.ixvevan.views.AssemblyItemsEarningsView;
import com.ixvevan.views.ChatButtonView;
import com.ixvevan.views.ScrollableViewPager;
import com.ixvevan.views.SubmittedJobView;
import com.ixvevan.views.task.TaskTypeCheckBox;
import com.ixvevan.views.task.TaskTypeMultipleChoice;
import com.ixvevan.views.task.TaskTypeNumeric;
import com.ixvevan.views.task.TaskTypeRadio;
import com.ixvevan.views.task.TaskTypeReferenceImage;
import com.ixvevan.views.task.TaskTypeSignature;
import com.ixvevan.views.task.TaskTypeSummary;
import com.ixvevan.views.task.TaskTypeText;
import com.ixvevan.views.task.TaskTypeUPC;
import com.ixvevan.views.task.TaskTypeUploadImage;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskActivity extends AppCompatActivity
        implements TaskTypeUploadImage.TaskUploadImageListener, TaskTypeRadio.TaskRadioListener,
        TaskTypeCheckBox.TaskCheckBoxListener, TaskTypeText.TaskTextListener, TaskTypeNumeric.TaskNumericListener,
        TaskTypeMultipleChoice.TaskMultipleChoiceListener, TaskTypeSignature.TaskSignatureListener,
        TaskTypeReferenceImage.TaskReferenceImageListener, TaskTypeSummary.TaskSummaryListener,
        TaskTypeUPC.TaskUpcListener {

    /**
     * Delay in milliseconds that scrollNextAfter waits before moving to the next page after an
     * answer.
     */
    private final int                    VIEWPAGER_SWIPE_DELAY  = 150;
    /**
     * Request code for the camera intent; onActivityResult ignores results that carry any other
     * code.
     */
    private final static int             REQUEST_IMAGE_CAPTURE  = 1;
    private final static int             NEXT_PAGE              = 1;
    /**
     * Request code for the camera permission prompt started in dispatchTakePictureIntent.
     */
    private final static int             CAMERA_REQUEST_CODE    = 2;
    /**
     * Static, so it is shared by every instance: onCreate sets it false and onSubmitted sets it
     * true, and handleBackPress then finishes instead of moving back a page.
     */
    public static         boolean        taskSubmitted_         = false;
    /**
     * Public and static. onCreate, onStart and onResume set it true, and onPause and onStop set it
     * false, so it holds true only while this screen is in the foreground.
     */
    public static         boolean isTaskBeingCompleted = false;
    private               int            storeId_;
    /**
     * Starts as the job's full task list and is then replaced by the adapter's filtered list.
     * Pager positions index into it, and its last position is treated as the summary page.
     */
    private               List<RealmTask> tasks_;
    private               int            jobId_;
    private               RealmJob        job_;
    private ScrollableViewPager                viewPager_;
    private TaskPagerAdapter                   taskPagerAdapter_;
    private Uri                                photoURI_;
    private String                             bitmapPath_;
    /**
     * Set by onTakePhoto and called once the downscaled photo has been written over the camera
     * file.
     */
    private ImageUtil.PhotoAwaiter             photoAwaiter;
    private Logger                             log                  = LoggerFactory.getLogger(TaskActivity.class);
    /**
     * Raised by onMultipleChoiceOptionSelected for the set-select task and cleared by
     * updateStoreSetsIfNecessary, so the pager is rebuilt only after a set choice.
     */
    private boolean                            storeSetsHaveBeenUpdated = false;
    /**
     * The task that last reported a photo request, a set choice or a UPC value. It is the task a
     * pending taskValue_ belongs to and the task whose selected sets are read.
     */
    private RealmTask                          realmTask_;
    private WeakReference<View>                view_;
    private TextView                           leftButtonTV;
    private TextView                           rightButtonTV;
    private TextView                           pageIndicatorTV_;
    private RealmStore                         store_;
    private RelativeLayout topRelativeLayout_;
    private SubmittedJobView submittedJobView;
    private AssemblyItemsEarningsView assemblyItemsEarningsView;
    private ChatButtonView chatButtonView;
    private View requiredDotView;
    // Sets navigation button
    private FloatingActionButton setNavButton;
    @Override
    public void onBackPressed() {
        // true marks this as the system back, which may step back one page instead of leaving.
        handleBackPress(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isTaskBeingCompleted = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Queue any held UPC value before the screen leaves the foreground, so it is not lost if
        // the user never comes back.
        syncTaskValueIfNecessary();

        // Resume Glide loads in case a drag paused them and the pager never reached the idle
        // state.
        Glide.with(getApplicationContext()).resumeRequests();

        isTaskBeingCompleted = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTaskBeingCompleted = true;
        setContentView(R.layout.activity_task);
        AWSMobileClient.getInstance().initialize(this).execute();
        taskSubmitted_ = false;

        // Missing extras default to 0. If the Realm lookup finds no matching job or store,
        // onCreate returns below before any listener or pager is set up.
        jobId_ = getIntent().getIntExtra("com.ixvevan.job.key", 0);
        storeId_ = getIntent().getIntExtra("com.ixvevan.store.key", 0);
        log.debug("jobId:" + jobId_);
        log.debug("storeId:" + storeId_);

        Realm realm = ApplicationClass.getDefaultRealm();
        job_ = realm.where(RealmJob.class).equalTo("id", jobId_).findFirst();
        store_ = realm.where(RealmStore.class).equalTo("id", storeId_).findFirst();

        if (job_ == null || store_ == null) {
            return;
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this, toolbar, store_.getChainName() + " - " + store_.getPrimarySelfId() + " " + job_.getBrandName());
        // The toolbar's up arrow passes false, so it never steps back a page. Unless the barcode
        // scanner or the earnings view is open, it queues any pending value and leaves.
        toolbar.setNavigationOnClickListener(v -> handleBackPress(false));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_exit_icon);
        }

        topRelativeLayout_ = findViewById(R.id.top_viewpager_rl);
        leftButtonTV = findViewById(R.id.view_pager_left_tv);
        rightButtonTV = findViewById(R.id.view_pager_right_tv);
        leftButtonTV.setVisibility(View.INVISIBLE);
        requiredDotView = findViewById(R.id.required_dot_view);
        requiredDotView.setVisibility(View.INVISIBLE);
        submittedJobView = findViewById(R.id.submitted_job_view);
        assemblyItemsEarningsView = findViewById(R.id.assembly_items_earnings_view);

        leftButtonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply a pending set choice first, so the current index refers to the rebuilt,
                // filtered list.
                updateStoreSetsIfNecessary();
                leftButtonTV.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_short));
                // Does nothing on the first page.
                if (viewPager_.getCurrentItem() != 0) {
                    viewPager_.setCurrentItem(viewPager_.getCurrentItem() - 1);
                }
            }
        });

        rightButtonTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStoreSetsIfNecessary();
                rightButtonTV.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_short));
                // Stops at the last position, the summary page.
                if (viewPager_.getCurrentItem() != tasks_.size() - 1) {
                    viewPager_.setCurrentItem(viewPager_.getCurrentItem() + 1);
                }
            }
        });

        // A long press jumps straight to the summary page at the end of the filtered list.
        rightButtonTV.setOnLongClickListener(v -> {
            viewPager_.setCurrentItem(tasks_.size() - 1);
            return true;
        });

        chatButtonView = findViewById(R.id.chat_button_view);
        // Do not show chat unless team-based
        if (job_.getTeams().size() == 0) {
            chatButtonView.setVisibility(View.GONE);
        }
        else {
            chatButtonView.setJob(job_);
        }

        setNavButton = findViewById(R.id.set_navigation_btn);
        // If we don't have a store set select task, then hide the button.
        RealmTask storeSetSelectTask = job_.getStoreSetSelectTask();
        // The set navigation button is shown only when the job has a set-select task, and tapping
        // it jumps to that task.
        if (storeSetSelectTask == null) {
            setNavButton.setVisibility(View.GONE);
        }
        else {
            setNavButton.setOnClickListener(v -> navigateToTask(storeSetSelectTask));
        }

        tasks_ = new ArrayList<>();
        tasks_.addAll(job_.getTasks());

        viewPager_ = findViewById(R.id.viewpager);
        // Keeps one page on each side of the current page alive.
        viewPager_.setOffscreenPageLimit(1);
        // The adapter gets the full list. setSelectedSets must run before getFilteredTasks, so
        // that tasks_ then holds the same filtered list the adapter pages over.
        taskPagerAdapter_ = new TaskPagerAdapter(this, tasks_, this, job_);
        taskPagerAdapter_.setSelectedSets(job_.getSelectedSets());
        tasks_ = taskPagerAdapter_.getFilteredTasks();
        viewPager_.setPageTransformer(true, new RotateDownTransformer());

        viewPager_.setAdapter(taskPagerAdapter_);
        taskPagerAdapter_.updateViews();

        pageIndicatorTV_ = findViewById(R.id.view_pager_title);
        // The denominator leaves out the final summary page; for example, 5 entries show "1 / 4".
        pageIndicatorTV_.setText("1 / " + (tasks_.size() - 1));

        ImageButton storeDetailsBtn = findViewById(R.id.store_details_button);
        storeDetailsBtn.setOnClickListener(v -> {
            Intent i = new Intent(getApplicationContext(), StoreDetailsActivity.class);
            i.putExtra("com.ixvevan.store.full.object.key", store_);
            i.putExtra("com.ixvevan.job.full.object.key", job_);
            startActivity(i);
        });

        viewPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires many times during one swipe. The pending value is still queued only
                // once because syncTaskValueIfNecessary clears taskValue_, and the set refresh
                // runs once because it clears its flag.
                syncTaskValueIfNecessary();
                updateStoreSetsIfNecessary();
            }

            @Override
            public void onPageSelected(int position) {
                String title = String.valueOf(position + 1);

                String titleText = title + " / " + (tasks_.size() - 1);

                // The last position shows the summary string. For example, with 5 entries position
                // 4 shows the summary label and position 2 shows "3 / 4".
                pageIndicatorTV_.setText(position + 1 == tasks_.size() ? getResources().getString(R.string.summary) : titleText);

                RealmTask task = tasks_.get(position);

                setTaskStatus(task, position);

                Glide.with(viewPager_.getContext()).resumeRequests();
                viewPager_.clearFocus();
                Util.hideKeyboard(getApplicationContext(), viewPager_);
                trackPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // Glide loads are paused while the pager drags or settles and resumed when it
                // comes to rest.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        Glide.with(getApplicationContext()).pauseRequests();
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        Glide.with(getApplicationContext()).resumeRequests();
                        break;
                }
            }
        });

        // The pager does not call onPageSelected for the page it starts on, so the first page's
        // status is set here.
        if (tasks_ != null && tasks_.size() > 0) {
            setTaskStatus(tasks_.get(0), 0);
        }

        // Runs after the listener is attached, so a jump to a later page also goes through
        // onPageSelected.
        resumeLastCompletedTask();
    }

    /**
     * Walks the job's full task list from the end back to index 1 and stops at the first completed
     * task it finds, handing it to navigateToTask. For example, with tasks 0 to 4 where 1 and 3
     * are completed, it opens task 3. It returns even when navigateToTask skips a task that was
     * filtered out. Only when no completed task is found does it record a view of page 0.
     */
    private void resumeLastCompletedTask() {
        if (job_ == null || job_.getTasks() == null) {
            return;
        }

        // Start from the last task and go back to the latest completed one
        int startingIndex = job_.getTasks().size() - 1;

        for (int i = startingIndex; i > 0; i--) {
            RealmTask task = job_.getTasks().get(i);
            if (task != null && task.isCompleted()) {
                navigateToTask(task);
                return;
            }
        }

        // Default to the first task
        trackPageView(0);
    }

    /**
     * Finds the task's position in the filtered list and ignores tasks that are not shown (index
     * -1). It calls setTaskStatus itself so the status is refreshed even when the index is already
     * the current page.
     */
    private void navigateToTask(RealmTask task) {
        int index = tasks_.indexOf(task);
        if (index < 0 || index >= tasks_.size()) {
            return;
        }
        viewPager_.setCurrentItem(index);
        setTaskStatus(task, index);
    }

    private void setTaskStatus(RealmTask task, int position) {
        // Arrows hide at either end: left on position 0, right on the summary position.
        leftButtonTV.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        rightButtonTV.setVisibility(position == tasks_.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        requiredDotView.setVisibility(task.isRequired() ? View.VISIBLE : View.INVISIBLE);

        // on last tasks page
        if (position == tasks_.size() - 1) {
            // determine how many tasks are completed
            int completedTasksSize = 0;
            int totalTasksSize = job_.getTasks().size();
            for (int i = 0; i < tasks_.size(); i ++) {
                if (tasks_.get(i).getDateCompleted() != null) {
                    completedTasksSize++;
                }
            }
        }

        // Entry type 11 is the type onMultipleChoiceOptionSelected treats as the set-select task.
        // Here the indicator counts against the job's full task list; for example, current item 2
        // of a job with 8 tasks shows "3 / 8".
        if (task.getTaskEntryType() == 11) {
            pageIndicatorTV_.setText(String.valueOf(viewPager_.getCurrentItem() + 1) + " / " + job_.getTasks().size());
        }

        // Lets the adapter redraw its pages so they reflect the latest answers and selections.
        updateViews();
    }

    /**
     * Handles back in this order: a barcode scanner fragment gets the normal back, and an open
     * earnings view is closed. A system back on a later page finishes if the job was submitted and
     * otherwise steps back one page. Every other case queues the pending value and goes back
     * normally.
     */
    private void handleBackPress(boolean fromSystemBack) {
        if (getSupportFragmentManager().findFragmentByTag("BARCODE_SCANNER_FRAGMENT_TAG") != null) {
            super.onBackPressed();
            return;
        }

        if (assemblyItemsEarningsView != null && assemblyItemsEarningsView.isShowing()) {
            assemblyItemsEarningsView.hide();
            return;
        }

        if (fromSystemBack && viewPager_ != null && viewPager_.getCurrentItem() != 0) {
            if (taskSubmitted_) {
                finish();
                isTaskBeingCompleted = false;
            } else {
                // Even with zero delay the step is posted to the main looper, so it runs after the
                // current event finishes.
                scrollPrevAfter(0);
            }
        } else {
            syncTaskValueIfNecessary();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks location services on every resume, including a return from the camera.
        LocationManager.checkAndWarnAboutLocationServices(this);
        isTaskBeingCompleted = true;
        // chatButtonView is still null when onCreate returned early because the job or store was
        // missing.
        if (chatButtonView != null) {
            chatButtonView.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isTaskBeingCompleted = true;
    }

    private void showError(String message) {
        new MaterialAlertDialogBuilder(this, R.style.JyveMaterialDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.cancel();
                })
                .show();
    }

    /**
     * Opens the camera only when permission is granted and an app can handle the capture intent.
     * It writes into a new file shared through a FileProvider and remembers that file's path for
     * onActivityResult. Without permission it only asks for it.
     */
    private void dispatchTakePictureIntent() {
        if (ImageUtil.cameraAllowed(getApplicationContext())) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = ImageUtil.createImageFile(getApplicationContext());
                } catch (IOException ex) {
                    log.error("Could not create image file", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    try {
                        // If FileProvider throws IllegalArgumentException, the error is swallowed
                        // and photoURI_ keeps whatever it held before.
                        photoURI_ = FileProvider.getUriForFile(this, "com.prod.jyve.android.fileprovider", photoFile);
                    } catch (IllegalArgumentException ignored) {
                    }
                    // EXTRA_OUTPUT makes the camera write to this file instead of returning the
                    // image, so the path is kept to read and overwrite it later.
                    bitmapPath_ = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI_);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                    trackCameraView();
                }
            }
        } else {
            // This tap only requests permission; no photo is taken.
            ImageUtil.requestCameraPermission(this, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                // A grant does nothing here; the user taps the photo button again to open the
                // camera.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do; the camera opens on the next tap
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log.debug("onActivityResult: " + resultCode + "\nrequestCode:" + requestCode);

        // Only successful results from the camera request go on.
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != RESULT_OK) {
            return;
        }

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image's width and height, without loading its pixels
        // into memory.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath_, bitmapOptions);
        int imageH = bitmapOptions.outHeight;
        int imageW = bitmapOptions.outWidth;
        log.debug("image_width: " + imageW);
        log.debug("image_height: " + imageH);

        RequestOptions glideOptions = new RequestOptions();
        glideOptions.encodeQuality(0);
        glideOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Both caches are skipped so the photo is decoded straight from the file the camera just
        // wrote.
        glideOptions.skipMemoryCache(true);
        // Scales the image to a quarter of each side; for example, a 4000 by 3000 photo is loaded
        // at 1000 by 750.
        glideOptions.override(imageW / 4, imageH / 4);

        Glide.with(TaskActivity.this)
                .asBitmap()
                .load(bitmapPath_)
                .apply(glideOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        FileOutputStream out = null;
                        try {
                            // Overwrites the camera's file with the downscaled image as JPEG at
                            // quality 50. photoAwaiter is called only if this write succeeds.
                            out = new FileOutputStream(bitmapPath_);
                            resource.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        } catch (Exception e) {
                            log.error("Could not write downscaled photo", e);
                            return;
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The waiting task page gets both the downscaled bitmap and the path of
                        // the file that was rewritten.
                        if (photoAwaiter != null) {
                            photoAwaiter.onPhotoRecieved(resource, bitmapPath_);
                        }
                    }
                });
    }

    /**
     * A UPC value not yet queued, belonging to realmTask_; null means nothing is pending.
     */
    private TaskValue taskValue_ = null;

    /**
     * Builds one action from realmTask_'s id, job id and type plus the pending value, stamps it
     * with the current time, and flags whether it is a UPC value. It then queues the action and
     * clears the field, so each value is queued only once.
     */
    private void syncTaskValueIfNecessary() {
        if (taskValue_ == null) {
            return;
        }

        RealmTaskAction action = new RealmTaskAction(
            realmTask_.getId(),
            realmTask_.getJobId(),
            taskValue_,
            realmTask_.getType(),
            new Date(),
            taskValue_ instanceof UPCTaskValue
        );
        SyncManager.getInstance().queueAction(action, this);
        taskValue_ = null;
    }

    // Refresh the pager and its tasks when the selected store sets have changed
    private void updateStoreSetsIfNecessary() {
        // New set selections affect tasks. We should only attempt to do this if the store sets have
        // actually been updated.
        if (!storeSetsHaveBeenUpdated) {
            return;
        }
        // The flag is cleared before the rebuild so repeated scroll callbacks do not rebuild
        // again.
        storeSetsHaveBeenUpdated = false;

        // The sets are read from realmTask_, which onMultipleChoiceOptionSelected set to the
        // set-select task.
        List<String> selectedSets = job_.getSelectedSetsFromTask(realmTask_);
        taskPagerAdapter_.setSelectedSets(selectedSets);
        taskPagerAdapter_.notifyDataSetChanged();
        // Setting the adapter again rebuilds the pages and resets the current page, which is why
        // the position is restored right after.
        viewPager_.setAdapter(taskPagerAdapter_);
        // Fetch the filtered list again so positions in tasks_ match the rebuilt pages.
        tasks_ = taskPagerAdapter_.getFilteredTasks();
        // Jumps back to the set-select task without animation.
        viewPager_.setCurrentItem(tasks_.indexOf(realmTask_), false);
        // Uses the task's position in the filtered list.
        setTaskStatus(realmTask_, tasks_.indexOf(realmTask_));
    }

    /**
     * On the summary position it reports whether the job is ready to submit; on any other position
     * it reports the task's id, type, number, description and completion.
     */
    private void trackPageView(int position) {
        // the last page is the summary
        if (position == tasks_.size() - 1) {
            // Starts true and turns false at the first required task in the filtered list that is
            // not completed.
            boolean ready = true;

            for (RealmTask task : tasks_) {
                if (task.isRequired() && !task.isCompleted()) {
                    ready = false;
                    break;
                }
            }

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("job_id", job_.getId());
                jsonObj.put("is_ready_for_submission", ready);
                TrackingUtil.trackEvent(this, "job_summary__view", jsonObj, true);
            } catch (JSONException e) {
                // SILENCE
            }
            return;
        }


        // position indexes the filtered list, the same list the pager shows.
        RealmTask realmTask = tasks_.get(position);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("job_id", job_.getId());
            jsonObj.put("task_id", realmTask.getId());
            jsonObj.put("task_type", realmTask.getType());
            jsonObj.put("task_number", realmTask.getNumber());
            jsonObj.put("task_description", realmTask.getDescription());
            jsonObj.put("is_completed", realmTask.isCompleted());

            TrackingUtil.trackEvent(this, "job_task__view", jsonObj, true);
        } catch (JSONException e) {
            // SILENCE
        }
    }

    private void trackCameraView() {
        // Reads the task on the current page of the filtered list to tag the camera event.
        RealmTask realmTask = tasks_.get(viewPager_.getCurrentItem());
        if (realmTask == null) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("job_id", job_.getId());
            jsonObj.put("task_id", realmTask.getId());

            TrackingUtil.trackEvent(this, "camera__view", jsonObj, true);
        } catch (JSONException e) {
            // SILENCE
        }
    }

    /**
     * Posts the move to the main looper after wait milliseconds and swallows any exception from
     * setCurrentItem.
     */
    private void scrollNextAfter(long wait) {
        Runnable command = () -> {
            try {
                viewPager_.setCurrentItem(viewPager_.getCurrentItem() + 1);
            } catch (Exception ignored) { }
        };

        // A new Handler is made on each call.
        new Handler(Looper.getMainLooper()).postDelayed(command, wait);
    }

    private void scrollPrevAfter(long wait) {
        Runnable command = () -> {
            try {
                viewPager_.setCurrentItem(viewPager_.getCurrentItem() - 1);
            } catch (Exception ignored) {
            }
        };

        new Handler(Looper.getMainLooper()).postDelayed(command, wait);
    }

    @Override
    public void onTakePhoto(RealmTask task, ImageUtil.PhotoAwaiter photoAwaiter) {
        log.debug("onTakePhoto:\n" + task.toString());
        this.photoAwaiter = photoAwaiter;
        this.realmTask_ = task;
        dispatchTakePictureIntent();
    }

    @Override
    public void onRadioYesClicked(RealmTask realmTask) {
        log.debug("onYesClicked:\n" + realmTask.toString());
        // Both yes and no move to the next page after the swipe delay.
        scrollNextAfter(VIEWPAGER_SWIPE_DELAY);

    }

    @Override
    public void onRadioNoClicked(RealmTask realmTask) {
        log.debug("onNoClicked:\n" + realmTask.toString());
        scrollNextAfter(VIEWPAGER_SWIPE_DELAY);
    }

    @Override
    public void onCheckBoxClicked(RealmTask realmTask) {
        log.debug("onCheckBoxClicked:\n" + realmTask.toString());
        scrollNextAfter(VIEWPAGER_SWIPE_DELAY);
    }

    @Override
    public void onTextEntered(RealmTask realmTask, String savedText) {
        log.debug("onTextEntered:" + savedText + "\n" + realmTask.toString());
        // Moves on only if the page reporting the text is the one on screen, so an edit that
        // finishes on a neighbouring page does not move the pager.
        final int indexTask = tasks_.indexOf(realmTask);
        if (viewPager_.getCurrentItem() == indexTask) {
            scrollNextAfter(VIEWPAGER_SWIPE_DELAY);
        }

    }

    @Override
    public void onNumberEntered(final RealmTask realmTask, BasicTaskValue.Number newNumber) {
        log.debug("onNumberEntered:" + newNumber.getNumber() + "\n" + realmTask.toString());
        // Checks the number against the task's rules before anything is queued.
        TaskValidationResult validationResult = TaskValue.validate(realmTask, newNumber);
        if (validationResult.isValid()) {
            SimpleTaskValue newValue = new SimpleTaskValue(newNumber);
            // Valid numbers are queued right away instead of being held in taskValue_.
            RealmTaskAction action = new RealmTaskAction(
                realmTask.getId(),
                realmTask.getJobId(),
                newValue,
                realmTask.getType(),
                new Date(),
                false
            );
            SyncManager.getInstance().queueAction(action, this);
            int indexTask = tasks_.indexOf(realmTask);
            if (viewPager_.getCurrentItem() == indexTask) {
                scrollNextAfter(VIEWPAGER_SWIPE_DELAY);
            }
        }
        else {
            // For an invalid number, an error dialog is shown. If the user has already moved off
            // the page, the pager returns to it without animation after 100 ms.
            showError(validationResult.getErrorMessage());
            int indexTask = tasks_.indexOf(realmTask);
            if (viewPager_.getCurrentItem() != indexTask) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        viewPager_.setCurrentItem(tasks_.indexOf(realmTask), false);
                    }
                };

                new Handler(Looper.getMainLooper()).postDelayed(r, 100);
            }
        }
    }

    @Override
    public void onMultipleChoiceOptionSelected(RealmTask task) {
        // Only the set-select task raises the flag and becomes realmTask_; other multiple choice
        // answers just refresh the status.
        if (task.getTaskEntryType() == 11) {
            // Multi choice can only change store sets if the task is the "set select" task
            storeSetsHaveBeenUpdated = true;
            // We need to update which task is the current one so that we can fetch the new set selections
            this.realmTask_ = task;
        }
        setTaskStatus(task, tasks_.indexOf(task));
    }

    @Override
    public void onSetNavigationTapped(String setId) {
        // A null set id is ignored.
        if (setId == null) {
            return;
        }
        // Update the viewpager and task pager adapter. We need to do this in case the selection of
        // sets only just changed to include the set we need to navigate to.
        updateStoreSetsIfNecessary();
        // Finds the job's first task in that set; if there is none, nothing happens.
        RealmTask task = job_.getFirstTaskForSet(setId);
        if (task == null) {
            return;
        }
        navigateToTask(task);
    }

    @Override
    public void onSigned(RealmTask realmTask) {
        log.debug("onSigned:\n" + realmTask.toString());
    }

    @Override
    public void onSaved(RealmTask realmTask) {
        log.debug("onSaved Signature:\n" + realmTask.toString());
        setTaskStatus(realmTask, tasks_.indexOf(realmTask));
    }

    @Override
    public void onCleared(RealmTask realmTask) {
        log.debug("onCleared:\n" + realmTask.toString());
    }

    @Override
    public void onViewImages(RealmTask realmTask, List<RealmReference> referenceImages) {
        log.debug("onViewImages:\n" + realmTask.toString());
        setTaskStatus(realmTask, tasks_.indexOf(realmTask));
    }

    @Override
    public void onUpcValueUpdated(RealmTask realmTask, TaskValue taskValue, boolean bookmark) {
        this.realmTask_ = realmTask;
        this.taskValue_ = taskValue;
        setTaskStatus(realmTask, tasks_.indexOf(realmTask));

        if (bookmark) {
            scrollNextAfter(VIEWPAGER_SWIPE_DELAY);
        }
    }

    @Override
    public void onAssemblyItemListOpen() {
        // Fills the earnings view with the job's data each time before showing it.
        assemblyItemsEarningsView.populateWithJobData(job_);
        assemblyItemsEarningsView.show();
    }

    @Override
    public void navigateToIncompleteTask(RealmTask realmTask) {
        // Jumps with animation to the incomplete task's position in the filtered list.
        viewPager_.setCurrentItem(tasks_.indexOf(realmTask));
    }

    @Override
    public void onSubmitted(RealmTask realmTask) {
        log.debug("onDone:\n" + realmTask.toString());
        viewPager_.setCanScroll(false);
        leftButtonTV.setEnabled(false);
        leftButtonTV.setVisibility(View.INVISIBLE);
        rightButtonTV.setEnabled(false);
        rightButtonTV.setVisibility(View.INVISIBLE);
        taskSubmitted_ = true;
        submittedJobView.populateWithJobData(this, job_);
        submittedJobView.fadeIn();
        setResult(RESULT_OK, new Intent());
    }

    /**
     * Lets the adapter refresh its pages; setTaskStatus calls it after every status change.
     */
    private void updateViews() {
        taskPagerAdapter_.updateViews();
    }
}
