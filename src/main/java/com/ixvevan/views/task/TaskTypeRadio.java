/*
 * Builds a yes/no question view from a RealmTask, with its description, a completed label and two
 * buttons. The constructor restores a stored Bool answer by restyling the buttons. Each tap wraps
 * the choice in a SimpleTaskValue, queues it through SyncManager as a RealmTaskAction, restyles
 * the buttons and calls back the activity, which is held weakly as TaskRadioListener and is
 * checked before anything else.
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

/**
 * Yes/no question. A tap queues a Bool value, marks the chosen button and tells the listener.
 */
public class TaskTypeRadio extends LinearLayout {
    /**
     * Weak so this view does not keep the activity alive; it stays null when no activity was
     * passed, which turns every tap into a no-op.
     */
    private WeakReference<TaskRadioListener> taskRadioListener_;
    private TextView completedTV_;
    private Button yesBtn_;
    private Button noBtn_;

    public interface TaskRadioListener {
        void onRadioYesClicked(RealmTask realmTask);

        void onRadioNoClicked(RealmTask realmTask);
    }

    public TaskTypeRadio(Context context) {
        this(context, null, null);
    }

    public TaskTypeRadio(final Context context, final RealmTask task, final Activity activity) {
        super(context);

        // The activity must implement TaskRadioListener, or this cast throws ClassCastException.
        if (activity != null) taskRadioListener_ = new WeakReference<>((TaskRadioListener) activity);

        View view = LayoutInflater.from(context).inflate(R.layout.task_type_radio, this, true);

        TextView taskTV = view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null ? task.getDescription() : "");

        completedTV_ = view.findViewById(R.id.completed_tv);
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // showAnswer reveals it.
        completedTV_.setVisibility(INVISIBLE);
        yesBtn_ = view.findViewById(R.id.yes_btn);
        noBtn_ = view.findViewById(R.id.no_btn);

        // A stored Bool shows which answer was given.
        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal instanceof SimpleTaskValue) {
            BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
            // A Bool whose value is null counts as unanswered: the buttons keep their layout
            // styling and the label stays hidden.
            if (val instanceof BasicTaskValue.Bool && ((BasicTaskValue.Bool) val).getBool() != null) {
                showAnswer(((BasicTaskValue.Bool) val).getBool());
            }
        }

        yesBtn_.setOnClickListener(v -> answer(task, true, context));
        noBtn_.setOnClickListener(v -> answer(task, false, context));
    }

    /**
     * Without a live listener a tap does nothing and nothing is queued.
     */
    private void answer(RealmTask task, boolean yes, Context context) {
        if (taskRadioListener_ == null || taskRadioListener_.get() == null) return;

        TaskValue taskValue = new SimpleTaskValue(new BasicTaskValue.Bool(yes));
        RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(),
                new Date(), false);
        // Queued before the listener is called, so the value is already in the queue when the
        // callback runs.
        SyncManager.getInstance().queueAction(action, context);
        showAnswer(yes);

        if (yes) {
            taskRadioListener_.get().onRadioYesClicked(task);
        } else {
            taskRadioListener_.get().onRadioNoClicked(task);
        }
    }

    private void showAnswer(boolean yes) {
        completedTV_.setVisibility(VISIBLE);
        // Exactly one button is styled selected: for yes, yesBtn_ turns watermelon with white text
        // and noBtn_ turns white with watermelon text.
        style(yesBtn_, yes);
        style(noBtn_, !yes);
    }

    private void style(Button button, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.rounded_button_watermelon : R.drawable.white_button);
        button.setTextColor(getResources().getColor(selected ? R.color.white : R.color.watermelon));
    }
}
