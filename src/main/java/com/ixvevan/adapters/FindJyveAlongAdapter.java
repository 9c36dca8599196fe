/*
 * Lists Skills Demo jobs with their date, time, store and address, and sends taps either to the
 * details screen or to a cancel callback. The activity fills it through setJyveAlongs, setStores
 * and setRescheduling; on each bind the row's store is found by matching the job's id against
 * every store's jobs. The details screen is started through the activity given to the constructor,
 * so its result comes back to that activity.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.JyveAlongDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Skills Demos with their store. A tap opens the details for request 1007 from the activity; while
 * rescheduling, the user's own demo can be cancelled from its row.
 */
public class FindJyveAlongAdapter extends RecyclerView.Adapter<FindJyveAlongAdapter.ViewHolder> {

    /**
     * The callback carries no job, so the receiver decides which demo to cancel.
     */
    public interface FindJyveAlongListener {
        void onCancelJyveAlong();
    }

    private Activity activity;
    private List<RealmJob> jyveAlongs;
    private List<RealmStore> stores;
    private boolean isRescheduling;
    private FindJyveAlongListener listener;
    /**
     * Both formats use Locale.US, so day names, month names and the AM/PM marker stay in English
     * whatever the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d", Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mma", Locale.US);

    public FindJyveAlongAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setRescheduling(boolean isRescheduling) {
        this.isRescheduling = isRescheduling;
    }

    public void setListener(FindJyveAlongListener listener) {
        this.listener = listener;
    }

    public void setJyveAlongs(List<RealmJob> jyveAlongs) {
        this.jyveAlongs = jyveAlongs;
    }

    /**
     * Stores are matched to demos by the jobs they hold, so the two lists need not line up.
     */
    public void setStores(List<RealmStore> stores) {
        this.stores = stores;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_jyve_along_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RealmJob job = jyveAlongs.get(position);
        // Null when no store holds this job; the row then shows a blank store and address and
        // ignores taps.
        RealmStore store = storeForJob(job);

        holder.date.setText(dateFormat.format(job.getDateStartAfter()));
        holder.time.setText(timeFormat.format(job.getDateStartAfter()));
        holder.store.setText(store != null ? store.getChainNameWithPrimarySelfId() : "");
        holder.address.setText(store != null ? String.format("%s, %s", store.getAddress(), store.getCity()) : "");

        // The Scheduled label and Cancel button show only in rescheduling mode and only on the
        // user's own demo; both are set on every bind because holders are recycled.
        boolean isScheduled = isRescheduling && job.isMine();
        holder.scheduled.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
        holder.cancel.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
        // The listener is read at tap time, so one set after binding is still used.
        holder.cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancelJyveAlong();
        });

        holder.root.setOnClickListener(v -> {
            // Without a store there is no store id to pass, so the tap does nothing.
            if (store == null) return;
            Intent intent = new Intent(activity, JyveAlongDetailsActivity.class);
            intent.putExtra("com.ixvevan.job.key", job.getId());
            intent.putExtra("com.ixvevan.store.key", store.getId());
            // Demos found nearby are not stored, so they travel whole as well.
            intent.putExtra("com.ixvevan.job.full.object.key", job);
            intent.putExtra("com.ixvevan.store.full.object.key", store);
            activity.startActivityForResult(intent, 1007);
        });
    }

    @Override
    public int getItemCount() {
        return jyveAlongs != null ? jyveAlongs.size() : 0;
    }

    /**
     * Returns the first store whose jobs include one with the same id, or null; the search walks
     * every job of every store on each bind.
     */
    private RealmStore storeForJob(RealmJob job) {
        if (stores == null) return null;
        for (RealmStore store : stores) {
            for (RealmJob storeJob : store.getJobs()) {
                if (storeJob.getId() == job.getId()) return store;
            }
        }
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView date;
        TextView time;
        TextView store;
        TextView address;
        TextView scheduled;
        Button cancel;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            date = itemView.findViewById(R.id.date_tv);
            time = itemView.findViewById(R.id.time_tv);
            store = itemView.findViewById(R.id.store_tv);
            address = itemView.findViewById(R.id.address_tv);
            scheduled = itemView.findViewById(R.id.scheduled_tv);
            cancel = itemView.findViewById(R.id.cancel_btn);
        }
    }
}
