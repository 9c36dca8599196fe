/*
 * Renders one job as a card: title, detail chips, a start or reserve button, an optional claim
 * countdown, a planned-start-time label and an optional time-range selector, and opens a details
 * screen when the card is tapped. A caller fills it through populateWithData, which records the
 * job in hintJob. The public methods that take a job id act only when that id matches the recorded
 * job, so a caller holding a stale id cannot change a card that now shows another job. The
 * countdown is a self-reposting Runnable on countdownHandler; it is cancelled on every repopulate
 * and on detach, and resumed on attach. Button taps and reserve-sync events flow back to the host
 * through JobInfoViewListener and the host activity.
 */
package com.ixvevan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvevan.ApplicationClass;
import com.ixvevan.DeliveryDetailsActivity;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.Util;
import com.ixvevan.extensionskt.DateTools;
import com.ixvevan.extensionskt.ViewExt;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.sendbird.DateUtils;
import com.ixvevan.ui.views.button.SimpleLoadingButton;
import com.ixvevan.ui.views.timerangescroll.TimeRangeScrollView;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JobInfoView extends RelativeLayout {

    protected View rootView;
    protected TextView title;
    protected TextView timeDescription;
    protected ChipGroup detailsChipGroup;
    protected JobReserveButton reserveButton;
    protected Button startButton;
    protected TextView countdown;
    protected ProgressBar spinner;
    protected ImageView checkmark;
    protected ImageView deliveryIcon;
    protected View viewDetails;
    private TimeRangeScrollView viewJobCardTimeSelector;
    private View viewJobCardTimeSelectorContainer;
    public SimpleLoadingButton viewJobCardTimeSelectoSaveBtn;
    private TextView viewJobInfoPlannedStartTime;
    /**
     * Formats dates as abbreviated month and day in US English, e.g. a planned start on the fifth
     * of March prints as "Mar 5"; used only when a job's window spans more than one day.
     */
    private SimpleDateFormat monthDayFormatter = new SimpleDateFormat("MMM d", Locale.US);
    public View errorView;
    /**
     * Read only by populateTimeSelector, so it must be set before populateWithData to decide
     * whether a missing planned start time shows a red warning or hides the label.
     */
    private boolean isTimeSelectorAvailable;

    /**
     * A non-null handler marks the countdown as running; startCountdownTimerIfNeeded does nothing
     * while it is set, which is why populateWithData clears it first.
     */
    protected Handler countdownHandler;
    /**
     * Kept so onAttachedToWindow can repost the same tick after a detach removed it.
     */
    private Runnable countdownRunnable;
    /**
     * The job last passed to populateWithData; null until then, and every id-keyed method compares
     * against it.
     */
    private RealmJob hintJob;
    /**
     * Must be set before a claim succeeds or a planned-start-time prompt fires, since both paths
     * call it without a null check.
     */
    protected JobInfoViewListener listener;

    /**
     * Callbacks to the host: a successful claim from the reserve button, and a request to show the
     * planned-start-time dialog for a job that requires one.
     */
    public interface JobInfoViewListener {
        void onJobClaimed(RealmJob job);

        void onPromptPstDialog(RealmJob job);
    }

    public JobInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Instances of DeliveryDetailsJobInfoView get a separate layout; any id below that is
        // absent from the inflated layout leaves its field null, and the methods using that field
        // would then throw.
        if (this instanceof DeliveryDetailsJobInfoView) {
            inflater.inflate(R.layout.delivery_job_info_view, this, true);
        } else {
            inflater.inflate(R.layout.job_info_view, this, true);
        }

        rootView = findViewById(R.id.info_view_root);
        title = findViewById(R.id.title_tv);
        timeDescription = findViewById(R.id.time_description_tv);
        detailsChipGroup = findViewById(R.id.details_cg);
        reserveButton = findViewById(R.id.reserve_button);
        startButton = findViewById(R.id.start_jyve_button);
        countdown = findViewById(R.id.countdown_tv);
        spinner = findViewById(R.id.loading_spinner);
        checkmark = findViewById(R.id.checkmark_iv);
        deliveryIcon = findViewById(R.id.delivery_iv);
        viewDetails = findViewById(R.id.view_details_btn);
        viewJobCardTimeSelector = findViewById(R.id.viewJobCardTimeSelector);
        viewJobCardTimeSelectorContainer = findViewById(R.id.viewJobCardTimeSelectorContainer);
        viewJobCardTimeSelectoSaveBtn = findViewById(R.id.viewJobCardTimeSelectoSaveBtn);
        viewJobInfoPlannedStartTime = findViewById(R.id.viewJobInfoPlannedStartTime);
        errorView = findViewById(R.id.viewJobCardTimeSelectorErrorView);
    }

    public void setListener(JobInfoViewListener listener) {
        this.listener = listener;
    }

    /**
     * Despite the getter-like name this only stores the flag; it takes effect on the next
     * populateWithData.
     */
    public void isTimeSelectorAvailable(boolean onlyTimeSelector) {
        isTimeSelectorAvailable = onlyTimeSelector;
    }

    /**
     * Ignored when the id does not match the shown job or the selector container is hidden, so an
     * error cannot appear under a collapsed selector.
     */
    public void setTimeRangeErrorVisibility(boolean show, int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            if (viewJobCardTimeSelectorContainer.getVisibility() != View.GONE) {
                if (show) {
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setPstSaveBtnToDefaultState(int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            setPstSaveBtnToDefaultState();
        }
    }

    /**
     * True only when the id matches, the selector container is not GONE and the error view is not
     * GONE; every other case yields false, never null.
     */
    public Boolean hintTimeSelectorErrorVisibilityForJob(int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            if (viewJobCardTimeSelectorContainer.getVisibility() != View.GONE) {
                return errorView.getVisibility() != View.GONE;
            }

            return false;
        }

        return false;
    }

    /**
     * Reports whether the selector is expanded for this job; false for any other id.
     */
    public Boolean hintTimeSelectorVisibilityForJob(int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            return viewJobCardTimeSelectorContainer.getVisibility() != View.GONE;
        }

        return false;
    }

    /**
     * Returns the time currently scrolled to in the selector, or null when the id does not match
     * or the selector is collapsed.
     */
    public Date hintTimeSelectedForJob(int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            if (viewJobCardTimeSelectorContainer.getVisibility() != View.GONE) {
                return viewJobCardTimeSelector.getTime();
            }

            return null;
        }

        return null;
    }

    /**
     * Expands the selector; with a time it scrolls there and marks the selector active, with null
     * it is shown in its inactive state.
     */
    public void expandTimeRangeForJob(int jobId, Date scrollToTime) {
        if (hintJob != null && hintJob.getId() == jobId) {
            viewJobCardTimeSelectorContainer.setVisibility(VISIBLE);
            if (scrollToTime != null) {
                viewJobCardTimeSelector.goToTime(scrollToTime);
                viewJobCardTimeSelector.setActiveState(true);
            } else {
                viewJobCardTimeSelector.setActiveState(false);
            }
        }
    }

    public void collapseTimeRangeForJob(int jobId) {
        if (hintJob != null && hintJob.getId() == jobId) {
            viewJobCardTimeSelectorContainer.setVisibility(GONE);
        }
    }

    /**
     * Records the job as hintJob and rebuilds the card from it: chips are cleared and re-added,
     * and the visibility of the buttons, countdown, delivery parts and time selector is set on
     * each call.
     */
    public void populateWithData(final RealmJob hintJob, final RealmStore store, final String fromScreen) {
        this.hintJob = hintJob;
        title.setText(hintJob.getTitle());
        timeDescription.setText(hintJob.getTimeExpectationDescription());

        // Chips from the previous job are dropped before the new set is added.
        detailsChipGroup.removeAllViews();

        // The price is a string parsed as a number; a chip shows only for a positive amount, and a
        // non-numeric price makes parseDouble throw a NumberFormatException out of this method.
        if (Double.parseDouble(hintJob.getPrice()) > 0) {
            addChip(hintJob.buildPayoutString(getContext(), false));
        }

        if (hintJob.getDuration() != 0) {
            // The duration text gets a leading tilde, e.g. a formatted duration X shows as "~X"; a
            // zero duration adds no chip.
            addChip(String.format("~%s", Util.buildDurationString(hintJob.getDuration())));
        }

        if (hintJob.isShared()) {
            addChip(getResources().getString(R.string.shared));
        }

        // The attending-count chip shows only on the user's own job, with at least one claimed,
        // and only while the job has not been upgraded.
        if (hintJob.getClaimedJyveAlongCount() > 0 && !hintJob.isUpgradedToJyveAlong() && hintJob.isMine()) {
            addChip(getResources().getString(R.string.x_attending, hintJob.getClaimedJyveAlongCount()));
        }

        // Own jobs show the start button and keep the reserve button INVISIBLE rather than GONE,
        // so it still takes its layout space; other jobs show the reserve button and remove the
        // start button entirely.
        if (hintJob.isMine()) {
            reserveButton.setVisibility(View.INVISIBLE);
            startButton.setVisibility(View.VISIBLE);

            configureStartButton(hintJob, store);
        } else {
            reserveButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);

            configureReserveButton(hintJob, store, fromScreen);
        }

        // Cancels any pending tick for the previous job and clears the handler; without this reset
        // startCountdownTimerIfNeeded would see a handler and never start a countdown for this
        // job.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        countdownHandler = null;
        // The countdown is hidden on the my_jyves screen even when the job is claimable soon.
        if (hintJob.isClaimableSoon() && !"my_jyves".equals(fromScreen)) {
            countdown.setVisibility(View.VISIBLE);
            startCountdownTimerIfNeeded(hintJob, store, fromScreen);
        } else {
            countdown.setVisibility(View.GONE);
        }

        // A tap opens delivery details when the job belongs to a delivery, otherwise job details,
        // and always passes the source screen.
        rootView.setOnClickListener(view -> {
            Intent intent;
            if (hintJob.getDelivery() != null) {
                intent = new Intent(getContext(), DeliveryDetailsActivity.class);
                intent.putExtra("com.ixvevan.delivery.id", hintJob.getDelivery().getId());
            } else {
                intent = new Intent(getContext(), JobDetailsActivity.class);
            }

            intent.putExtra("com.ixvevan.from.screen", fromScreen);

            // A short-lived default Realm is opened only to check whether the job is stored; if it
            // is, just the id travels in the intent, otherwise the job object itself is put as an
            // extra. The instance is closed before the activity starts.
            Realm realm = Realm.getDefaultInstance();
            if (realm.where(RealmJob.class).equalTo("id", hintJob.getId()).findFirst() != null) {
                intent.putExtra("com.ixvevan.job.key", hintJob.getId());
            } else {
                // the job isn't stored in Realm, so pass the whole object along
                intent.putExtra("com.ixvevan.job.full.object.key", hintJob);
            }
            realm.close();

            // Same rule for the store: a store attached to a Realm is passed by id, a detached one
            // as the whole object; a null store adds no extra.
            if (store != null) {
                if (store.getRealm() != null) {
                    intent.putExtra("com.ixvevan.store.key", store.getId());
                } else {
                    intent.putExtra("com.ixvevan.store.full.object.key", store);
                }
            }

            getContext().startActivity(intent);
        });

        // Deliveries with more than one job hide the details link, the delivery icon and the time
        // text; a single-job delivery shows an arrived or truck icon depending on whether it was
        // delivered, and replaces the title with the brand delivery string.
        if (hintJob.getDelivery() != null) {
            if (LegacyJobUtil.getJobsInDelivery(hintJob.getDelivery().getId(), true).size() > 1) {
                viewDetails.setVisibility(View.INVISIBLE);
                deliveryIcon.setVisibility(GONE);
                timeDescription.setVisibility(GONE);
            } else {
                viewDetails.setVisibility(View.VISIBLE);
                deliveryIcon.setVisibility(View.VISIBLE);
                timeDescription.setVisibility(View.VISIBLE);
                deliveryIcon.setImageResource(hintJob.getDelivery().hasBeenDelivered() ? R.drawable.ic_delivery_arrived : R.drawable.ic_truck);

                title.setText(getResources().getString(R.string.brand_delivery, hintJob.getBrandName()));
            }
        } else {
            viewDetails.setVisibility(View.VISIBLE);
            deliveryIcon.setVisibility(View.GONE);
            timeDescription.setVisibility(View.VISIBLE);
        }

        populateTimeSelector(hintJob);
    }

    /**
     * Clears the error and collapses the selector on every populate, then sets up the label, which
     * is shown only for the user's own job that requires a planned start time.
     */
    private void populateTimeSelector(RealmJob hintJob) {
        errorView.setVisibility(View.GONE);
        viewJobCardTimeSelectorContainer.setVisibility(GONE);
        // Each tap on the label goes through onEditPlannedStartTime, which reads the recorded
        // hintJob rather than this parameter.
        viewJobInfoPlannedStartTime.setOnClickListener(view -> onEditPlannedStartTime());

        if (hintJob.isMine() && hintJob.requiresPst()) {
            viewJobInfoPlannedStartTime.setVisibility(View.VISIBLE);

            if (hintJob.getPlannedStartTime() != null) {
                viewJobInfoPlannedStartTime.setVisibility(View.VISIBLE);
                // The label is "Planned start time " followed by a window running from the planned
                // start to one hour after it.
                String subtitle = "Planned start time " + getContext().getString(R.string.format_pst_subtitle_job_detail,
                        DateUtils.formatTimeWithMarker(hintJob.getPlannedStartTime().getTime()),
                        DateUtils.formatTimeWithMarker(DateTools.Companion.oneHourLater(hintJob.getPlannedStartTime()).getTime())
                );

                // When the job's start-after and expiry dates fall on the same day the date is
                // left out; otherwise " on " and the month-day are appended, e.g. "... on Mar 5".
                // The trailing space separates the text from the pencil icon added at its end.
                if (DateTools.Companion.isSameDay(hintJob.getDateStartAfter(), hintJob.getExpiryDate())) {
                    viewJobInfoPlannedStartTime.setText(subtitle + " ");
                } else {
                    viewJobInfoPlannedStartTime.setText(subtitle + " on " + monthDayFormatter.format(hintJob.getPlannedStartTime()) + " ");
                }
                // A set time uses the selected state and a plain pencil; a missing one below uses
                // the unselected state and a red pencil.
                viewJobInfoPlannedStartTime.setSelected(true);
                ViewExt.Companion.setImageSpanAtTheEnd(getContext(), viewJobInfoPlannedStartTime, R.drawable.ic_planned_start_time_pencil);
            } else {
                // Without a planned start, the warning appears only when the time selector is
                // available; otherwise the label is hidden.
                if (isTimeSelectorAvailable) {
                    viewJobInfoPlannedStartTime.setSelected(false);
                    viewJobInfoPlannedStartTime.setText(R.string.warn_please_set_planned_start_time);
                    ViewExt.Companion.setImageSpanAtTheEnd(getContext(), viewJobInfoPlannedStartTime, R.drawable.ic_planned_start_time_pencil_red);
                } else {
                    viewJobInfoPlannedStartTime.setVisibility(View.GONE);
                }
            }
        } else {
            viewJobInfoPlannedStartTime.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the inline scroll selector: its range runs from the job's start-after date to its
     * expiry, and its active state drives the save button, enabled when active and disabled when
     * not.
     */
    private void populateTimeSelectorLegacy(RealmJob hintJob) {
        errorView.setVisibility(View.GONE);
        viewJobInfoPlannedStartTime.setVisibility(View.GONE);
        viewJobCardTimeSelector.setRange(hintJob.getDateStartAfter(), hintJob.getExpiryDate());
        viewJobCardTimeSelector.setOnActiveStateChangedCallback(isActive -> {
            if (isActive) {
                setPstSaveBtnToDefaultState();
            } else {
                viewJobCardTimeSelectoSaveBtn.setDisabledState();
            }
            // The callback is a value-returning function type, so the lambda must return
            // something; null serves as the empty result.
            return null;
        });

        viewJobCardTimeSelectoSaveBtn.setOnClickListener(p1 -> onPlannedStartDateSaveBtnClicked(hintJob));

        viewJobInfoPlannedStartTime.setOnClickListener(p1 -> onEditPlannedStartTime());

        viewJobCardTimeSelectorContainer.setVisibility(GONE);
        onUpdatePlannedStartTimeTextView(hintJob);

        // An existing planned start preselects that time and marks the selector active.
        if (hintJob.hasPlannedStartTime()) {
            viewJobCardTimeSelector.setActiveState(true);
            viewJobCardTimeSelector.goToTime(hintJob.getPlannedStartTime());
        }
    }

    void setPstSaveBtnToDefaultState() {
        viewJobCardTimeSelectoSaveBtn.setDefaultState();
    }

    /**
     * Hides the selector container and shows the label, either with the job-card planned-start
     * string over a one-hour window or with the set-time warning when no time exists.
     */
    private void onUpdatePlannedStartTimeTextView(RealmJob hintJob) {
        viewJobCardTimeSelectorContainer.setVisibility(GONE);
        viewJobInfoPlannedStartTime.setVisibility(View.VISIBLE);

        // set pst description text
        if (hintJob.getPlannedStartTime() != null) {
            viewJobInfoPlannedStartTime.setText(getContext().getString(R.string.format_job_card_planned_start_time,
                    LegacyDateUtil.formatTimeWithMarker(hintJob.getPlannedStartTime()),
                    LegacyDateUtil.formatTimeWithMarker(DateTools.Companion.oneHourLater(hintJob.getPlannedStartTime()))));
            viewJobInfoPlannedStartTime.setSelected(true);
        } else {
            viewJobInfoPlannedStartTime.setSelected(false);
            viewJobInfoPlannedStartTime.setText(R.string.warn_please_set_planned_start_time);
        }
    }

    /**
     * Requires populateWithData to have run and a listener to be set; jobs that do not require a
     * planned start time ignore the request.
     */
    void onEditPlannedStartTime() {
        if (hintJob.requiresPst()) {
            listener.onPromptPstDialog(hintJob);
        }
    }

    /**
     * Only switches the save button to loading; it returns to its default state through
     * setPstSaveBtnToDefaultState or the selector's active-state callback.
     */
    private void onPlannedStartDateSaveBtnClicked(RealmJob hintJob) {
        // put the button into loading state
        viewJobCardTimeSelectoSaveBtn.setLoadingState();
    }

    /**
     * Runs the full populate, then overrides the delivery parts: the plain job title replaces any
     * brand delivery title, and the icon, details link and time text are hidden whatever the
     * delivery's job count.
     */
    public void populateWithDataForDeliveryAdapter(final RealmJob hintJob, final RealmStore store, final String fromScreen) {
        populateWithData(hintJob, store, fromScreen);

        title.setText(hintJob.getTitle());
        deliveryIcon.setVisibility(View.GONE);

        viewDetails.setVisibility(View.INVISIBLE);
        timeDescription.setVisibility(View.GONE);
    }

    /**
     * Each chip gets the same styling: spearmint background, avocado text at size 14 in scaled
     * pixels, an 8 dp corner radius converted to pixels for this device, and no ripple.
     */
    private void addChip(CharSequence text) {
        Chip chip = new Chip(getContext());
        chip.setText(text);
        chip.setChipBackgroundColorResource(R.color.spearmint);
        chip.setTextColor(getResources().getColor(R.color.avocado));
        chip.setTextSize(14);
        chip.setChipCornerRadius(Util.convertDpToPixel(8, getContext()));
        chip.setRippleColor(null);
        detailsChipGroup.addView(chip);
    }

    /**
     * Inside StoreActivity the start button is replaced by a checkmark. Elsewhere, a future job
     * shows the future style with no click action, a started job shows Resume, a job lacking a
     * required planned start time (with the force-ETA flag on and no upgrade) shows the future
     * style with no click action, and all other jobs start normally.
     */
    protected void configureStartButton(RealmJob job, RealmStore store) {
        if (getContext() instanceof AppCompatActivity &&
                (AppCompatActivity) getContext() instanceof StoreActivity) {
            startButton.setVisibility(GONE);
            checkmark.setVisibility(VISIBLE);
        } else {
            // job starts in the future: show the future style without a click action
            if (job.startsInFuture()) {
                startButton.setText(R.string.start);
                startButton.setBackground(getContext().getDrawable(R.drawable.start_jyve_future_button));
                startButton.setTextColor(getContext().getResources().getColor(R.color.white));
                startButton.setOnClickListener(null);
            } else {
                if (job.isStarted()) {
                    startButton.setText(R.string.resume);
                    startButton.setBackground(getContext().getDrawable(R.drawable.start_jyve));
                    startButton.setTextColor(getContext().getResources().getColor(R.color.white));
                } else if (ApplicationClass.getInstance().isForceETAStartButtonEnabledFlag() &&
                        job.requiresPst() &&
                        !job.hasPlannedStartTime() &&
                        !job.isUpgradedToJyveAlong()) {
                    // a planned start time is required but not set yet: the button stays inactive
                    startButton.setText(R.string.start);
                    startButton.setBackground(getContext().getDrawable(R.drawable.start_jyve_future_button));
                    startButton.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    // normal Favor, just like all other jobs
                    startButton.setText(R.string.start);
                    startButton.setBackground(getContext().getDrawable(R.drawable.start_jyve));
                    startButton.setTextColor(getContext().getResources().getColor(R.color.white));
                }

                // Repeats the condition of the second branch above for unstarted jobs; the two
                // must stay identical, or the button's look and its click behavior will disagree.
                if (!job.isStarted() && ApplicationClass.getInstance().isForceETAStartButtonEnabledFlag()
                        && job.requiresPst() && !job.hasPlannedStartTime() && !job.isUpgradedToJyveAlong()) {
                    startButton.setOnClickListener(null);
                } else {
                    // The tap starts the job through a location check, and only when the context
                    // is an AppCompatActivity; otherwise nothing happens.
                    startButton.setOnClickListener(view -> {
                        if (getContext() instanceof AppCompatActivity) {
                            LegacyJobUtil.checkLocationAndStart((AppCompatActivity) getContext(), job, store);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hands the job, store and source screen to the reserve button before configure is called. Tap
     * and sync handling are wired only when the context is an AppCompatActivity; otherwise this
     * view adds no tap handler.
     */
    protected void configureReserveButton(final RealmJob job, RealmStore store, final String source) {
        reserveButton.setJob(job);
        reserveButton.setStore(store);

        reserveButton.setFromScreen(source);
        reserveButton.configure();

        if (getContext() instanceof AppCompatActivity) {
            Activity activity = (AppCompatActivity) getContext();

            reserveButton.setOnClickListener(view -> reserveButton.handleTap(activity));

            reserveButton.setListener(new JobReserveButton.JobReserveButtonListener() {
                @Override
                public void onSyncing() {
                    // While syncing, the reserve button is hidden and the spinner shown; onIdle
                    // below hides only the spinner.
                    reserveButton.setVisibility(INVISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                    checkmark.setVisibility(View.GONE);
                }

                @Override
                public void onIdle() {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onSyncError() {
                    checkmark.setVisibility(View.GONE);

                    // Sync errors are passed on only when the host activity itself implements the
                    // reserve-button listener.
                    if (activity instanceof JobReserveButton.JobReserveButtonListener) {
                        ((JobReserveButton.JobReserveButtonListener) activity).onSyncError();
                    }
                }

                @Override
                public void onJobClaimed(RealmJob job) {
                    checkmark.setVisibility(View.VISIBLE);
                    // Calls the view's listener without a null check.
                    listener.onJobClaimed(job);
                }

                @Override
                public void onRequiresPst(RealmJob job) {
                    // A claim that needs a planned start time goes through the same prompt as
                    // tapping the label.
                    onEditPlannedStartTime();
                }
            });
        }
    }

    /**
     * Shows a "claimable soon" text, refreshed once per second until the claimable date passes,
     * then repopulates the card so it shows the claimable state.
     */
    private void startCountdownTimerIfNeeded(final RealmJob job, final RealmStore store, final String fromScreen) {
        // countdown is already running. no need to do anything.
        if (countdownHandler != null) {
            return;
        }

        final Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The tick stops without reposting if the job is null or no longer valid in Realm.
                if (job != null && job.isValid()) {
                    // the countdown has reached its limit, change the ui to be claimable immediately
                    if (job.getClaimableDate().before(new Date())) {
                        // Once the claimable date is in the past, the card is rebuilt and this
                        // chain ends by not reposting.
                        populateWithData(job, store, fromScreen);
                        countdownHandler = null;
                        return;
                    }

                    countdown.setText(getResources().getString(
                            R.string.reserve_btn_claimable_soon,
                            LegacyDateUtil.buildClaimableSoonString(job.getClaimableDate())
                    ));

                    // Reposting only while the handler is set lets populateWithData stop the chain
                    // by clearing it.
                    if (countdownHandler != null) {
                        countdownHandler.postDelayed(this, 1000);
                    }
                }
            }
        };

        // A Handler built without a Looper binds to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread.
        countdownHandler = new Handler();
        this.countdownRunnable = countdownRunnable;

        // first tick after one second, then every second while the handler is set
        countdownHandler.postDelayed(countdownRunnable, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        // On reattach, any pending copy is removed before an immediate post, so one chain runs
        // rather than two.
        super.onAttachedToWindow();
        if (countdownHandler != null && countdownRunnable != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownHandler.post(countdownRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes every pending tick but keeps the handler, which lets onAttachedToWindow resume
        // the countdown.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
