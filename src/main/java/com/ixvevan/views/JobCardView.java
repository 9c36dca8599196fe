/*
 * A compound card view that shows one main job and, depending on that job's state, a second job, a
 * scheduler for picking a skills demo time, a summary of an already scheduled time, or a list of
 * every job in the same delivery. The host inflates it from XML, then calls setListener,
 * setActivity and isTimeSelectorAvailable before populateWithData, which hides every optional
 * section and re-enables only the one that applies. In the scheduling path,
 * configureJyveAlongScheduler sets a default scheduleDate, the picker dialog replaces it through
 * onPickDateFromSdPicker, and the save button sends it to the upgrade endpoint, stores the
 * returned job in Realm and hands it to the listener. The per-job query and update methods forward
 * to both JobInfoViews, and the queries prefer the main view's answer.
 */
package com.ixvevan.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.DeliveryDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.adapters.DeliveryJobAdapter;
import com.ixvevan.extensionskt.DateTools;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.UpgradeToJyveAlongApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.sendbird.DateUtils;
import com.ixvevan.ui.dialogs.SdSelelectTimeMaterialAlertDialogBuilder;
import com.ixvevan.ui.views.button.SimpleLoadingButton;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JobCardView extends LinearLayout {
    /**
     * Formats an abbreviated month and an unpadded day, fixed to the US locale so the month text
     * does not follow the device language; used only for the scheduled time summary.
     */
    private SimpleDateFormat monthDayFormatter = new SimpleDateFormat("MMM d", Locale.US);

    /**
     * Callbacks for the host. onUpdating and onIdle bracket the upgrade request, and onJobUpdated
     * delivers the job the server returned.
     */
    public interface JobCardListener {
        void onJobClaimed(RealmJob job);
        void onPromptPstDialog(RealmJob job);
        void onJobUpdated(RealmJob job);
        void onUpdating();
        void onIdle();
    }

    /**
     * Used only as the context for the upgrade request and its error message, so it must be set
     * before the save button can be tapped.
     */
    private AppCompatActivity activity;
    /**
     * Most callbacks call this without a null check, so it must be set before any job view or
     * button can fire.
     */
    private JobCardListener listener;
    /**
     * Read when the delivery adapter is built, so it must be set before populateWithData to affect
     * the delivery list.
     */
    private boolean isTimeSelectorAvailable;
    private JobInfoView mainJobView;
    private ViewGroup subView;
    private JobInfoView subJobView;
    private ViewGroup scheduleContainer;
    private ViewGroup scheduleDropdown;

    private View scheduleHeader;
    private ViewGroup emptySkillsDemoContainer;
    private TextView viewSDTimeTextView;
    private TextView selectTime;
    private ImageView moreArrow;
    private SimpleLoadingButton scheduleBtn;
    private TextView viewSDDisclaimerTextView;
    /**
     * The currently chosen time. It starts as the computed default and is overwritten by every
     * pick, valid or not, and the save button reads it at click time.
     */
    private Date scheduleDate;
    private ViewGroup deliveryContainer;

    public JobCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view makes the layout's views its children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.job_card_view, this, true);

        mainJobView = findViewById(R.id.main_job_info);
        subView = findViewById(R.id.subview_container);
        subJobView = findViewById(R.id.sub_job_info);
        scheduleContainer = findViewById(R.id.schedule_container);
        scheduleDropdown = findViewById(R.id.schedule_dropdown_container);
        scheduleHeader = findViewById(R.id.schedule_header_tv);
        emptySkillsDemoContainer = findViewById(R.id.empty_skills_demo_container);
        viewSDTimeTextView = findViewById(R.id.viewSDTimeTextView);
        selectTime = findViewById(R.id.select_time);
        moreArrow = findViewById(R.id.more_arrow);
        scheduleBtn = findViewById(R.id.save_btn);
        viewSDDisclaimerTextView = findViewById(R.id.viewSDDisclaimerTextView);
        deliveryContainer = findViewById(R.id.delivery_container);
    }

    /**
     * The sub job view gets this value here, but populateWithData later forces it to false
     * whenever a sub job is shown.
     */
    public void isTimeSelectorAvailable(boolean isTimeSelectorAvailable) {
        this.isTimeSelectorAvailable = isTimeSelectorAvailable;
        mainJobView.isTimeSelectorAvailable(isTimeSelectorAvailable);
        subJobView.isTimeSelectorAvailable(isTimeSelectorAvailable);
    }

    public void setListener(JobCardListener listener) {
        this.listener = listener;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Both info views receive the call for any job id.
     */
    public void setPstSaveBtnToDisableState(int jobId) {
        mainJobView.setPstSaveBtnToDefaultState(jobId);
        subJobView.setPstSaveBtnToDefaultState(jobId);
    }

    public void setTimeRangeErrorVisibility(boolean timeRangeErrorVisibility, int jobId) {
        mainJobView.setTimeRangeErrorVisibility(timeRangeErrorVisibility, jobId);
        subJobView.setTimeRangeErrorVisibility(timeRangeErrorVisibility, jobId);
    }

    public boolean isSkillsDemoDropDownVisible() {
        // INVISIBLE counts as visible here; only GONE counts as hidden.
        return scheduleDropdown.getVisibility() != GONE;
    }

    public void collapseTimeRangeForJob(int jobId) {
        mainJobView.collapseTimeRangeForJob(jobId);
        subJobView.collapseTimeRangeForJob(jobId);
    }

    public void expandTimeRangeForJob(int jobId, Date pst) {
        mainJobView.expandTimeRangeForJob(jobId, pst);
        subJobView.expandTimeRangeForJob(jobId, pst);
    }

    /**
     * A non-null answer from the main view wins even when it is false. Only a null from it falls
     * through to the sub view. Example: main false and sub true gives false; main null and sub
     * true gives true; both null gives false.
     */
    public Boolean hintTimeSelectorErrorVisibilityForJob(int jobId) {
        Boolean m = mainJobView.hintTimeSelectorErrorVisibilityForJob(jobId);
        Boolean n = subJobView.hintTimeSelectorErrorVisibilityForJob(jobId);

        if (m != null) {
            return m;
        } else if (n != null) {
            return n;
        }

        return false;
    }

    /**
     * Same precedence as above, but returns null when neither view has a time.
     */
    public Date hintTimeSelectedForJob(int jobId) {
        Date m = mainJobView.hintTimeSelectedForJob(jobId);
        Date n = subJobView.hintTimeSelectedForJob(jobId);

        if (m != null) {
            return m;
        } else if (n != null) {
            return n;
        }

        return null;
    }

    public Boolean hintTimeSelectorVisibilityForJob(int jobId) {
        Boolean m = mainJobView.hintTimeSelectorVisibilityForJob(jobId);
        Boolean n = subJobView.hintTimeSelectorVisibilityForJob(jobId);

        if (m != null) {
            return m;
        } else if (n != null) {
            return n;
        }

        return false;
    }

    /**
     * Only a job that isMine can show a sub section, and the branches are checked in order: a sub
     * job, then the scheduler, then the scheduled summary. The delivery check runs afterwards and
     * can hide the main view again.
     */
    public void populateWithData(final RealmJob mainJob, final RealmJob subJob, final RealmStore store, final String fromScreen, boolean shouldDisplayAllJobs) {
        mainJobView.setVisibility(VISIBLE);
        mainJobView.populateWithData(mainJob, store, fromScreen);
        // A fresh listener replaces any earlier one on every call, so repeated calls do not stack
        // callbacks.
        mainJobView.setListener(new JobInfoView.JobInfoViewListener() {
            @Override
            public void onJobClaimed(@NonNull RealmJob job) {
                onMainJobClaimedClick(job);
            }

            @Override
            public void onPromptPstDialog(@NonNull RealmJob job) {
                listener.onPromptPstDialog(job);
            }
        });

        // Reset before branching so sections from an earlier call do not stay visible for a
        // different job.
        subView.setVisibility(GONE);
        subJobView.setVisibility(GONE);
        scheduleContainer.setVisibility(GONE);
        emptySkillsDemoContainer.setVisibility(GONE);

        if (mainJob.isMine()) {
            if (subJob != null) {
                subView.setVisibility(VISIBLE);
                // Claim taps from the sub job are ignored; only the time prompt is forwarded.
                subJobView.setListener(new JobInfoView.JobInfoViewListener() {
                    @Override
                    public void onJobClaimed(@NonNull RealmJob job) {
                    }

                    @Override
                    public void onPromptPstDialog(@NonNull RealmJob job) {
                        listener.onPromptPstDialog(job);
                    }
                });
                subJobView.setVisibility(VISIBLE);
                // Turned off before populateWithData so the sub view is filled with the selector
                // already disabled.
                subJobView.isTimeSelectorAvailable(false);
                subJobView.populateWithData(subJob, store, fromScreen);

            } else if (mainJob.isJyveAlongEligibleWithPst()) {
                configureJyveAlongScheduler(mainJob);
            } else if (mainJob.isUpgradedToJyveAlong()) {
                subView.setVisibility(VISIBLE);
                emptySkillsDemoContainer.setVisibility(VISIBLE);

                Date scheduledSD = mainJob.getSkillsDemoStartDate();
                if (scheduledSD != null) {
                    String selectedSDTime = DateUtils.formatTimeWithMarker(scheduledSD.getTime());
                    // When the main job starts and expires on the same day, only the time is
                    // shown; otherwise " on " and the month and day are added after it.
                    if (DateTools.Companion.isSameDay(mainJob.getDateStartAfter(), mainJob.getExpiryDate())) {
                        viewSDTimeTextView.setText(selectedSDTime);
                    } else {
                        viewSDTimeTextView.setText(selectedSDTime + " on " + monthDayFormatter.format(scheduledSD));
                    }
                } else {
                    // Cleared so a time from an earlier call does not remain.
                    viewSDTimeTextView.setText("");
                }
            }
        }

        // With more than one job in the delivery, the recycler replaces the main job view; with
        // one job, or none returned, the main view stays.
        if (mainJob.getDelivery() != null) {
            List<RealmJob> deliveryJobs = LegacyJobUtil.getJobsInDelivery(mainJob.getDelivery().getId(), shouldDisplayAllJobs);

            if (deliveryJobs.size() > 1) {
                deliveryContainer.setVisibility(VISIBLE);
                mainJobView.setVisibility(GONE);
                configureDeliveryRecycler(mainJob, deliveryJobs, store, fromScreen);
            } else {
                mainJobView.setVisibility(VISIBLE);
                deliveryContainer.setVisibility(GONE);
            }
        } else {
            deliveryContainer.setVisibility(GONE);
        }

    }

    private void onMainJobClaimedClick(@NonNull RealmJob job) {
        listener.onJobClaimed(job);
    }

    /**
     * Looks up its views and builds a new adapter on every call. The passed job supplies the
     * title, description, icon and delivery id for the whole group.
     */
    private void configureDeliveryRecycler(RealmJob representativeDeliveryJob, List<RealmJob> deliveryJobs, RealmStore store, String fromScreen) {
        RecyclerView deliveryRecycler = findViewById(R.id.delivery_job_recycler);

        TextView deliveryTitleTextView = findViewById(R.id.delivery_title_tv);
        TextView deliveryDescriptionTextView = findViewById(R.id.delivery_description_tv);
        ImageView deliveryArrowImageView = findViewById(R.id.job_card_delivery_iv);

        DeliveryJobAdapter deliveryJobAdapter = new DeliveryJobAdapter(store, fromScreen, isTimeSelectorAvailable);
        deliveryJobAdapter.setListener(new JobInfoView.JobInfoViewListener() {
            @Override
            public void onJobClaimed(@NonNull RealmJob job) {
                listener.onJobClaimed(job);
            }

            @Override
            public void onPromptPstDialog(@NonNull RealmJob job) {
                listener.onPromptPstDialog(job);
            }
        });
        deliveryJobAdapter.setJobs(deliveryJobs);

        deliveryRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        deliveryRecycler.setAdapter(deliveryJobAdapter);
        deliveryJobAdapter.notifyDataSetChanged();

        String brandName = representativeDeliveryJob.getBrandName();
        String deliveryTitle = getResources().getString(R.string.brand_delivery, brandName);
        deliveryTitleTextView.setText(deliveryTitle);
        deliveryDescriptionTextView.setText(representativeDeliveryJob.getTimeExpectationDescription());
        // Arrived icon once the delivery has been delivered, truck icon otherwise.
        int deliveryIconId = representativeDeliveryJob.getDelivery().hasBeenDelivered() ? R.drawable.ic_delivery_arrived : R.drawable.ic_truck;
        deliveryArrowImageView.setImageResource(deliveryIconId);

        // Opens the delivery details screen keyed by the delivery id and store id, so store must
        // be non-null on this path.
        deliveryContainer.setOnClickListener(v -> {
            Intent deliveryIntent = new Intent(getContext(), DeliveryDetailsActivity.class);
            deliveryIntent.putExtra("com.ixvevan.from.screen", fromScreen);
            deliveryIntent.putExtra("com.ixvevan.delivery.id", representativeDeliveryJob.getDelivery().getId());
            deliveryIntent.putExtra("com.ixvevan.store.key", store.getId());
            getContext().startActivity(deliveryIntent);
        });
    }

    /**
     * Without a planned start time there is no base for the default, so the scheduler stays
     * hidden.
     */
    private void configureJyveAlongScheduler(RealmJob job) {
        if (job.hasPlannedStartTime()) {
            subView.setVisibility(VISIBLE);
            scheduleContainer.setVisibility(VISIBLE);

            scheduleHeader.setOnClickListener(v -> toggleScheduleDropdown());
            // Reset to the initial state: not yet picked by the user (selected false) and passing
            // the check (activated true), with the neutral disclaimer and an enabled button.
            selectTime.setSelected(false);
            selectTime.setActivated(true);
            viewSDDisclaimerTextView.setText(R.string.sd_pst_disclaimer);
            viewSDDisclaimerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.seattle));
            scheduleBtn.setDefaultState();

            // Default skills demo time: one hour after the planned start, snapped to a quarter hour
            Date pst = job.getPlannedStartTime();
            Date oneHourLater = DateTools.Companion.oneHourLater(pst);
            Date sd = DateTools.Companion.rollNotch(oneHourLater, true, new int[] { 0, 15, 30, 45 });
            // Stored so that saving without opening the picker sends this default.
            scheduleDate = sd;
            String scheduleTimeString = LegacyDateUtil.formatTimeWithMarker(sd);
            selectTime.setText(scheduleTimeString);
            selectTime.setOnClickListener(v -> {
                onPromptSdPicker(job);
            });
            // The lambda reads the scheduleDate field when clicked rather than capturing sd, so
            // later picks are the ones sent.
            scheduleBtn.setOnClickListener((v) -> makeUpgradeToJyveAlongCall(job, scheduleDate));
        } else {
            subView.setVisibility(GONE);
            scheduleContainer.setVisibility(GONE);
        }
    }

    /**
     * The dialog's callback expects a return value, so the lambda returns null after handling the
     * pick.
     */
    private void onPromptSdPicker(final RealmJob job) {
        SdSelelectTimeMaterialAlertDialogBuilder timePickerDialog =
                new SdSelelectTimeMaterialAlertDialogBuilder(getContext(), job);

        timePickerDialog.setOnSdDateSelectedClickListener((sdJob, sd) -> {
            onPickDateFromSdPicker(sd, sdJob);
            return null;
        });
        timePickerDialog.show();
    }

    private void onPickDateFromSdPicker(Date sd, RealmJob job) {
        selectTime.setSelected(true);
        // A pick earlier than one hour after the planned start is rejected. Example: planned 9:00,
        // a 9:45 pick is before 10:00 and shows the error with saving disabled, while a 10:00 pick
        // passes because before is strict.
        if (
                job.hasPlannedStartTime() &&
                        sd.before(DateTools.Companion.oneHourLater(job.getPlannedStartTime()))
        ) {
            viewSDDisclaimerTextView.setText(R.string.sd_disclaimer_pst_error);
            viewSDDisclaimerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.watermelon));

            // The rejected time is still stored and shown, so the user sees what was picked; the
            // disabled button keeps it from being sent.
            this.scheduleDate = sd;
            selectTime.setActivated(false);
            selectTime.setText(LegacyDateUtil.formatTimeWithMarker(sd));
            scheduleBtn.setDisabledState();
        } else {
            viewSDDisclaimerTextView.setText(R.string.sd_pst_disclaimer);
            viewSDDisclaimerTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.seattle));

            this.scheduleDate = sd;
            selectTime.setActivated(true);
            scheduleBtn.setDefaultState();
            selectTime.setText(LegacyDateUtil.formatTimeWithMarker(sd));
        }
    }

    private void toggleScheduleDropdown() {
        if (isSkillsDemoDropDownVisible()) {
            toggleScheduleDropdownOff();
        } else {
            toggleScheduleDropdownOn();
        }
    }

    public void toggleScheduleDropdownOff() {
        // 90 degrees marks the collapsed arrow and 270 the expanded one.
        moreArrow.setRotation(90);
        scheduleDropdown.setVisibility(GONE);
    }

    public void toggleScheduleDropdownOn()  {
        moreArrow.setRotation(270);
        scheduleDropdown.setVisibility(VISIBLE);
    }

    private void makeUpgradeToJyveAlongCall(RealmJob job, Date sd) {
        listener.onUpdating();

        scheduleBtn.setLoadingState();
        UpgradeToJyveAlongApiEndpoint upgradeEndpoint = new UpgradeToJyveAlongApiEndpoint(job.getId(), true, sd);
        upgradeEndpoint.perform(activity, (json, error) -> {
            // The button and onIdle are restored before the error check, so the loading state ends
            // on both the error and success paths.
            scheduleBtn.setDefaultState();

            if (listener != null) {
                listener.onIdle();
            }

            if (error != null) {
                NetworkUtil.showServerErrorMessage(activity, error);
                return;
            }

            // Built from the response and copied into the default Realm inside a transaction,
            // which inserts it or updates the stored copy with the same primary key.
            RealmJob realmJob = new RealmJob(json);
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction((r) -> {
                RealmJob realmJobManaged = r.copyToRealmOrUpdate(realmJob);
            });
            // Closes the instance opened by getDefaultInstance. The listener receives the
            // unmanaged object built from the response, not the managed copy, so it stays readable
            // after the close.
            realm.close();

            listener.onJobUpdated(realmJob);
        });
    }
}
