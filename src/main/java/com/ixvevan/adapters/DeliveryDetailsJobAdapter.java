/*
 * Lists jobs for one store, each row a JobInfoView filled with the job, the store and the screen
 * name given at construction. Claim and PST-dialog events from every row go to the single listener
 * held by the adapter. setJobs only stores the list, and a null list counts as empty.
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

public class DeliveryDetailsJobAdapter extends RecyclerView.Adapter<DeliveryDetailsJobAdapter.ViewHolder> {

    private List<RealmJob> jobs;
    private RealmStore store;
    private String fromScreen;
    private JobInfoView.JobInfoViewListener listener;

    public DeliveryDetailsJobAdapter(RealmStore store, String fromScreen) {
        this.store = store;
        this.fromScreen = fromScreen;
    }

    @NonNull
    @Override
    public DeliveryDetailsJobAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_details_job_cell, parent, false);
        return new DeliveryDetailsJobAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryDetailsJobAdapter.ViewHolder holder, int position) {
        RealmJob job = jobs.get(position);
        holder.jobInfoView.populateWithData(job, store, fromScreen);
        // A new forwarding listener is set on each bind, so a recycled view never keeps a previous
        // row's callback. It reads the adapter's listener field only when an event fires, so
        // setListener still takes effect when called after binding.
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
