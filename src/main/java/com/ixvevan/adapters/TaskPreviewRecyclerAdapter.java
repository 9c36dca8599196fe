package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmTask;

import java.util.List;

/**
 * Lists tasks as numbered preview cards in a RecyclerView. Each row shows the task's 1-based
 * position, its description and a dot that appears only when the task is required. The list can be
 * replaced through setList or read back through getList.
 */
public class TaskPreviewRecyclerAdapter extends RecyclerView.Adapter<TaskPreviewRecyclerAdapter.ViewHolder> {
    private List<RealmTask> list_;
    private final float CARD_FLOAT_AMOUNT = 5f;

    public TaskPreviewRecyclerAdapter(List<RealmTask> list) {
        list_ = list;
    }

    public void setList(List<RealmTask> list) {
        list_ = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_card_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RealmTask task = list_.get(position);
        // Positions start at 0, so the first card shows "1".
        holder.tvIndex_.setText(String.valueOf(position + 1));
        holder.tv_.setText(task.getDescription());
        // INVISIBLE rather than GONE keeps the dot's space, so descriptions stay aligned whether
        // or not a task is required.
        holder.requiredDotView_.setVisibility(task.isRequired() ? View.VISIBLE : View.INVISIBLE);
    }

    public List<RealmTask> getList() {
        // Returns the adapter's own list, not a copy.
        return list_;
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return list_ != null ? list_.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_, tvIndex_;
        View requiredDotView_;

        ViewHolder(View view) {
            super(view);
            tv_ = view.findViewById(R.id.task_tv);
            tvIndex_ = view.findViewById(R.id.task_tv_index);
            requiredDotView_ = view.findViewById(R.id.required_dot_view);
        }
    }
}
