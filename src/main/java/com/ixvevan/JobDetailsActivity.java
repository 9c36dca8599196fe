/*
 * Shows one job's schedule, place, pay, planned start time and action buttons, and lets the user
 * reserve, unreserve, quit or open the group chat. onCreate takes the job and store from
 * parcelable extras or looks them up in Realm by id, and sets up the screen only when both are
 * found. The setup order matters: setupViews finds the swipe container, spinner and skills-demo
 * card, which setupModel and setupButtons then use. The JobModel loads the job from the API, and
 * its listener replaces the job field and redraws the buttons and text. Swipe-to-refresh and a
 * returning lesson reload it the same way, while two JobReserveButton copies share the job and
 * store and scrolling decides which one shows.
 */
package com.ixvevan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.extensionskt.DateTools;
import com.ixvevan.extensionskt.ViewExt;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.ChatManager;
import com.ixvevan.models.APIModel;
import com.ixvevan.models.JobModel;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.sendbird.DateUtils;
import com.ixvevan.ui.jobdetail.pstdialog.PstBottomSheetDialogFragment;
import com.ixvevan.ui.jobdetail.sddialog.SkillsDemoBottomSheetDialogFragment;
import com.ixvevan.views.AssemblyItemsEarningsView;
import com.ixvevan.views.JobReserveButton;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobDetailsActivity extends AppCompatActivity {

    /**
     * Used only to log the reload that follows a finished lesson.
     */
    private Logger log = LoggerFactory.getLogger(JobDetailsActivity.class);

    private RealmStore store;
    private RealmJob job;
    private JobReserveButton reserveButton;
    private JobReserveButton floatingReserveButton;
    private Button chatBtn;
    private Button unclaimBtn;
    private Button quitBtn;

    private JobModel jobModel;
    private AssemblyItemsEarningsView assemblyItemsEarningsView;

    private SwipeRefreshLayout swipeContainer;
    private View progressSpinner;
    private View activityJobDetailsSdCardView;

    private String fromScreen;
    /**
     * Gives short dates such as "Mar 5", which are added to the planned-start text when the job
     * spans more than one day.
     */
    private SimpleDateFormat monthDayFormatter = new SimpleDateFormat("MMM d", Locale.US);

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);

        // Retrieve realm object
        Realm realm = ApplicationClass.getDefaultRealm();

        // -1 marks a missing extra; the lookups below accept only positive ids.
        int jobId = getIntent().getIntExtra("com.ixvevan.job.key", -1);
        int storeId = getIntent().getIntExtra("com.ixvevan.store.key", -1);

        // A full object passed in the intent takes precedence over the id lookups.
        job = getIntent().getParcelableExtra("com.ixvevan.job.full.object.key");
        store = getIntent().getParcelableExtra("com.ixvevan.store.full.object.key");

        fromScreen = getIntent().getStringExtra("com.ixvevan.from.screen");

        if (job == null && jobId > 0) {
            // Look up job
            job = realm.where(RealmJob.class).equalTo("id",jobId).findFirst();
        } else if (job != null) {
            // When the job came as an object, its own id replaces the extra, so setupModel loads
            // the right job even without the id extra.
            jobId = job.getId();
        }
        if (store == null && storeId > 0) {
            store = realm.where(RealmStore.class).equalTo("id",storeId).findFirst();
        }

        // With either one missing, no view is wired and the button fields stay null, which the
        // guards in refreshButtons rely on.
        if (store != null && job != null) {
            setupNavbar();
            setupViews();
            setupModel(jobId);
            setupButtons();
            updateTextViews();
            setupScrollView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 1 with RESULT_OK closes this screen as well.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
        // Request code 1001 with RESULT_OK reloads the job from the API; onModelChange then
        // redraws the screen.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            log.debug("Refreshing job details after lesson completion...");
            jobModel.loadFromAPI(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Job state can change on other screens, so the buttons are reconfigured each time this
        // one comes back.
        refreshButtons();
        trackView();
    }

    @Override
    public void onBackPressed() {
        // The system back key and the toolbar arrow both go through handleBackPress, so an open
        // assembly earnings panel closes before the activity does.
        handleBackPress();
    }

    private void setupNavbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setupJyveNavbar(this,toolbar,job.getTitle());
        toolbar.setNavigationOnClickListener(v -> handleBackPress());
    }

    private void setupButtons() {
        reserveButton = findViewById(R.id.job_reserve_btn);
        floatingReserveButton = findViewById(R.id.floating_job_reserve_btn);
        chatBtn = findViewById(R.id.chat_btn);
        unclaimBtn = findViewById(R.id.unclaim_btn);
        quitBtn = findViewById(R.id.quit_btn);

        setupJobReserveButton(reserveButton);
        setupJobReserveButton(floatingReserveButton);

        // The click listener is attached only for team jobs, and refreshButtons controls whether
        // the button can be seen at all.
        if (job.getTeams().size() > 0) {
            // Only provide a group chat for multi-jyver jobs
            chatBtn.setOnClickListener(v -> ChatManager.showChatForJob(this,job));
        }

        activityJobDetailsSdCardView.setOnClickListener(v -> onPromptSkillsDemoDialog());
        unclaimBtn.setOnClickListener(v -> {
            // The callback hands the id string to the main reserve button only, and that button
            // updates its own state.
            LegacyJobUtil.checkAndUnreserveJob(JobDetailsActivity.this, job, (String jobId) -> {
                reserveButton.unreserveJob(job, jobId);
            });
        });

        quitBtn.setOnClickListener(v -> {
            // Once a quit is confirmed, refreshButtons runs so that the unclaim and quit buttons
            // match the new state.
            LegacyJobUtil.confirmQuitJob(JobDetailsActivity.this, job, JobDetailsActivity.this::refreshButtons);
        });

        // This draws the buttons once now; onResume and the model listener repeat it later.
        refreshButtons();
    }

    private void setupJobReserveButton(JobReserveButton jobReserveButton) {
        jobReserveButton.setJob(job);
        jobReserveButton.setStore(store);
        jobReserveButton.setFromScreen(fromScreen);
        jobReserveButton.setShowCountdown(true);
        // Both copies take the same job, store and source screen, so they always show the same
        // state.
        jobReserveButton.configure();

        jobReserveButton.setOnClickListener(v -> {
            reserveButton.handleTap(JobDetailsActivity.this);
        });
        jobReserveButton.setListener(new JobReserveButton.JobReserveButtonListener() {
            @Override
            public void onIdle() {
                // When a reserve action settles, the job is read again from the model and the
                // buttons are redrawn.
                job = jobModel.getJob();
                refreshButtons();
            }

            @Override
            public void onJobClaimed(RealmJob job) {
                // After a claim the user is asked for a planned start time; onPromptPstDialog does
                // nothing for jobs that don't need one.
                onPromptPstDialog();
            }

            @Override
            public void onSyncing() {}

            @Override
            public void onSyncError() {}

            @Override
            public void onRequiresPst(RealmJob job) {
                onPromptPstDialog();
            }
        });
    }

    private void updateTextViews() {
        // This also runs from the model listener after a network load, and the guard stops it from
        // touching views once the screen is closing.
        if (isFinishing()) {
            return;
        }

        TextView dateTv = findViewById(R.id.date_tv);
        TextView timeDescriptionTv = findViewById(R.id.time_description_tv);
        TextView durationTv = findViewById(R.id.duration_tv);
        TextView locationTv = findViewById(R.id.location_tv);
        TextView addressTv = findViewById(R.id.address_tv);
        TextView earningsTv = findViewById(R.id.earnings_tv);
        TextView earningsDescriptionTv = findViewById(R.id.earnings_description_tv);
        TextView viewItemTypesTv = findViewById(R.id.view_item_types_tv);
        TextView expectTextTv = findViewById(R.id.expect_text);
        TextView referenceNumberTv = findViewById(R.id.reference_number_tv);
        // Shows a full day name, for example "Tuesday, Mar 5".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMM d", Locale.US);

        dateTv.setText(dateFormat.format(job.getDateStartAfter()));
        timeDescriptionTv.setText(job.getTimeExpectationDescription());
        durationTv.setText(String.format("~%s", Util.buildDurationString(job.getDuration())));
        locationTv.setText(store.getChainNameWithPrimarySelfId());
        addressTv.setText(String.format("%s, %s, %s", store.getAddress(), store.getCity(), store.getState()));

        // The price is a string and must parse as a number. A zero or negative value hides the
        // icon, the amount and its description.
        double price = Double.parseDouble(job.getPrice());
        if (price > 0) {
            earningsTv.setText(job.buildPayoutString(this, true));
        } else {
            ImageView earningsIv = findViewById(R.id.earnings_iv);
            earningsIv.setVisibility(View.GONE);
            earningsDescriptionTv.setVisibility(View.GONE);
            earningsTv.setVisibility(View.GONE);
        }

        // For assembly jobs the description changes, and a link appears that fills and opens the
        // per-item earnings panel.
        if (job.getType() == Job.JobType.ASSEMBLY) {
            earningsDescriptionTv.setText(R.string.assembly_earnings_desc);
            viewItemTypesTv.setVisibility(View.VISIBLE);
            viewItemTypesTv.setOnClickListener(v -> {
                assemblyItemsEarningsView.populateWithJobData(job);
                assemblyItemsEarningsView.show();
            });
        }

        expectTextTv.setText(job.getDescription());
        referenceNumberTv.setText(getString(R.string.reference_number, job.getReferenceNumber()));

        TextView plannedStartTimeSubtitleTextView = findViewById(R.id.activityJobDetailPstSubtitleTextView);
        View pstViewGroup = findViewById(R.id.activityJobDetailPstContainer);
        plannedStartTimeSubtitleTextView.setOnClickListener(view -> onPstSubtitleClicked());

        // Show PST info if job is reserved and requires PST
        if (job.isMine() && job.requiresPst()) {
            pstViewGroup.setVisibility(View.VISIBLE);

            // The selected state marks that a start time has been set. The text shows a one-hour
            // window that starts at the planned time.
            if (job.hasPlannedStartTime()) {
                plannedStartTimeSubtitleTextView.setSelected(true);

                String pstSubtitle = getString(R.string.format_pst_subtitle_job_detail,
                        DateUtils.formatTimeWithMarker(job.getPlannedStartTime().getTime()),
                        DateUtils.formatTimeWithMarker(DateTools.Companion.oneHourLater(job.getPlannedStartTime()).getTime()));
                // If the job starts and expires on the same day, no date is needed. Otherwise the
                // date of the planned start is added, as in "... on Mar 5". The trailing space
                // keeps a gap before the pencil icon that is added at the end.
                if (DateTools.Companion.isSameDay(job.getDateStartAfter(), job.getExpiryDate())) {
                    plannedStartTimeSubtitleTextView.setText(pstSubtitle + " ");
                } else {
                    plannedStartTimeSubtitleTextView.setText(pstSubtitle + " on " + monthDayFormatter.format(job.getPlannedStartTime()) + " ");
                }
                ViewExt.Companion.setImageSpanAtTheEnd(this, plannedStartTimeSubtitleTextView, R.drawable.ic_planned_start_time_pencil);
            } else {
                // With no start time set, a warning appears with a red pencil icon, and tapping it
                // opens the same dialog.
                plannedStartTimeSubtitleTextView.setText(R.string.warn_please_set_planned_start_time);
                plannedStartTimeSubtitleTextView.setSelected(false);

                ViewExt.Companion.setImageSpanAtTheEnd(this, plannedStartTimeSubtitleTextView, R.drawable.ic_planned_start_time_pencil_red);
            }
        } else {
            pstViewGroup.setVisibility(View.GONE);
        }

        // The skills-demo card needs both eligibility and a planned start time.
        if (job.isJyveAlongEligible() && job.hasPlannedStartTime()) {
            activityJobDetailsSdCardView.setVisibility(View.VISIBLE);
        } else {
            activityJobDetailsSdCardView.setVisibility(View.GONE);
        }
    }

    private void onPstSubtitleClicked() {
        onPromptPstDialog();
    }

    private void onPromptPstDialog() {
        // Jobs that don't need a planned start time get no dialog, so this method is safe to call
        // after any claim.
        if (job.requiresPst()) {
            PstBottomSheetDialogFragment fragment = PstBottomSheetDialogFragment.Companion.newInstance(job.getId());
            fragment.show(getSupportFragmentManager(), "PstBottomSheetDialogFragment");
        }
    }

    private void onPromptSkillsDemoDialog() {
        SkillsDemoBottomSheetDialogFragment fragment = SkillsDemoBottomSheetDialogFragment.Companion.newInstance(job.getId());
        fragment.show(getSupportFragmentManager(), "SkillsDemoBottomSheetDialogFragment");
    }

    private void setupViews() {
        // Assembly
        assemblyItemsEarningsView = findViewById(R.id.assembly_items_earnings_view);

        swipeContainer = findViewById(R.id.job_details_swipe_container);
        progressSpinner = findViewById(R.id.progress_spinner);
        activityJobDetailsSdCardView = findViewById(R.id.activityJobDetailsSdCardView);

        // A pull to refresh reloads from the API; the listener in setupModel stops the refresh
        // animation on success or error.
        swipeContainer.setOnRefreshListener(() -> {
            jobModel.loadFromAPI(JobDetailsActivity.this);
        });
    }

    @SuppressWarnings("deprecation")
    private void setupScrollView() {
        // Tuck away the floating reserve button when the normal button is showing
        final ScrollView scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23, so older devices keep the inline
        // button and never show the floating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                checkFloatingReserveButton(v);
            });
        }
        else {
            // We're on pre-marshmallow, let's revert to the normal button and hide the floating one
            reserveButton.setVisibility(View.VISIBLE);
            floatingReserveButton.setVisibility(View.GONE);
        }

        // The listener removes itself, so the check runs once, after the first layout, when the
        // buttons have real positions.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkFloatingReserveButton(scrollView);
                }
            }
        });
    }

    private void checkFloatingReserveButton(View scrollView) {
        // The inline button's place on screen is the container's Y plus the button's Y, less the
        // scroll offset. For example, a floating button at 1500 with 200 + 1600 - 400 = 1400 shows
        // the inline button, because it is already above the floating one.
        if (floatingReserveButton.getY() > swipeContainer.getY() + reserveButton.getY() - scrollView.getScrollY()) {
            reserveButton.setVisibility(View.VISIBLE);
            floatingReserveButton.setVisibility(View.GONE);
        }
        else {
            floatingReserveButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the inline button's space, so the content doesn't shift as the two
            // swap.
            reserveButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setupModel(int jobId) {
        // Model Listener
        jobModel = new JobModel(jobId, ApplicationClass.getDefaultRealm());
        jobModel.setListener(new APIModel.JyveModelListener() {
            @Override
            public void onModelChange() {
                // The job is taken from the model again after every load, so the screen shows the
                // refreshed object.
                job = jobModel.getJob();
                swipeContainer.setRefreshing(false);
                progressSpinner.setVisibility(View.GONE);
                refreshButtons();
                updateTextViews();
            }
            @Override
            public void onError(VolleyError error) {
                swipeContainer.setRefreshing(false);
                progressSpinner.setVisibility(View.GONE);
                // On failure the old job stays on screen, and only the loading indicators are
                // cleared.
                NetworkUtil.showServerErrorMessage(JobDetailsActivity.this,error);
            }
        });
        // Show progress spinner
        progressSpinner.setVisibility(View.VISIBLE);
        // This first load starts as soon as the activity is created; the spinner stays visible
        // until a callback arrives.
        jobModel.loadFromAPI(JobDetailsActivity.this);
    }

    private void refreshButtons() {
        // These fields are null when onCreate skipped setup, and the screen may be closing when an
        // async callback arrives.
        if (isFinishing() || reserveButton == null || floatingReserveButton == null) {
            return;
        }

        reserveButton.configure();
        floatingReserveButton.configure();

        // Chat is shown only for team jobs that the user holds.
        boolean jyvingOfInterest = job.isMine() && job.getTeams().size() > 0;
        chatBtn.setVisibility( jyvingOfInterest ? View.VISIBLE : View.GONE);

        boolean alreadyStarted = job.isStarted();
        // A job can be unclaimed only before it starts; once it has started, quitting takes its
        // place. The quit button depends only on the started flag.
        unclaimBtn.setVisibility(job.isMine() && !alreadyStarted ? View.VISIBLE : View.GONE);
        quitBtn.setVisibility(alreadyStarted ? View.VISIBLE : View.GONE);
    }

    private void handleBackPress() {
        if (assemblyItemsEarningsView != null && assemblyItemsEarningsView.isShowing()) {
            assemblyItemsEarningsView.hide();
        }
        else {
            super.onBackPressed();
        }
    }

    private void trackView() {
        // The job is null when neither an extra nor a Realm lookup found it, and then no view
        // event is sent.
        if (job == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("job_id", job.getId());
            // If the JSON can't be built, the exception is swallowed and no event is sent.
            TrackingUtil.trackEvent(this, "job_details__view", json, true);
        }
        catch (JSONException je) {}
    }
}
