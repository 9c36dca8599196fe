/*
 * Shows one store's jobs as a scrolling list: position 0 is a store header and each later position
 * is a job card. setJobs runs the list through LegacyJobUtil.processJobsIntoSubjobMap, keeps the
 * returned jobs and sub-job map, and sorts the jobs by getDateStartAfter. Binding relies on that
 * order to show a date header only above the first job of each display day. Each card's events go
 * to the JobRecyclerListener, except job updates, which swap the changed job into the adapter's
 * own list. Binding reads store, jobs and listener without null checks, so setStore, setJobs and
 * setListener have to run before the list is shown.
 */
package com.ixvevan.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.StoreDetailsActivity;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.JobCardView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StoreJobRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private String fromScreen;
    private RealmStore store;

    private List<RealmJob> jobs;
    private HashMap<Integer, RealmJob> subJobMap;

    private JobRecyclerListener listener;
    private AppCompatActivity activity;

    /**
     * Position 0 is always the header; every other position is a job row whose job sits at index
     * position - 1 in jobs.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public StoreJobRecyclerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_jobs_header, parent, false);
            return new HeaderViewHolder(root);
        }

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_jobs_item, parent, false);
        return new ItemViewHolder(root);
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder tied to the view type. Header
     * rows read only store; job rows read jobs, subJobMap, store and listener.
     */
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int jobPosition) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            viewHolder.name.setText(store.getChainNameWithPrimarySelfId());
            String address = String.format("%s, %s", store.getAddress(), store.getCity());
            viewHolder.address.setText(address);
            viewHolder.unreadNotesView.setVisibility(store.hasUnreadNotes() ? View.VISIBLE : View.INVISIBLE);
            // The whole store goes into the intent extra, so RealmStore has to be Serializable or
            // Parcelable for this putExtra overload to compile.
            viewHolder.storeDetails.setOnClickListener(view -> {
                Intent intent = new Intent(activity, StoreDetailsActivity.class);
                intent.putExtra("com.ixvevan.store.full.object.key", store);
                activity.startActivity(intent);
            });

            // Returns here so a header holder never reaches the job branch, where position 0 would
            // ask for jobs.get(-1).
            return;
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Index offset by 1 to account for header view
            RealmJob job = jobs.get(jobPosition - 1);
            // Only jobs where isMine is true get a sub-job lookup in subJobMap; for the rest
            // subJob stays null and populateWithData receives null.
            boolean isRedeemJob = job.isMine();
            RealmJob subJob = null;

            if (isRedeemJob) {
                subJob = LegacyJobUtil.findSubJob(job, subJobMap);
            }

            // Activity and listener are set again on every bind because a recycled card may still
            // hold the callbacks of the job it showed before.
            viewHolder.jobCardView.setActivity(activity);
            viewHolder.jobCardView.setListener(new JobCardView.JobCardListener() {
                @Override
                public void onUpdating() {
                    listener.onUpdating();
                }

                @Override
                public void onIdle() {
                    listener.onIdle();
                }

                @Override
                public void onJobClaimed(RealmJob job) {
                    listener.onJobClaimed(job);
                }

                @Override
                public void onJobUpdated(RealmJob job) {
                    // Replaces the first list entry with the same id by the updated job. Nothing
                    // is notified, so the row shows the new data only when it is bound again. An
                    // id that is not in the list changes nothing.
                    for (RealmJob j : jobs) {
                        if (j.getId() == job.getId()) {
                            jobs.set(jobs.indexOf(j), job);
                            break;
                        }
                    }
                }

                @Override
                public void onPromptPstDialog(RealmJob job) {
                    listener.onPromptPstDialog(job);
                }
            });
            viewHolder.jobCardView.isTimeSelectorAvailable(false);
            viewHolder.jobCardView.populateWithData(job, subJob, store, fromScreen, false);

            // set up "For You" job
            if (job.isForYouJob()) {
                viewHolder.forYouTextView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.forYouTextView.setVisibility(View.GONE);
            }


            // Hide the date header if the two jobs are on the same day
            boolean hideDateHeader = jobPosition != 1 && LegacyDateUtil.sameDisplayStartDates(job, jobs.get(jobPosition - 2));

            // Set the date header if it does not need to be hidden
            if (!hideDateHeader) {
                // A job that started before the start of today is labelled with today's date, so
                // jobs from earlier days appear under today's header; a later job keeps its own
                // start date.
                Date date = job.getDateStartAfter().before(LegacyDateUtil.getStartOfDay(new Date(), false))
                        ? new Date() : job.getDateStartAfter();
                SimpleDateFormat smf = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
                String formattedJobStart = smf.format(date);


                viewHolder.dateHeader.setVisibility(View.VISIBLE);
                viewHolder.dateHeader.setText(formattedJobStart);
            } else { // Hide if needed
                // Reached when this job shares its display start date with the previous one; for
                // jobPosition 3 that compares jobs.get(2) with jobs.get(1). Position 1 always
                // shows its header because nothing comes before it. Because processJobList sorted
                // by start date, same-day jobs are adjacent, so only the first job of each day
                // gets a header.
                viewHolder.dateHeader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With an empty job list the count is 1, so only the header is shown.
        return jobs.size() + 1; // +1 for header
    }

    public void setStore(RealmStore store) {
        this.store = store;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    /**
     * The adapter keeps the list that processJobList produces, not necessarily the list passed in.
     * It does not notify, so the caller refreshes the RecyclerView.
     */
    public void setJobs(List<RealmJob> jobs) {
        this.jobs = jobs;

        processJobList();
    }
    public void setListener(JobRecyclerListener listener) {
        this.listener = listener;
    }

    /**
     * Compares sizes only: a new list with the same number of jobs returns false even if its jobs
     * differ, and a null current list always returns true.
     */
    public boolean needsToBeUpdated(List<RealmJob> jobs) {
        return this.jobs == null || this.jobs.size() != jobs.size();
    }

    public boolean hasJobs() {
        return jobs != null && jobs.size() > 0;
    }

    /**
     * Sorting runs after the sub-job split, so the order covers exactly the jobs that get rows.
     * Collections.sort is stable, so jobs with equal start dates keep the order the split
     * returned.
     */
    private void processJobList() {
        LegacyJobUtil.JobsWithSubJobsMap map = LegacyJobUtil.processJobsIntoSubjobMap(jobs);
        jobs = map.getJobs();
        subJobMap = map.getSubJobMap();

        Collections.sort(jobs, (job1, job2) -> job1.getDateStartAfter().compareTo(job2.getDateStartAfter()));
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView address;
        private View unreadNotesView;
        private ImageButton storeDetails;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.store_name_tv);
            address = itemView.findViewById(R.id.store_address_tv);
            storeDetails = itemView.findViewById(R.id.store_details_button);
            unreadNotesView = itemView.findViewById(R.id.unread_dot_view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView dateHeader;
        private JobCardView jobCardView;
        private TextView forYouTextView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            dateHeader = itemView.findViewById(R.id.date_header_tv);
            jobCardView = itemView.findViewById(R.id.job_card_view);
            forYouTextView = itemView.findViewById(R.id.viewHolderJyveAlongForYouTextView);
        }
    }

    /**
     * Job updates are not part of this interface; the adapter handles them itself by replacing the
     * job in its list.
     */
    public interface JobRecyclerListener {
        void onUpdating();
        void onIdle();
        void onJobClaimed(RealmJob job);

        void onPromptPstDialog(RealmJob job);
    }
}
