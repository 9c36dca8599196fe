/*
 * Gathers a store's notes and a job's notes into one list and shows each note's description in a
 * row. setNotes rebuilds the list from scratch each time, so calling it again does not duplicate
 * notes.
 */
package com.ixvevan.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobNote;
import com.ixvevan.realmmodels.RealmStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes for a store visit: the store's notes, then the job's.
 */
public class JobNoteRecyclerAdapter extends RecyclerView.Adapter<JobNoteRecyclerAdapter.ViewHolder> {

    private List<RealmJobNote> notes = new ArrayList<>();

    /**
     * Either may be null; the lists are copied and observers are not notified.
     */
    public void setNotes(RealmStore store, RealmJob job) {
        // A new list replaces the old one instead of clearing it, so a list returned earlier by
        // getNotes keeps its old contents.
        notes = new ArrayList<>();
        if (store != null && store.getNotes() != null) notes.addAll(store.getNotes());
        if (job != null && job.getNotes() != null) notes.addAll(job.getNotes());
    }

    /**
     * Only the job's notes, with no store notes ahead of them.
     */
    public void setNotes(RealmJob job) {
        setNotes(null, job);
    }

    public List<RealmJobNote> getNotes() {
        return notes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_note_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.note.setText(notes.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // Never null, since notes starts empty and setNotes always assigns a new list.
        return notes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView note;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            note = itemView.findViewById(R.id.note_tv);
        }
    }
}
