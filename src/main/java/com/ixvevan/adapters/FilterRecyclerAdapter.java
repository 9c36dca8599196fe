/*
 * Shows certifications as check box rows and tracks which certification ids are checked. The
 * caller loads rows with setList and any earlier selection with setSelectedIds, then reads
 * getSelectedIds; every bind both reads and edits the one selectedIds list, so a box shows the
 * right state after scrolling. Neither setter calls a notify method.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.gson.job.Certification;

import java.util.ArrayList;

/**
 * Certifications to filter by, each with a check box; the checked ids are the selection.
 */
public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.ViewHolder> {

    private ArrayList<Certification> certifications = new ArrayList<>();
    /**
     * Holds ids rather than row positions, so the selection stays right if the list is reordered
     * or replaced.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    public void setList(ArrayList<Certification> certifications) {
        this.certifications = certifications;
    }

    /**
     * Copies the ids, so the caller may clear its list afterwards.
     */
    public void setSelectedIds(ArrayList<Integer> selectedIds) {
        this.selectedIds = new ArrayList<>(selectedIds);
    }

    /**
     * Returns the adapter's own list, not a copy, so later taps keep changing what the caller
     * holds.
     */
    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Certification certification = certifications.get(position);
        holder.checkBox.setText(certification.getName());
        // The listener is dropped first, so restoring a recycled row's state changes nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        // contains compares by equals, so an id checked earlier shows checked again when its row
        // is rebound.
        holder.checkBox.setChecked(selectedIds.contains(certification.getId()));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectedIds.remove(certification.getId());
            if (isChecked) selectedIds.add(certification.getId());
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setList counts as zero rows instead of failing.
        return certifications != null ? certifications.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filter_cb);
        }
    }
}
