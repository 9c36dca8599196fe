/*
 * Lists jobs for one store as JobInfoView rows, using the view's delivery-specific fill method and
 * a time-selector flag fixed at construction. Claim and PST-dialog events from every row go to the
 * adapter's single listener, and a null job list shows no rows.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.views.JobInfoView;

import java.util.List;

public class DeliveryJobAdapter extends RecyclerView.Adapter<DeliveryJobAdapter.ViewHolder> {

    private List<RealmJob> jobs;
    private RealmStore store;
    private String fromScreen;
    private JobInfoView.JobInfoViewListener listener;
    private boolean isTimeSelectorAvailable;

    public DeliveryJobAdapter(RealmStore store, String fromScreen, boolean isTimeSelectorAvailable) {
        this.store = store;
        this.fromScreen = fromScreen;
        this.isTimeSelectorAvailable = isTimeSelectorAvailable;
    }

    @NonNull
    @Override
    public DeliveryJobAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_job_cell, parent, false);
        return new DeliveryJobAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryJobAdapter.ViewHolder holder, int position) {
        RealmJob job = jobs.get(position);
        // Set on every bind, before populating, so a recycled view always gets this adapter's
        // flag.
        holder.jobInfoView.isTimeSelectorAvailable(isTimeSelectorAvailable);
        holder.jobInfoView.populateWithDataForDeliveryAdapter(job, store, fromScreen);
        // Replaced on each bind and resolved against the adapter's listener only when an event
        // fires, so a listener set after binding still receives events.
        holder.jobInfoView.setListener(new JobInfoView.JobInfoViewListener() {
            @Override
            public void onJobClaimed(RealmJob job) {
                listener.onJobClaimed(job);
            }

            @Override
            public void onPromptPstDialog(RealmJob job) {
                listener.onPromptPstDialog(job);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobs != null ? jobs.size() : 0;
    }

    public void setJobs(List<RealmJob> jobs) {
        this.jobs = jobs;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        JobInfoView jobInfoView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            jobInfoView = itemView.findViewById(R.id.delivery_job_info);
        }
    }

    public void setListener(JobInfoView.JobInfoViewListener listener) {
        this.listener = listener;
    }
}
