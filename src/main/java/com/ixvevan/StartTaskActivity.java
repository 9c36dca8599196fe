/*
 * Shows one job's details screen: the job card, its task preview list, start, resume and quit
 * buttons, delivery case counts and an optional store-call prompt opened from a push notification.
 * onCreate resolves the job and store from intent extras or the default Realm, wires the views and
 * starts a JobModel API load. Each model change replaces job_ and redraws the cards, buttons and
 * case counts, while onStart rebuilds the toolbar and buttons from whatever job_ holds at that
 * moment. Network-change listening is registered in onStart and removed in onStop, and the task
 * list's scroll state is saved in onPause and restored in onStart.
 */
package com.ixvevan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.adapters.JobRecyclerAdapter;
import com.ixvevan.adapters.TaskPreviewRecyclerAdapter;
import com.ixvevan.gson.job.JobRequirementResponse;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.JobModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.views.ChatButtonView;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as its own listener for JobModel changes and failures, network availability changes and
 * job requirement responses.
 */
public class StartTaskActivity extends AppCompatActivity implements APIModel.JyveModelListener, NetworkUtil.JyveNetworkChangeListener, JyveApiEndpoint.JyveApiListener<JobRequirementResponse> {

    // init general stuff
    private Logger log = LoggerFactory.getLogger(StartTaskActivity.class);
    /**
     * Sent with the CALL_PHONE permission request and matched again in onRequestPermissionsResult.
     */
    private final int CALL_REQUEST_CODE = 102;
    /**
     * Row that holds the start and quit buttons; updateStartButtonUI hides or shows it as a unit.
     */
    private LinearLayout buttonLL_;

    // init realm stuff
    private RealmJob job_;

    // int job-relevant stuff
    private int jobID_;
    /**
     * Falls back to 0 when neither store extra is present, and the Realm lookup may then find no
     * store.
     */
    private int storeID_;

    //init job recycler
    private RecyclerView recyclerViewJobs_;
    /**
     * Starts with an empty list; onStart and onModelChange give it job_ once a job exists.
     */
    private JobRecyclerAdapter jobRecyclerAdapter_;
    private RecyclerView.LayoutManager layoutManager_;
    private SwipeRefreshLayout swipeContainer;
    private JobModel jobModel;


    //init task preview recycler
    private RecyclerView recyclerViewPreviewTask_;
    private TaskPreviewRecyclerAdapter taskPreviewRecyclerAdapter_;
    private RecyclerView.LayoutManager layoutManager2_;
    /**
     * Scroll state of the task preview list, captured in onPause and restored in onStart; null
     * until the first pause.
     */
    private Parcelable taskPreviewState_ = null;

    //update
    private TextView taskStartDate_;
    private TextView taskDescription_;

    private TextView jobReferenceNumber_;

    //init view elements
    private Button startJobButton_;
    private Button quitJobButton_;
    private RealmStore store_;

    /**
     * Case breakdown panel: the delivery views show counts for the whole delivery and the views
     * below show the current user's share.
     */
    private RelativeLayout caseContainer_;
    private TextView deliveryDairyTV_;
    private TextView deliveryFrozenTV_;
    private TextView groceryTV_;
    private TextView deliveryTotalTV_;

    private TextView deliveryDairyValueTV_;
    private TextView deliveryFrozenValueTV_;
    private TextView deliveryGroceryValueTV_;
    private TextView deliveryTotalValueTV_;

    private TextView myDairyTV_;
    private TextView myFrozenTV_;
    private TextView myGroceryTV_;
    private TextView myTotalTV_;

    private TextView myDairyValueTV_;
    private TextView myFrozenValueTV_;
    private TextView myGroceryValueTV_;
    private TextView myTotalValueTV_;
    /**
     * Holds the estimated-count text, which can carry a tappable support link, and is hidden when
     * counts are actual.
     */
    private TextView jyverDeliveryInfo_;
    private TextView jyverResponsibleFor_;

    private View unreadNotesIndicatorView;

    /**
     * Kept after onCreate so that a granted call permission can reopen the same call-store dialog.
     */
    private JSONObject notificationPayload;
    private ChatButtonView chatButtonView;

    // obtain the result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent possibleCompletedJob) {
        super.onActivityResult(requestCode, resultCode, possibleCompletedJob);

        // Code 1 with RESULT_OK closes this screen, while code 1001 with RESULT_OK reloads the job
        // from the API and leaves the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }

        if (resultCode == RESULT_OK && requestCode == 1001) {
            log.debug("Refreshing job details after lesson completion...");
            jobModel.loadFromAPI(this); // refresh
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_preview);

        // Cache used to prefer stored copies of the job and store over the intent extras.
        Realm defaultRealm = ApplicationClass.getDefaultRealm();

        // get jobID from intent
        if (getIntent().getParcelableExtra("com.ixvevan.job.full.object.key") != null) {
            RealmJob passedJob = getIntent().getParcelableExtra("com.ixvevan.job.full.object.key");
            job_ = passedJob;
            jobID_ = job_.getId();

            // check if we can find the job in the cache, if so, load that instead
            if (defaultRealm.where(RealmJob.class).equalTo("id", jobID_).findFirst() != null) {
                // A cached job replaces the parceled one, so the parceled object only supplies the
                // id when a cached copy exists.
                job_ = defaultRealm.where(RealmJob.class).equalTo("id", jobID_).findFirst();
            }
        } else {
            // Without the full object, the id defaults to 0 and job_ stays null if the cache has
            // no match, which every later null check on job_ has to handle.
            jobID_ = getIntent().getIntExtra("com.ixvevan.job.key", 0);
            job_ = defaultRealm.where(RealmJob.class).equalTo("id", jobID_).findFirst();
        }

        // get storeID from intent
        if (getIntent().getParcelableExtra("com.ixvevan.store.full.object.key") != null) {
            RealmStore passedStore = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");
            store_ = passedStore;
            // A parceled store is used as is; unlike the job, it is never swapped for a cached
            // copy.
            storeID_ = store_.getId();
        } else {
            storeID_ = getIntent().getIntExtra("com.ixvevan.store.key", 0);
            store_ = defaultRealm.where(RealmStore.class).equalTo("id", storeID_).findFirst();
        }
        log.debug("jobid:" + jobID_);

        // if opened from a push notification, capture the notification data
        if (getIntent().getStringExtra("com.ixvevan.notification.data.key") != null) {

            // Read before parsing so that only a CALL_STORE tap action triggers the dialog; any
            // other action only stores the payload.
            String tapAction = getIntent().getStringExtra("com.ixvevan.tap.action.key");

            try {
                JSONObject androidNotificationObject = new JSONObject(getIntent().getStringExtra("com.ixvevan.notification.data.key"));
                // getJSONObject throws JSONException when "payload" or "additionalData" is
                // missing, so either absence lands in the catch below and skips the dialog.
                notificationPayload = androidNotificationObject.getJSONObject("payload");
                JSONObject metaObject = notificationPayload.getJSONObject("additionalData").optJSONObject("meta");
                if (tapAction != null) {
                    if (tapAction.equals("CALL_STORE")) {
                        handleCallStoreNotification(notificationPayload);
                    }
                }

            } catch (JSONException e) {
                // Parse failures are logged and the screen carries on with notificationPayload
                // unset or partly set.
                log.warn("Unable to parse notification data");
            }
        }

        // fetch fromScreen attribute
        String fromScreen = getIntent().getStringExtra("com.ixvevan.from.screen");

        // fetch job data from api
        jobModel = new JobModel(jobID_, ApplicationClass.getDefaultRealm());
        // The listener is attached before the first load so that its result reaches onModelChange
        // or onError.
        jobModel.setListener(this);
        jobModel.loadFromAPI(this);


        // set up job card
        recyclerViewJobs_ = findViewById(R.id.recycler_view_job);
        // The store and this activity go into the adapter here; the job list itself is filled
        // later through setList.
        jobRecyclerAdapter_ = new JobRecyclerAdapter(new ArrayList<RealmJob>(), this, false, R.layout.job_card_no_margin, store_, this, true, false);
        jobRecyclerAdapter_.setFromScreen(fromScreen);
        layoutManager_ = new LinearLayoutManager(this);
        recyclerViewJobs_.setAdapter(jobRecyclerAdapter_);
        recyclerViewJobs_.setLayoutManager(layoutManager_);

        buttonLL_ = findViewById(R.id.button_ll);

        // initiate the task preview recycler view
        recyclerViewPreviewTask_ = findViewById(R.id.recycler_view);
        taskPreviewRecyclerAdapter_ = new TaskPreviewRecyclerAdapter(new ArrayList<RealmTask>());
        recyclerViewPreviewTask_.setAdapter(taskPreviewRecyclerAdapter_);
        layoutManager2_ = new LinearLayoutManager(this);
        recyclerViewPreviewTask_.setLayoutManager(layoutManager2_);

        //setup on pull to refresh listener
        swipeContainer = findViewById(R.id.job_details_swipe_container);

        // Pull to refresh repeats the same API load, and onModelChange or onError then stops the
        // spinner, except on the not-found path in onError.
        swipeContainer.setOnRefreshListener(() -> jobModel.loadFromAPI(getApplicationContext()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerViewPreviewTask_.setNestedScrollingEnabled(false);
        }


        // start and quit job buttons
        startJobButton_ = findViewById(R.id.start_jyve_button);

        quitJobButton_ = findViewById(R.id.quit_jyve_button);
        // onStart is passed as the callback, so when LegacyJobUtil invokes it the navbar, job card
        // and button states are rebuilt from job_.
        quitJobButton_.setOnClickListener((view) -> LegacyJobUtil.confirmQuitJob(StartTaskActivity.this, job_, this::onStart));

        taskDescription_ = findViewById(R.id.task_description);
        taskStartDate_ = findViewById(R.id.start_jyve_date);

        ImageButton back = findViewById(R.id.store_details_button);
        unreadNotesIndicatorView = findViewById(R.id.unread_dot_view);
        back.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), StoreDetailsActivity.class);
            intent.putExtra("com.ixvevan.store.full.object.key", store_);
            intent.putExtra("com.ixvevan.job.full.object.key", job_);
            startActivity(intent);
        });

        // hide chat button view if we don't have a team
        chatButtonView = findViewById(R.id.chat_button_view);
        // Decided once from the cached job; later model updates refresh the chat button but never
        // unhide it.
        if (job_ != null && job_.getTeams().size() > 0 && job_.isMine()) {
            chatButtonView.setJob(job_);
        } else {
            chatButtonView.setVisibility(View.GONE);
        }

        // set ref number text view
        jobReferenceNumber_ = findViewById(R.id.job_reference_number);
        if (job_ != null) {
            // The reference number is formatted into the reference_number string resource; with no
            // job the field is cleared.
            jobReferenceNumber_.setText(getString(R.string.reference_number, job_.getReferenceNumber()));
        } else {
            jobReferenceNumber_.setText("");
        }

        // case counts
        caseContainer_ = findViewById(R.id.case_container);
        groceryTV_ = findViewById(R.id.grocery_tv);
        deliveryDairyTV_ = findViewById(R.id.dairy_tv);
        deliveryFrozenTV_ = findViewById(R.id.frozen_tv);
        deliveryTotalTV_ = findViewById(R.id.total_tv);

        deliveryGroceryValueTV_ = findViewById(R.id.grocery_tv_value);
        deliveryDairyValueTV_ = findViewById(R.id.dairy_tv_value);
        deliveryFrozenValueTV_ = findViewById(R.id.frozen_tv_value);
        deliveryTotalValueTV_ = findViewById(R.id.total_tv_value);

        myGroceryTV_ = findViewById(R.id.grocery_tv2);
        myDairyTV_ = findViewById(R.id.dairy_tv2);
        myFrozenTV_ = findViewById(R.id.frozen_tv2);
        myTotalTV_ = findViewById(R.id.total_tv2);

        myGroceryValueTV_ = findViewById(R.id.grocery_tv_value2);
        myDairyValueTV_ = findViewById(R.id.dairy_tv_value2);
        myFrozenValueTV_ = findViewById(R.id.frozen_tv_value2);
        myTotalValueTV_ = findViewById(R.id.total_tv_value2);

        jyverDeliveryInfo_ = findViewById(R.id.estimated_case_count);
        jyverResponsibleFor_ = findViewById(R.id.jyver_delivery_extra_info_tv);

        // Runs against the cached job first, and onModelChange runs it again once the API copy
        // arrives.
        configureCases();

        TrackingUtil.trackEvent(this, "job_details__view", null, true);
    }

    @Override
    protected void onPause() {
        // Saved here because updateStartButtonUI replaces the task adapter, which would otherwise
        // reset the list position.
        super.onPause();
        //save the state of your recycler view
        taskPreviewState_ = layoutManager2_.onSaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String title;
        String subTitle;

        // nav stuff
        if (store_ != null) {
            // Builds "chain - id", dropping the id when it is null or the literal text "null":
            // chain "Acme" with id "12" gives "Acme - 12", and with id "null" gives "Acme - ".
            title = "" + store_.getChainName() + " - " +
                    (store_.getPrimarySelfId() != null && !store_.getPrimarySelfId().equalsIgnoreCase("null")? store_.getPrimarySelfId() + "": "");

            subTitle = store_.getAddress() + " " + store_.getCity();

            Util.setupJyveNavbar(this, findViewById(R.id.start_task_toolbar), title, subTitle);
        }

        if (job_ != null) {
            // The job card shows job_ only once it is known; otherwise the adapter keeps its empty
            // list.
            jobRecyclerAdapter_.setList(job_);
            jobRecyclerAdapter_.notifyDataSetChanged();
        }
        // Update ui for the start/resume button
        updateStartButtonUI();
        // The adapters are set again after updateStartButtonUI may have replaced the task adapter,
        // and the saved scroll state is applied only after that.
        recyclerViewJobs_.setAdapter(jobRecyclerAdapter_);
        recyclerViewPreviewTask_.setAdapter(taskPreviewRecyclerAdapter_);
        // Set start or resume button click action
        startJobButton_.setOnClickListener((view) -> LegacyJobUtil.checkLocationAndStart(StartTaskActivity.this, job_, store_));
        if (taskPreviewState_ != null) {
            //restore recycler view at same position
            layoutManager2_.onRestoreInstanceState(taskPreviewState_);

        }

        // Paired with the unregister in onStop, so onNetworkChanged only fires while the screen is
        // started.
        NetworkUtil.listenForNetworkChanges(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must mirror the registration in onStart, or the listener would keep firing after the
        // screen stops.
        NetworkUtil.stopListeneingForNetworkChanges(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        chatButtonView.refresh();

        // Rechecked on every resume so that notes read on the store details screen clear the dot
        // on return.
        if (store_ != null && store_.hasUnreadNotes()) {
            unreadNotesIndicatorView.setVisibility(View.VISIBLE);
        } else {
            unreadNotesIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the JobModel built in onCreate once the screen is gone.
        jobModel.destroy();
    }

    private void updateStartButtonUI() {
        // update start button depending on job state conditions
        if (job_ == null || job_.getDateStartAfter() == null) {
            // With no job or no start-after date the buttons keep their layout defaults and the
            // task list is not rebuilt.
            return;
        }

        Date dateCompleted = job_.getDateCompleted();
        Date dateStarted = job_.getDateStarted();
        boolean isRunning = dateStarted != null;
        // Formats like "3/5 2:07PM" for March 5 at 2:07 in the afternoon; used both for the
        // start-after label and the started label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d h:mma");

        // A job that cannot start yet, or that belongs to someone else, shows no buttons at all;
        // only the owner sees the "can be started" date.
        if (job_.getDateStartAfter().after(new Date()) || !job_.isMine()) {
            String dateString = getResources().getString(R.string.job_can_be_started) + " " + simpleDateFormat.format(job_.getDateStartAfter());
            taskStartDate_.setText(dateString);
            startJobButton_.setVisibility(View.GONE);
            quitJobButton_.setVisibility(View.GONE);
            buttonLL_.setVisibility(View.GONE);
            taskStartDate_.setVisibility(job_.isMine() ? View.VISIBLE : View.GONE);
        } else {
            // configure start/resume job button
            startJobButton_.setText(getString(isRunning ? R.string.resume : R.string.start));
            //set the button visibility
            startJobButton_.setVisibility(View.VISIBLE);
            // Quit is offered only after the job has started, and the started date is shown only
            // then; before that the button reads start, after it resume.
            quitJobButton_.setVisibility(isRunning ? View.VISIBLE : View.GONE);
            taskStartDate_.setVisibility(isRunning ? View.VISIBLE : View.GONE);
            buttonLL_.setVisibility(View.VISIBLE);
            String dateString = isRunning ? (getResources().getString(R.string.this_jyve_was_started) + " " + simpleDateFormat.format(job_.getDateStarted())) : "";
            taskStartDate_.setText(dateString);
        }

        // Runs after the branches above, so a completed date always overrides them and hides both
        // buttons.
        if (job_.getDateCompleted() != null) {
            // change start button to completed date
            taskStartDate_.setText(getString(R.string.job_completed));
            startJobButton_.setVisibility(View.GONE);
            quitJobButton_.setVisibility(View.GONE);
            taskStartDate_.setVisibility(View.VISIBLE);
            buttonLL_.setVisibility(View.GONE);
        }

        ArrayList<RealmJob> jobs = new ArrayList<>();
        ArrayList<RealmTask> tasks = new ArrayList<>();

        if (job_ != null) {
            jobs.add(job_);
            tasks.addAll(job_.getTasks());
        }

        // A new adapter is created from the current tasks on each call, which is why onPause saves
        // and onStart restores the scroll state.
        taskPreviewRecyclerAdapter_ = new TaskPreviewRecyclerAdapter(tasks);
        recyclerViewPreviewTask_.setAdapter(taskPreviewRecyclerAdapter_);

        // An empty or missing description leaves whatever text the view already had.
        if (job_.getDescription() != null && job_.getDescription().length() > 0) {
            taskDescription_.setText(job_.getDescription());
        }
    }

    private void configureCases() {
        if (job_ == null || !job_.hasCaseBreakdown()) {
            caseContainer_.setVisibility(View.GONE);
        } else {
            // show case breakdown
            caseContainer_.setVisibility(View.VISIBLE);

            // set texts
            jyverResponsibleFor_.setText(job_.isShared() ? R.string.you_share_this_delivery : R.string.you_are_responsible_for);
            // The estimate notice appears only for estimated counts; actual counts fill the
            // per-category rows below instead.
            jyverDeliveryInfo_.setVisibility(job_.isActualCaseCount() ? View.GONE : View.VISIBLE);

            if (!job_.isActualCaseCount()) {
                // Estimated counts show dashes in every category, and only the totals appear,
                // inside the notice text.
                deliveryGroceryValueTV_.setText("-");
                deliveryDairyValueTV_.setText("-");
                deliveryFrozenValueTV_.setText("-");
                deliveryTotalValueTV_.setText(R.string.dash_cases);

                myGroceryValueTV_.setText("-");
                myDairyValueTV_.setText("-");
                myFrozenValueTV_.setText("-");
                myTotalValueTV_.setText(R.string.dash_cases);

                // within two hours of the start time the counts are still estimates;
                // show the not-updated text with a support link
                if (job_.getDateStartAfter() != null && (new Date()).getTime() > job_.getDateStartAfter().getTime() - 7200000L) {
                    // From two hours before the start-after time (7200000 ms = 2 × 60 × 60 ×
                    // 1000), the not-updated wording is used: with a start at 10:00, it applies
                    // from 08:00 on, and earlier the plain estimate wording is shown.
                    jyverDeliveryInfo_.setText(getString(R.string.total_estimated_case_count_not_updated, job_.getDeliveryCaseCounts().getTotal(), job_.getMyCaseCounts().getTotal()));
                    // Must come after setText, because the link is built from the text already in
                    // the view.
                    addMissionControlLink();
                } else {
                    jyverDeliveryInfo_.setText(getString(R.string.total_estimated_case_count, job_.getDeliveryCaseCounts().getTotal(), job_.getMyCaseCounts().getTotal()));
                }

                // Skips the per-category fill, which only applies to actual counts.
                return;
            }

            // fill in case stats

            // delivery counts
            if (job_.getDeliveryCaseCounts().getDairyFrozen() != null) {
                // joint refrigerated/frozen count
                deliveryFrozenTV_.setVisibility(View.GONE);
                // A combined refrigerated/frozen value collapses the frozen row and relabels the
                // dairy row to carry both.
                deliveryFrozenValueTV_.setVisibility(View.GONE);
                deliveryDairyTV_.setText(R.string.refrigerated_frozen);
                deliveryDairyValueTV_.setText(job_.getDeliveryCaseCounts().getDairyFrozenString());
            } else {
                deliveryFrozenTV_.setVisibility(View.VISIBLE);
                deliveryFrozenValueTV_.setVisibility(View.VISIBLE);
                deliveryDairyTV_.setText(R.string.refrigerated);
                deliveryDairyValueTV_.setText(job_.getDeliveryCaseCounts().getDairyString());
                deliveryFrozenValueTV_.setText(job_.getDeliveryCaseCounts().getFrozenString());
            }

            deliveryGroceryValueTV_.setText(job_.getDeliveryCaseCounts().getGroceryString());
            deliveryTotalValueTV_.setText(job_.getDeliveryCaseCounts().getTotalString(this));

            // my counts
            if (job_.getMyCaseCounts().getDairyFrozen() != null) {
                // Same collapse rule as the delivery counts, applied independently, so one side
                // can be combined while the other is split.
                myFrozenTV_.setVisibility(View.GONE);
                myFrozenValueTV_.setVisibility(View.GONE);
                myDairyTV_.setText(R.string.refrigerated_frozen);
                myDairyValueTV_.setText(job_.getMyCaseCounts().getDairyFrozenString());
            } else {
                myFrozenTV_.setVisibility(View.VISIBLE);
                myFrozenValueTV_.setVisibility(View.VISIBLE);
                myDairyTV_.setText(R.string.refrigerated);
                myDairyValueTV_.setText(job_.getMyCaseCounts().getDairyString());
                myFrozenValueTV_.setText(job_.getMyCaseCounts().getFrozenString());
            }

            myGroceryValueTV_.setText(job_.getMyCaseCounts().getGroceryString());
            myTotalValueTV_.setText(job_.getMyCaseCounts().getTotalString(this));
        }
    }

    private void addMissionControlLink() {
        // Copies the current notice text so a span can be laid over the support label inside it.
        SpannableString spannableString = new SpannableString(jyverDeliveryInfo_.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // ACTION_DIAL opens the dialer with the support number filled in, so no call
                // permission is needed here, unlike the store call.
                Intent dial_intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getResources().getString(R.string.jyve_support_phone_number)));
                startActivity(dial_intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                super.updateDrawState(paint);
                // Styles the link as bold, colored, non-underlined text instead of the default
                // underlined link look.
                paint.setUnderlineText(false);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(getResources().getColor(R.color.watermelon));
            }
        };

        String supportLabel = getResources().getString(R.string.jyve_support);
        // Locates the localized support label inside the notice; the span covers that label from
        // its start up to its exclusive end.
        int supportLabelStart = spannableString.toString().indexOf(supportLabel);
        int supportLabelEnd = supportLabelStart + supportLabel.length();

        // When the label is not in the text, only an error is logged and the notice stays plain
        // text.
        if (supportLabelStart != -1) {
            spannableString.setSpan(clickableSpan, supportLabelStart, supportLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            log.error("span error");
        }

        jyverDeliveryInfo_.setText(spannableString);
        // Without LinkMovementMethod the span would not receive taps, and the transparent
        // highlight removes the tap flash.
        jyverDeliveryInfo_.setMovementMethod(LinkMovementMethod.getInstance());
        jyverDeliveryInfo_.setHighlightColor(Color.TRANSPARENT);
    }

    private void handleCallStoreNotification(JSONObject notificationPayload) {
        JSONObject additionalData = notificationPayload.optJSONObject("additionalData");
        // optString yields an empty string rather than null for a missing key, so the empty check
        // below is the one that stops the dialog.
        String phoneNumber = additionalData.optString("phone_number");
        String title = notificationPayload.optString("title");
        String body = notificationPayload.optString("body");
        // optString returns "" when the number is missing
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return;
        }

        // The dialog shows the notification's own title and body; Call places the call, and "Got
        // it!" only dismisses.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(StartTaskActivity.this, R.style.JyveMaterialDialogTheme);
        builder.setMessage(body)
                .setTitle(title)
                .setPositiveButton("Call", (dialog, id) -> {
                    Intent phoneIntent = new Intent(Intent.ACTION_CALL);
                    phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
                    // ACTION_CALL needs CALL_PHONE, so without it the permission is requested and
                    // the tap ends here; the user taps Call again once the dialog reopens after
                    // the grant.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST_CODE);
                        return;
                    }
                    // Reached only with permission already granted.
                    startActivity(phoneIntent);
                })
                .setNegativeButton("Got it!", (dialog, id) -> {
                    dialog.dismiss();
                });
        builder.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call permission request is handled; other codes fall through silently.
        if (requestCode == CALL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                log.debug("User granted phone access.");
                // Reopens the call dialog from the saved payload rather than calling at once, so
                // the call still needs a second confirmation.
                handleCallStoreNotification(notificationPayload);
            } else {
                log.debug("User did not grant phone access");
            }
        }
    }

    @Override
    public void onModelChange() {
        // A load with no job keeps the current job_ and views unchanged, and the refresh spinner
        // keeps running.
        if (jobModel.getJob() == null) {
            return;
        }

        job_ = jobModel.getJob();
        taskPreviewRecyclerAdapter_.setList(job_.getTasks());
        taskPreviewRecyclerAdapter_.notifyDataSetChanged();
        jobRecyclerAdapter_.setList(job_);
        recyclerViewJobs_.setAdapter(jobRecyclerAdapter_);

        // View updates that depend on the new job_ run on the UI thread: card refresh, button
        // states, case counts and chat button.
        runOnUiThread(() -> {
            // Job has been updated
            jobRecyclerAdapter_.notifyDataSetChanged();
            updateStartButtonUI();
            configureCases();
            chatButtonView.refresh();
        });

        // Stops the pull-to-refresh spinner for both the initial load and manual refreshes.
        swipeContainer.setRefreshing(false);
        jobModel.trackLoadingEvent(this);
    }

    @Override
    public void onError(VolleyError error) {

        // A not-found response means the job is gone, so the screen closes whether the dialog is
        // confirmed or cancelled.
        if (error.networkResponse != null && error.networkResponse.statusCode == NetworkUtil.NOT_FOUND_HTTP_CODE) {
            new MaterialAlertDialogBuilder(this, R.style.JyveMaterialDialogTheme)
                    .setMessage(R.string.this_jyve_is_no_longer_available)
                    .setPositiveButton(R.string.ok, (dialog, id) -> {
                        finish();
                    })
                    .setOnCancelListener((dialog) -> {
                        finish();
                    }).show();
            return;
        }

        // Other failures stop the spinner and show the server error, leaving the last loaded job
        // on screen.
        swipeContainer.setRefreshing(false);
        NetworkUtil.showServerErrorMessage(this, error);
    }


    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
        // refresh the job card when the network state changes
        runOnUiThread(() -> {
            // The adapter is reset and the job card redrawn on the UI thread whichever way the
            // network state changed.
            recyclerViewJobs_.setAdapter(jobRecyclerAdapter_);
            jobRecyclerAdapter_.notifyDataSetChanged();
        });
    }

    @Override
    public void onResponse(JobRequirementResponse response, VolleyError error) {
        // refresh the job card once requirement data has loaded
        if (error != null) {
            // Failed requirement loads leave the job card as it is.
            return;
        }

        // Guards against a response that arrives before the adapter exists.
        if (jobRecyclerAdapter_ != null) {
            jobRecyclerAdapter_.notifyDataSetChanged();
        }
    }
}
