/*
 * Shows a task whose answer is picked from a list. Stored MultipleChoice or SingleChoice values
 * are loaded as the preselected choices and mark the task completed. For entry type 11 the options
 * are the job's store sets; otherwise they come from the task data. The TaskMultipleChoiceAdapter
 * reports picks back through onChoiceMade, which stores entry types 6 and 11 as a list, stores
 * type 7 as a single choice, queues the value through SyncManager and then notifies the weakly
 * held listener. Set navigation taps are forwarded to the same listener.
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
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.adapters.TaskMultipleChoiceAdapter;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmData;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskTypeMultipleChoice extends LinearLayout implements TaskMultipleChoiceAdapter.MultipleChoiceAdapterListener {
    private final String TAG = TaskTypeMultipleChoice.class.getSimpleName();

    private WeakReference<TaskMultipleChoiceListener> taskMultipleChoiceListener_;
    private TextView completedTV_;

    public TaskTypeMultipleChoice(Context context) {
        this(context, null, null);
    }

    public TaskTypeMultipleChoice(final Context context, final RealmTask task, final Activity activity) {
        super(context);

        // Throws ClassCastException here if the activity does not implement
        // TaskMultipleChoiceListener.
        if (activity != null) taskMultipleChoiceListener_ = new WeakReference<>((TaskMultipleChoiceListener) activity);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_type_multiple_choice, this, true);

        TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null && task.getDescription().length() > 0
                ? task.getDescription()
                : "");

        completedTV_ = (TextView) view.findViewById(R.id.completed_tv);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        List<String> selected = new ArrayList<>();
        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal != null && taskVal instanceof SimpleTaskValue) {
            BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
            if (val instanceof BasicTaskValue.MultipleChoice) {
                // Replaces the empty list with the stored list of choices as returned.
                selected = ((BasicTaskValue.MultipleChoice) val).getChoices();
                completedTV_.setVisibility(VISIBLE);
            } else if (val instanceof BasicTaskValue.SingleChoice) {
                String choice = ((BasicTaskValue.SingleChoice) val).getChoice();
                // A stored single choice becomes a one-element list, so the adapter gets a list in
                // both cases.
                selected.add(choice);
                completedTV_.setVisibility(VISIBLE);
            }
        }

        // Entry type 11 offers the job's store sets as choices
        List choices = new ArrayList<>();
        // Any other case falls back to the task data's choices; with no task or no data the
        // adapter gets an empty list.
        if (task != null && task.getTaskEntryType() == 11 && task.getJob() != null) {
            choices = task.getJob().getStoreSets();
        } else {
            RealmData data = task != null ? task.getData() : null;
            if (data != null) choices = data.getChoices();
        }

        TaskMultipleChoiceAdapter adapter = new TaskMultipleChoiceAdapter(context,
                choices,
                task,
                selected,
                recycler,
                activity);
        adapter.setMultipleChoiceAdapterListener(this);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChoiceMade(RealmTask task, List<String> choices) {
        // A null list from the adapter records nothing.
        if (choices == null) return;

        TaskValue taskValue = null;
        // Entry types 6 and 11 save every selected choice, and type 7 saves only the first; any
        // other type, or an unreachable listener, leaves taskValue null so nothing is queued.
        if (taskMultipleChoiceListener_ != null && taskMultipleChoiceListener_.get() != null
                && (task.getTaskEntryType() == 6
                    || task.getTaskEntryType() == 11)){
            BasicTaskValue val = new BasicTaskValue.MultipleChoice(choices);
            taskValue = new SimpleTaskValue(val);
        } else if (taskMultipleChoiceListener_ != null && taskMultipleChoiceListener_.get() != null
                && task.getTaskEntryType() == 7) {
            // Needs at least one element; an empty list throws IndexOutOfBoundsException here.
            BasicTaskValue val = new BasicTaskValue.SingleChoice(choices.get(0));
            taskValue = new SimpleTaskValue(val);
        }

        if (taskValue != null) {
            RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(), new Date(), false);
            SyncManager.getInstance().queueAction(action, getContext());
            // The listener hears about the selection only after the action is queued.
            taskMultipleChoiceListener_.get().onMultipleChoiceOptionSelected(task);
            completedTV_.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onNavigateToSet(String setId) {
        // Navigation taps are dropped when no listener is reachable.
        if (taskMultipleChoiceListener_ != null && taskMultipleChoiceListener_.get() != null) {
            taskMultipleChoiceListener_.get().onSetNavigationTapped(setId);
        }
    }

    public void setTaskMultipleChoiceListener(WeakReference<TaskMultipleChoiceListener> listener) {
        taskMultipleChoiceListener_ = listener;
    }

    public interface TaskMultipleChoiceListener {
        void onMultipleChoiceOptionSelected(RealmTask task);
        void onSetNavigationTapped(String setId);
    }
}
