/*
 * Binds open tasks to preview cards showing each task's number and description, with the required
 * dot shown on every row. The screen supplies the tasks and a listener, and each tap passes the
 * bound task to that listener.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmTask;

import java.util.ArrayList;

/**
 * Required tasks still open, shown on the summary page by task number. A tap hands the task to
 * the listener.
 */
public class IncompleteTaskRecyclerAdapter extends RecyclerView.Adapter<IncompleteTaskRecyclerAdapter.ViewHolder> {
    private ArrayList<RealmTask> tasks;
    private IncompleteTaskRecyclerListener listener;

    public interface IncompleteTaskRecyclerListener {
        void onTaskClicked(RealmTask task);
    }

    public void setTasks(ArrayList<RealmTask> tasks) {
        this.tasks = tasks;
    }

    public void setListener(IncompleteTaskRecyclerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_card_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RealmTask task = tasks.get(position);
        // The number is turned into text first, because setText given a bare int would look it up
        // as a string resource id.
        holder.index.setText(String.valueOf(task.getNumber()));
        holder.description.setText(task.getDescription());
        // Set on every bind whatever the task, since every row in this list is required.
        holder.requiredDot.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at tap time, so a null one just makes the tap do nothing.
            if (listener != null) listener.onTaskClicked(task);
        });
    }

    @Override
    public int getItemCount() {
        // A null task list counts as zero rows.
        return tasks != null ? tasks.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView description, index;
        View requiredDot;

        ViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.task_tv);
            index = view.findViewById(R.id.task_tv_index);
            requiredDot = view.findViewById(R.id.required_dot_view);
        }
    }
}
