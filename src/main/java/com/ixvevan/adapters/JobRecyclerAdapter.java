/*
 * Shows a list of jobs as cards, each with its dates, pay, a reserve button or a start/resume
 * button, and an optional switch to upgrade the job. The list is filtered by setList, bound per
 * row in onBindViewHolder, and a bound card's click opens JobDetailsActivity. Toggling the upgrade
 * switch may first ask for a start time, then calls UpgradeToJyveAlongApiEndpoint. On success the
 * returned job is saved to the default Realm and swapped into jobs_, so later toggles and rebinds
 * read the server's state. The optional listener is told onIdle when each upgrade call finishes.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.fragments.StartTimeFragment;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.SyncActionApiEndpoint;
import com.ixvevan.network.endpoints.UpgradeToJyveAlongApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.JobReserveButton;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobRecyclerAdapter extends RecyclerView.Adapter<JobRecyclerAdapter.ViewHolder> implements SyncActionApiEndpoint.SyncActionListener {
    private final String TAG = JobRecyclerAdapter.class.getSimpleName();

    private final float CARD_FLOAT_AMOUNT = 5;

    /**
     * Rows shown by the adapter; it holds only jobs whose completion date is null, and it is null
     * until setList runs.
     */
    private List<RealmJob> jobs_;

    private Context context_;
    private boolean isClickable_;
    private int layoutFile_;
    /**
     * One flag for the whole adapter, not per holder: only the very first bind updates the upgrade
     * container at once, and every later bind posts that update with a delay.
     */
    private boolean isFirstLayout = true;

    private RealmStore store_;

    private Activity activity_;
    private String fromScreen;
    private boolean useDarkTheme_;

    private boolean showStartButton_;

    /**
     * Optional; receives onIdle after every upgrade call, whether it failed or succeeded.
     */
    private JobRecyclerListener listener = null;

    public interface JobRecyclerListener {
        void onUpdating();
        void onIdle();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView brandName_, taskName_, available_, expires_, expiresTitle_, duration_, earn_, startMessage_, unclaim_, viewDetails_, upgradeHeader_, jyveAlongStatus_;
        ImageView sharedIcon_;
        JobReserveButton reserveButton_;
        Button startButton_;
        Switch upgradeSwitch_;
        ViewGroup upgradeContainer_;
        RelativeLayout rootView_;

        /**
         * Views missing from the inflated layout stay null; the code null-checks unclaim_ and
         * upgradeSwitch_ (and upgradeContainer_ before using the other upgrade views).
         */
        ViewHolder(final View v) {
            super(v);

            brandName_ = (TextView)v.findViewById(R.id.brand_name_tv);
            taskName_ = (TextView)v.findViewById(R.id.task_name_tv);
            available_ = (TextView)v.findViewById(R.id.available_value_tv);
            expires_ = (TextView)v.findViewById(R.id.expires_value_tv);
            expiresTitle_ = (TextView)v.findViewById(R.id.expires_tv);
            duration_ = (TextView)v.findViewById(R.id.duration_value_tv);
            earn_ = (TextView)v.findViewById(R.id.earn_value_tv);
            sharedIcon_ = (ImageView)v.findViewById(R.id.shared_indicator_iv);
            reserveButton_ = (JobReserveButton)v.findViewById(R.id.reserve_button);
            startButton_ = (Button) v.findViewById(R.id.start_jyve_button);
            startMessage_ = (TextView) v.findViewById(R.id.start_message_tv);
            unclaim_ = (TextView)v.findViewById(R.id.unclaim_tv);
            viewDetails_ = (TextView)v.findViewById(R.id.view_details_tv);
            upgradeContainer_ = (ViewGroup)v.findViewById(R.id.upgrade_container);
            upgradeSwitch_ = (Switch)v.findViewById(R.id.upgrade_switch);
            upgradeHeader_ = (TextView)v.findViewById(R.id.show_a_jyver_tv);
            jyveAlongStatus_ = (TextView)v.findViewById(R.id.jyve_along_status_tv);
            rootView_ = (RelativeLayout) v.findViewById(R.id.rootView_rl);
        }
    }

    public JobRecyclerAdapter(List<RealmJob> list, Context context, boolean isClickable, int layout, RealmStore store, Activity activity, boolean useDarkTheme, boolean showStartButton) {
        // Sets the list first, so jobs whose completion date is set are dropped before any row is
        // bound.
        setList(list);
        context_ = context;
        isClickable_ = isClickable;
        layoutFile_ = layout;
        store_ = store;
        activity_ = activity;
        useDarkTheme_ = useDarkTheme;
        showStartButton_ = showStartButton;
    }

    /**
     * Keeps, in order, each job whose getDateCompleted() is null and replaces jobs_ with them;
     * returns true when at least one such job remains. An empty input leaves an empty list and
     * returns false.
     */
    public boolean setList (List<RealmJob> list) {
        List<RealmJob> completedJobs = new ArrayList<>();
        for (RealmJob job : list) {
            if (job.getDateCompleted() == null) {
                completedJobs.add(job);
            }
        }

        jobs_ = completedJobs;

        return jobs_.size() > 0;
    }

    /**
     * Replaces the list with just this job, or with an empty list if the job has a completion
     * date; returns whether it was kept.
     */
    public boolean setList( RealmJob job ) {
        jobs_ = new ArrayList<>();

        if (job.getDateCompleted() == null) {
            jobs_.add( job );
        }

        return jobs_.size() > 0;
    }

    /**
     * True when no list has been set yet or the counts differ; a list of the same size but
     * different jobs reports false.
     */
    public boolean needsToBeUpdated(List<RealmJob> list) {
        return jobs_ == null || jobs_.size() != list.size();
    }

    public void setStore(RealmStore store) {
        store_ = store;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    public void setListener(JobRecyclerListener listener) {
        this.listener = listener;
    }

    public boolean hasJobs () {
        return jobs_ != null && jobs_.size() > 0;
    }

    @Override
    public JobRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the layout id passed to the constructor, so that layout must contain the
        // ids ViewHolder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutFile_, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Prints each date on two lines, month/day then time, e.g. "3/7" and "2:05PM".
        SimpleDateFormat formatter = new SimpleDateFormat ("M/d\nh:mma");

        //Set the text and click listeners here.
        final RealmJob job = jobs_.get(position);

        holder.brandName_.setText(job.getBrandName());
        holder.taskName_.setText(job.getTitle());
        holder.available_.setText(formatter.format(job.getDateStartAfter()));
        holder.expires_.setText(formatter.format(job.getExpiryDate()));
        holder.duration_.setText(com.ixvevan.Util.Util.buildDurationString(job.getDuration()));
        holder.earn_.setText(context_.getResources().getString(R.string.currency) + job.getPrice());
        // The reserve button is given the job, store and screen before configure(), so configure
        // sees the values for this row and not a recycled one.
        holder.reserveButton_.setJob(job);
        holder.reserveButton_.setShowUnclaim(true);
        holder.reserveButton_.setShowCountdown(true);
        holder.reserveButton_.setStore(store_);
        holder.reserveButton_.setFromScreen(fromScreen);
        holder.reserveButton_.configure();

        // The activity becomes the button's listener only if it implements the listener interface.
        if (activity_ instanceof JobReserveButton.JobReserveButtonListener) {
            holder.reserveButton_.setListener((JobReserveButton.JobReserveButtonListener)activity_);
        }

        holder.sharedIcon_.setVisibility(job.isShared() ? View.VISIBLE : View.INVISIBLE);
        // Fades the whole card to 30% when the reserve button reports the job unavailable.
        holder.rootView_.setAlpha(holder.reserveButton_.isUnavailable() ? 0.30f : 1.0f);

        holder.brandName_.setText(job.getBrandName());

        // Runs before the expiry colours below, so an urgent job's watermelon colour wins over the
        // white set here.
        if (useDarkTheme_) {
            recursivelySetColors(holder.rootView_);
        }

        holder.expiresTitle_.setTextColor(context_.getResources().getColor(job.isUrgent() ? R.color.watermelon : (useDarkTheme_ ? R.color.white : R.color.warmGrey)));
        holder.expires_.setTextColor(context_.getResources().getColor(job.isUrgent() ? R.color.watermelon : (useDarkTheme_ ? R.color.white : R.color.darkGrey)));

        // Own jobs swap the reserve button for a start button only when the adapter was built with
        // showStartButton.
        if(job.isMine() && showStartButton_) {
            holder.reserveButton_.setVisibility(View.GONE);
            holder.startButton_.setVisibility(View.VISIBLE);

            if(job.startsInFuture()) {

                holder.startButton_.setText(R.string.start);
                holder.startButton_.setBackground(context_.getDrawable(R.drawable.start_jyve_future_button));
                holder.startButton_.setTextColor(context_.getResources().getColor(R.color.warmGrey));
                holder.startMessage_.setText(context_.getString(R.string.start_in_time, LegacyDateUtil.buildStartSoonString(job.getDateStartAfter())));
                // Holders are recycled, so a click listener left from an earlier startable job
                // must be removed while the start is in the future.
                holder.startButton_.setOnClickListener(null);
            } else {
                if(job.isStarted()) {
                    holder.startButton_.setText(R.string.resume);
                    holder.startButton_.setBackground(context_.getDrawable(R.drawable.resume_jyve_button));
                    holder.startButton_.setTextColor(context_.getResources().getColor(R.color.darkGrey));
                    holder.startMessage_.setText("");
                    // This later call overrides the dark grey set two lines up, so a resume button
                    // ends up with black text.
                    holder.startButton_.setTextColor(context_.getResources().getColor(android.R.color.black));
                } else {
                    holder.startButton_.setText(R.string.start);
                    holder.startMessage_.setText(context_.getString(R.string.ready_to_start));
                    holder.startButton_.setBackground(context_.getDrawable(R.drawable.start_jyve_store_button));
                    holder.startButton_.setTextColor(context_.getResources().getColor(R.color.watermelon));
                }

                // Reached both for a job not yet started and for one already started, so Start and
                // Resume run the same location check and start.
                holder.startButton_.setOnClickListener(v -> LegacyJobUtil.checkLocationAndStart(activity_, job, store_));
            }
        }
        else {
            holder.reserveButton_.setVisibility(View.VISIBLE);
            holder.startButton_.setVisibility(View.GONE);
            holder.startMessage_.setText("");
        }

        // Layouts without an unclaim view skip this.
        if (holder.unclaim_ != null) {
            holder.unclaim_.setVisibility(job.isMine() ? View.VISIBLE : View.GONE);
        }

        if (isClickable_) {
            setClickToViews(context_, job, store_, holder.rootView_, holder.unclaim_, holder.viewDetails_);
        }

        // Tapping the reserve button hands the activity to the button's own tap handling.
        holder.reserveButton_.setOnClickListener(v -> holder.reserveButton_.handleTap(activity_));

        // The switch listener is set before updateUpgradeContainer calls setChecked; that call
        // re-enters the listener, which returns early because the state already matches the job.
        configureUpgradeSwitch(holder, job);

        if (isFirstLayout) {
            isFirstLayout = false;

            updateUpgradeContainer(holder, job);
        }
        else {
            Handler handler = new Handler();
            // Later binds update the upgrade container 100 ms after binding, through a Handler on
            // the current thread's looper.
            handler.postDelayed(() -> updateUpgradeContainer(holder, job), 100);
        }
    }

    /**
     * Gives each non-null view the same click: open JobDetailsActivity for this job and store. A
     * job or store held by a Realm is passed by id; one with no Realm is put in the intent as a
     * whole object. With a null store, no store extra is added.
     */
    private void setClickToViews(Context context, RealmJob job, RealmStore store, View ... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(v -> {
                Intent intent = new Intent(context, JobDetailsActivity.class);

                if (job.getRealm() != null) {
                    intent.putExtra("com.ixvevan.job.key", job.getId());
                }
                else {
                    intent.putExtra("com.ixvevan.job.full.object.key", job);
                }

                if (store != null) {
                    if (store.getRealm() != null) {
                        intent.putExtra("com.ixvevan.store.key", store.getId());
                    } else {
                        intent.putExtra("com.ixvevan.store.full.object.key", store);
                    }
                }

                context.startActivity(intent);
            });
        }
    }

    /**
     * Walks the view tree depth first and turns leaf views white. A TextView that is not a Button
     * gets white text, an ImageView a white colour filter, and a view whose class is exactly View
     * (such as a divider) a white background. Buttons, which include Switch, and all other widgets
     * keep their colours.
     */
    public void recursivelySetColors(ViewGroup parent) {
        for (int c = 0; c < parent.getChildCount(); c++) {
            View child = parent.getChildAt(c);

            if (child instanceof ViewGroup) {
                recursivelySetColors((ViewGroup)child);
            }
            else {
                if (child != null) {
                    if(child instanceof TextView && !(child instanceof Button)) {
                        ((TextView)child).setTextColor(context_.getResources().getColor(R.color.white));
                    }
                    else if (child instanceof ImageView) {
                        ((ImageView)child).setColorFilter(context_.getResources().getColor(R.color.white));
                    }
                    else if (child.getClass().equals(View.class)) {
                        child.setBackgroundColor(context_.getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }

    /**
     * Does nothing for layouts without the upgrade switch.
     */
    private void configureUpgradeSwitch(ViewHolder viewHolder, RealmJob job) {
        if (viewHolder.upgradeSwitch_ == null) return;

        final Switch upgradeSwitch_ = viewHolder.upgradeSwitch_;

        upgradeSwitch_.setOnCheckedChangeListener((switchView, isChecked) -> {
            // Looks up the job by id in jobs_, which a finished upgrade call may have replaced, so
            // the check below uses the latest state and not the job captured when the row was
            // bound.
            final RealmJob current = currentJobFor(job);
            // Ignores changes that match the stored state, such as setChecked from
            // updateUpgradeContainer or the revert after a failed call, so these do not trigger
            // another request.
            if (isChecked == current.isUpgradedToJyveAlong()) {
                return;
            }

            // Switching on a job that needs a start time first shows StartTimeFragment; this cast
            // requires context_ to be an AppCompatActivity. Cancelling turns the switch back off,
            // which matches the stored state and so sends nothing.
            if (isChecked && current.shouldRequestStartTime()) {
                FragmentManager fragmentManager = ((AppCompatActivity)context_).getSupportFragmentManager();

                StartTimeFragment fragment = new StartTimeFragment();
                fragment.setJob( current );
                fragment.setListener(new StartTimeFragment.StartTimeListener() {
                    @Override
                    public void onTimeSelected(Date date) {
                        fragment.dismiss();

                        makeUpgradeToJyveAlongCall(upgradeSwitch_, current, true, date);
                    }

                    @Override
                    public void onCancel() {
                        upgradeSwitch_.setChecked(false);
                    }
                });

                fragment.show(fragmentManager, null);
            }
            else {
                makeUpgradeToJyveAlongCall(upgradeSwitch_, current, isChecked, null);
            }
        });
    }

    /**
     * Returns the entry in jobs_ with the same id, or the given job when none matches.
     */
    private RealmJob currentJobFor(RealmJob job) {
        for (RealmJob curJob : jobs_) {
            if (curJob.getId() == job.getId()) {
                return curJob;
            }
        }
        return job;
    }

    /**
     * Sends the upgrade or downgrade and handles the reply on the callback. On error it shows the
     * server message and flips the switch back; the stored job is unchanged, so the listener
     * ignores that flip. On success it wraps the reply in a new RealmJob, saves it with
     * copyToRealmOrUpdate in its own transaction, closes the Realm, and replaces the first jobs_
     * entry with that id.
     */
    final void makeUpgradeToJyveAlongCall(final Switch upgradeSwitch, final RealmJob job, final boolean checked, final Date notifyTime) {
        new UpgradeToJyveAlongApiEndpoint(job.getId(), checked, notifyTime).perform(context_, (realmJob, throwable) -> {
            if (listener != null) {
                listener.onIdle();
            }

            if (throwable != null) {
                NetworkUtil.showServerErrorMessage(context_, throwable);

                upgradeSwitch.setChecked(!checked);

                return;
            }

            final RealmJob updatedJob = new RealmJob(realmJob);
            Realm realm = Realm.getDefaultInstance();

            realm.executeTransaction(transactionRealm -> transactionRealm.copyToRealmOrUpdate(updatedJob));

            realm.close();

            for (RealmJob curJob : jobs_) {
                if (curJob.getId() == updatedJob.getId()) {
                    jobs_.set(jobs_.indexOf(curJob), updatedJob);

                    break;
                }
            }
        });
    }

    private void updateUpgradeContainer(ViewHolder viewHolder, RealmJob job) {
        if (viewHolder.upgradeContainer_ != null) {
            // The container shows only for own jobs that are eligible for the upgrade or already
            // upgraded.
            viewHolder.upgradeContainer_.setVisibility(job.isMine() && (job.isJyveAlongEligible() || job.isUpgradedToJyveAlong()) ? View.VISIBLE : View.GONE);
            viewHolder.upgradeSwitch_.setChecked(job.isUpgradedToJyveAlong());
            // Once one or more others have claimed the upgrade, the switch is hidden so it can no
            // longer be turned off here.
            viewHolder.upgradeSwitch_.setVisibility(job.getClaimedJyveAlongCount() > 0 ? View.GONE : View.VISIBLE);

            // Picks one of three headers: not upgraded, upgraded with N claims (e.g. 2 gives the
            // "x joining" text with 2), or upgraded with none yet, which also shows the "we'll let
            // you know" status.
            if (!job.isUpgradedToJyveAlong()) {
                viewHolder.upgradeHeader_.setText(R.string.show_jyvers_how);

                viewHolder.jyveAlongStatus_.setVisibility(View.GONE);
            }
            else if (job.getClaimedJyveAlongCount() > 0) {
                viewHolder.upgradeHeader_.setText(activity_.getString(R.string.x_jyver_joining, job.getClaimedJyveAlongCount()));

                viewHolder.jyveAlongStatus_.setVisibility(View.GONE);
            } else {
                viewHolder.upgradeHeader_.setText(R.string.you_are_showing_jyvers_how);

                viewHolder.jyveAlongStatus_.setText(R.string.well_let_you_know_when);
                viewHolder.jyveAlongStatus_.setVisibility(View.VISIBLE);
            }
        }
    }

    public List<RealmJob> getList() {
        return jobs_;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list has been set.
        return jobs_ != null ? jobs_.size() : 0;
    }

    @Override
    public void onActionSynced(String action, JsonObject object, VolleyError throwable) {
    }
}
