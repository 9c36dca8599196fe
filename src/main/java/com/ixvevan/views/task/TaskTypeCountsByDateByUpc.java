/*
 * Lets the user record counts per UPC and per date for a task. Counts live in a map from UPC to a
 * map of Date to count, seeded from the task's stored CountsByDateByUpc value. The scan button
 * opens a barcode scanner fragment, and each scanned UPC opens a dialog fragment that reads counts
 * from this map and writes them back. Edits made in the list rows take the same path. Each write
 * updates the map, refreshes the list and queues a RealmTaskAction holding the whole map through
 * SyncManager. The activity must be an AppCompatActivity whose layout contains scanner_container.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.adapters.CountsByDateByUpcAdapter;
import com.ixvevan.fragments.AddCountByDateByUpcFragment;
import com.ixvevan.fragments.CountAuditBarcodeScannerFragment;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.util.Date;
import java.util.HashMap;

public class TaskTypeCountsByDateByUpc extends LinearLayout {
    private Activity activity;
    private RecyclerView recyclerView;
    private CountsByDateByUpcAdapter countsAdapter;
    private RealmTask task;
    /**
     * Starts empty and is replaced by the map returned from the stored value, which later edits
     * then change in place.
     */
    private HashMap<String, HashMap<Date, Integer>> counts;

    public TaskTypeCountsByDateByUpc(Activity activity, RealmTask task, RealmJob job) {
        super(activity);

        this.activity = activity;
        this.task = task;

        View view = LayoutInflater.from(activity).inflate(R.layout.task_type_counts_by_date_by_upc, this, true);

        final View scanBtn = (View) view.findViewById(R.id.scan_barcode_btn);
        final TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        taskTV.setText(task.getDescription());

        scanBtn.setOnClickListener(view1 -> {
            countsAdapter.clearFocus();
            showScannerFragment();
        });

        counts = new HashMap<>();

        TaskValue taskVal = task.getTaskValue();
        if (taskVal != null && taskVal instanceof SimpleTaskValue) {
            BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
            if (val instanceof BasicTaskValue.CountsByDateByUpc) {
                counts = ((BasicTaskValue.CountsByDateByUpc) val).getCounts();
            }
        }

        // setupRecycler must come first because refreshList and the scan button's handler both use
        // countsAdapter and recyclerView.
        setupRecycler();
        refreshList();
    }

    private void setupRecycler() {
        countsAdapter = new CountsByDateByUpcAdapter(activity);
        // Edits made inside list rows go straight to setCountForUpcAndDate, so they are saved and
        // queued the same way as dialog entries.
        countsAdapter.setListener((s, date, count) -> setCountForUpcAndDate(s, date, count));

        recyclerView = (RecyclerView) findViewById(R.id.counts_recycler);

        final LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(countsAdapter);
    }

    /**
     * Adds the scanner into scanner_container and onto the back stack, so Back removes it; a
     * scanned UPC is handed to onUpcScanned.
     */
    private void showScannerFragment() {
        CountAuditBarcodeScannerFragment fragment = CountAuditBarcodeScannerFragment.newInstance();
        fragment.setListener(upc -> onUpcScanned(upc));

        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(R.id.scanner_container, fragment, "BARCODE_SCANNER_FRAGMENT_TAG")
                .addToBackStack(null)
                .commit();
    }

    private void onUpcScanned(String upc) {
        FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
        AddCountByDateByUpcFragment fragment = AddCountByDateByUpcFragment.newInstance(upc);
        fragment.setListener(new AddCountByDateByUpcFragment.AddCountBYDateByUpcListener() {
            @Override
            public Integer requestCountForUpcAndDate(String upc, Date date) {
                // Returns null both for a UPC never counted and for a known UPC with no count on
                // that date.
                HashMap<Date, Integer> hashMap = counts.get(upc);
                if (hashMap == null) return null;
                return hashMap.get(date);
            }

            @Override
            public void setCountForUpcAndDate(String upc, Date date, int count) {
                TaskTypeCountsByDateByUpc.this.setCountForUpcAndDate(upc, date, count);
                refreshList();
            }
        });
        fragment.show(fm, "ADD_COUNT_BY_DATE_BY_UPC_FRAGMENT_TAG");
    }

    /**
     * For example, starting from an empty map, ("012", d1, 5) gives {"012": {d1: 5}}, and a later
     * ("012", d1, 7) overwrites that entry with 7 rather than adding to it.
     */
    private void setCountForUpcAndDate(String upc, Date date, int count) {
        HashMap<Date, Integer> dateCounts = counts.get(upc);
        if (dateCounts == null) dateCounts = new HashMap<>();

        dateCounts.put(date, count);
        // The put is only needed when a new inner map was created, but it is harmless for an
        // existing one.
        counts.put(upc, dateCounts);
        refreshList();

        // update task value
        updateTaskVal();
    }

    private void updateTaskVal() {
        // The queued action carries the entire map, not just the changed entry, so each edit
        // queues a full snapshot.
        BasicTaskValue val = new BasicTaskValue.CountsByDateByUpc(counts);
        TaskValue taskValue = new SimpleTaskValue(val);
        RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(), new Date(), false);
        SyncManager.getInstance().queueAction(action, activity);
    }

    private void refreshList() {
        final View emptyListView = (View) findViewById(R.id.empty_list_view);
        final View headerView = (View) findViewById(R.id.scanned_items_header);

        countsAdapter.setCounts(counts);

        // Skip notifying while the RecyclerView is computing a layout
        if (!recyclerView.isComputingLayout()) countsAdapter.notifyDataSetChanged();

        // When the adapter reports zero items, the empty placeholder shows and the header hides;
        // with one or more items it is the reverse.
        emptyListView.setVisibility(countsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        headerView.setVisibility(countsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
