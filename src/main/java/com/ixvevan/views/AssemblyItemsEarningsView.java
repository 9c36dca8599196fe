/*
 * Overlay view that lists a job's per-item earnings through AssemblyItemsEarningsAdapter. The
 * constructor inflates the layout, wires the recycler and the close button, and starts hidden;
 * callers fill it with populateWithJobData and toggle it with show and hide.
 */
package com.ixvevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.adapters.AssemblyItemsEarningsAdapter;
import com.ixvevan.realmmodels.RealmJob;

/**
 * An overlay listing what each kind of assembly item of a job pays. Hidden until show().
 */
public class AssemblyItemsEarningsView extends FrameLayout {

    private AssemblyItemsEarningsAdapter adapter;

    public AssemblyItemsEarningsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_assembly_items_earnings, this, true);

        adapter = new AssemblyItemsEarningsAdapter(context);
        RecyclerView recyclerView = findViewById(R.id.assembly_items_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.assembly_items_close_btn).setOnClickListener(v -> hide());
        // Taps on the dimmed area must not reach the screen below.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Hands the job to the adapter and redraws the whole list; this works whether the overlay is
     * hidden or showing.
     */
    public void populateWithJobData(RealmJob job) {
        adapter.setJob(job);
        adapter.notifyDataSetChanged();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Raises the overlay above its siblings so it covers the rest of its parent.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * True only while VISIBLE; hide sets GONE, and INVISIBLE would also count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
