/*
 * Shows one row per label with a number the user raises or lowers with two buttons. The numbers
 * live in a map keyed by label text, which outlives row recycling and is read back through
 * getCountForLabel.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LabelPrintCountRecyclerAdapter extends RecyclerView.Adapter<LabelPrintCountRecyclerAdapter.ViewHolder> {
    private ArrayList<String> labels;
    /**
     * Keyed by the label string, so two equal labels in the list share one count; a label with no
     * entry counts as 0.
     */
    private HashMap<String, Integer> counts = new HashMap<>();

    @Override
    public LabelPrintCountRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.print_label_count, parent, false);
        return new LabelPrintCountRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LabelPrintCountRecyclerAdapter.ViewHolder holder, int position) {
        final String label = labels.get(position);
        int count = this.getCountForLabel(label);

        holder.title.setText(label);
        holder.count.setText(String.valueOf(count));
        holder.incrementBtn.setOnClickListener(view -> {
            // Reads the map at click time rather than the count captured at bind, since taps
            // change it after binding: bound at 2, two taps store 3 then 4.
            int count_ = this.getCountForLabel(label);
            this.counts.put(label, count_ + 1);
            holder.count.setText(String.valueOf(count_ + 1));
        });
        holder.decrementBtn.setOnClickListener(view -> {
            int count_ = this.getCountForLabel(label);
            // Counts never go below zero; a tap at 0 returns without touching the map or the text.
            if (count_ - 1 < 0) return;

            this.counts.put(label, count_ - 1);
            holder.count.setText(String.valueOf(count_ - 1));
        });

    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    /**
     * Only swaps the list reference; redrawing the rows is left to the caller.
     */
    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public int getCountForLabel(String label) {
        Integer count = this.counts.get(label);
        return count != null ? count : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView count;
        Button incrementBtn;
        Button decrementBtn;

        ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_tv);
            count = itemView.findViewById(R.id.count_tv);
            incrementBtn = itemView.findViewById(R.id.increment_btn);
            decrementBtn = itemView.findViewById(R.id.decrement_btn);
        }

    }
}
