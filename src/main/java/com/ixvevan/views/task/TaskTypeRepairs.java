/*
 * Builds an entry view for repair counts: one RecyclerView of editable rows, one per repair type
 * on the task's job, and a second RecyclerView summarising the non-zero counts. The constructor
 * seeds the row adapter with any stored Repairs counts and renders the summary from them. When
 * RepairTypeAdapter reports new counts through onCountsChanged, the full map is queued via
 * SyncManager, a locked verification is reset, and the summary is rebuilt from the same map.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.adapters.RepairTypeAdapter;
import com.ixvevan.adapters.RepairsSummaryAdapter;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmRepairType;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts of repairs done, one editable row per repair type the job pays for, with a summary of
 * the repairs entered and their total. Every change queues the whole map, keyed by repair type id.
 */
public class TaskTypeRepairs extends LinearLayout implements RepairTypeAdapter.RepairTypeAdapterListener {
    private final RealmTask task_;
    private final Context context_;
    /**
     * Given to the row adapter and walked by showSummary, so the summary follows the job's order
     * of types; it stays empty when the task or its job is null.
     */
    private final List<RealmRepairType> repairTypes_ = new ArrayList<>();
    private final RepairsSummaryAdapter summaryAdapter_;
    private final TextView completedTV_;

    public TaskTypeRepairs(Context context) {
        this(context, null, null);
    }

    public TaskTypeRepairs(Context context, final RealmTask task, final Activity activity) {
        super(context);
        task_ = task;
        context_ = context;

        View view = LayoutInflater.from(context).inflate(R.layout.task_type_repairs, this, true);
        TextView taskTV = view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null ? task.getDescription() : "");
        completedTV_ = view.findViewById(R.id.completed_tv);
        completedTV_.setVisibility(INVISIBLE);

        // Keys are repair type ids and values are counts; the map stays empty when no Repairs
        // value is stored.
        Map<Integer, Integer> counts = new HashMap<>();
        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal instanceof SimpleTaskValue && ((SimpleTaskValue) taskVal).getValue() instanceof BasicTaskValue.Repairs) {
            counts.putAll(((BasicTaskValue.Repairs) ((SimpleTaskValue) taskVal).getValue()).getCounts());
            // A stored Repairs value marks the task done even if every count in it is zero.
            completedTV_.setVisibility(VISIBLE);
        }
        if (task != null && task.getJob() != null) repairTypes_.addAll(task.getJob().getRepairTypes());

        RepairTypeAdapter adapter = new RepairTypeAdapter(activity, task);
        adapter.setRepairTypes(repairTypes_);
        adapter.setRepairCounts(counts);
        adapter.setListener(this);
        RecyclerView repairsRV = view.findViewById(R.id.repairs_rv);
        repairsRV.setLayoutManager(new LinearLayoutManager(context));
        repairsRV.setAdapter(adapter);

        summaryAdapter_ = new RepairsSummaryAdapter(context);
        RecyclerView summaryRV = view.findViewById(R.id.summary_rv);
        summaryRV.setLayoutManager(new LinearLayoutManager(context));
        summaryRV.setAdapter(summaryAdapter_);
        // Rendered once here from the stored counts, before any edit arrives.
        showSummary(counts);
    }

    @Override
    public void onCountsChanged(Map<Integer, Integer> repairCounts) {
        // The whole map from the adapter is queued, not just the changed entry.
        SimpleTaskValue taskValue = new SimpleTaskValue(new BasicTaskValue.Repairs(repairCounts));
        RealmTaskAction action = new RealmTaskAction(task_.getId(), task_.getJobId(), taskValue, task_.getType(),
                new Date(), false);
        SyncManager.getInstance().queueAction(action, context_);
        // A change after the assembly summary was verified undoes that verification.
        if (task_.isVerificationLocked()) LegacyJobUtil.resetSummaryTask(context_, task_);
        completedTV_.setVisibility(VISIBLE);
        showSummary(repairCounts);
    }

    /**
     * Repairs with a count above zero, in the job's order of repair types.
     */
    private void showSummary(Map<Integer, Integer> counts) {
        // LinkedHashMap keeps insertion order, which here is the order of repairTypes_.
        LinkedHashMap<RealmRepairType, Integer> summary = new LinkedHashMap<>();
        for (RealmRepairType type : repairTypes_) {
            Integer count = counts.get(type.getId());
            // Types with no entry, a null count or a zero count are left out: with counts {7:2,
            // 9:0} and types 7 and 9, only type 7 appears, with 2.
            if (count != null && count > 0) summary.put(type, count);
        }
        summaryAdapter_.setRepairCounts(summary);
        summaryAdapter_.notifyDataSetChanged();
    }
}
