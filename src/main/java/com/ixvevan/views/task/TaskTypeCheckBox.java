/*
 * Renders a checkbox-style task row. It shows the task description and styles the row as checked
 * or unchecked from a stored Bool task value. Tapping the done button, when a listener is still
 * reachable, queues a RealmTaskAction carrying Bool(true) through SyncManager, calls the listener,
 * then switches to the checked style. The listener is held weakly. When an activity is passed, the
 * listener is that activity cast to TaskCheckBoxListener, and setTaskCheckBoxListener can replace
 * it. All visual state changes go through setTaskState, which keeps taskCheckBoxState_, the
 * completed label and the button colours in step.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.lang.ref.WeakReference;
import java.util.Date;

public class TaskTypeCheckBox extends LinearLayout {
    private final String TAG = TaskTypeCheckBox.class.getSimpleName();

    /**
     * Stays null until a stored Bool value or a tap sets it; getTaskState returns it unchanged.
     */
    private TaskCheckBoxState taskCheckBoxState_;
    /**
     * A weak reference, so this view does not keep the listener alive; a null field or a cleared
     * reference makes the done button do nothing.
     */
    private WeakReference<TaskCheckBoxListener> taskCheckBoxListener_;
    private TextView completedTV_;

    public TaskTypeCheckBox(Context context) {
        // With a null task and activity, the description is blank, no state is set, and taps are
        // ignored because no listener exists.
        this(context, null, null);
    }

    public TaskTypeCheckBox(final Context context, final RealmTask task, final Activity activity) {
        super(context);

        // The cast throws ClassCastException here if the activity does not implement
        // TaskCheckBoxListener.
        if (activity != null) taskCheckBoxListener_ = new WeakReference<>((TaskCheckBoxListener) activity);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_type_check_box, this, true);

        final TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null && task.getDescription().length() > 0
                ? task.getDescription()
                : "");

        final Button doneBtn = (Button) view.findViewById(R.id.done);
        completedTV_ = (TextView) view.findViewById(R.id.completed_tv);

        // Only a SimpleTaskValue wrapping a Bool sets the initial state; any other value leaves
        // the layout's default styling and taskCheckBoxState_ null.
        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal != null && taskVal instanceof SimpleTaskValue) {
            BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
            if (val instanceof BasicTaskValue.Bool) {
                boolean isComplete = ((BasicTaskValue.Bool) val).getBool();
                setTaskState(isComplete ? TaskCheckBoxState.CHECKED : TaskCheckBoxState.NOT_CHECKED, doneBtn);
            }
        }

        doneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reachable listener the tap queues nothing and changes nothing; when it
                // proceeds, task must be non-null because its id, job id and type are read.
                if (taskCheckBoxListener_ != null && taskCheckBoxListener_.get() != null) {
                    BasicTaskValue val = new BasicTaskValue.Bool(true);
                    TaskValue taskValue = new SimpleTaskValue(val);
                    // The recorded value is true with the current time, so a second tap queues
                    // another identical action instead of toggling back.
                    RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(),
                            new Date(), false);
                    SyncManager.getInstance().queueAction(action, activity);

                    taskCheckBoxListener_.get().onCheckBoxClicked(task);
                    setTaskState(TaskCheckBoxState.CHECKED, doneBtn);
                }
            }
        });
    }

    public void setTaskCheckBoxListener(WeakReference<TaskCheckBoxListener> listener) {
        taskCheckBoxListener_ = listener;
    }

    private TaskCheckBoxState getTaskState() {
        return taskCheckBoxState_;
    }

    /**
     * The button is passed in because the view keeps no field for it; the completed label is
     * visible only in the CHECKED state and hidden, not removed, otherwise.
     */
    private void setTaskState(TaskCheckBoxState state, Button doneBtn) {
        taskCheckBoxState_ = state;

        switch (taskCheckBoxState_) {
            case CHECKED:
                completedTV_.setVisibility(View.VISIBLE);
                doneBtn.setBackgroundResource(R.drawable.white_button);
                doneBtn.setTextColor(getResources().getColor(R.color.watermelon));
                break;

            case NOT_CHECKED:
                completedTV_.setVisibility(View.INVISIBLE);
                doneBtn.setBackgroundResource(R.drawable.rounded_button_watermelon);
                doneBtn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    public interface TaskCheckBoxListener {
        public void onCheckBoxClicked(RealmTask task);
    }

    private enum TaskCheckBoxState {
        CHECKED,
        NOT_CHECKED
    }
}
