/*
 * Shows a task answered with a number typed into an EditText. A stored Number value is formatted
 * into the field and marks the task completed. A number is submitted when the keyboard action is
 * Search or Done, when Enter is pressed, or when focus leaves a field whose text differs from the
 * stored answer. updateValue parses and validates the text, keeps or reverts the last accepted
 * string, and passes the number to the weakly held listener, which is responsible for storing it.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.Util.Util;
import com.ixvevan.realmmodels.RealmTask;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class TaskTypeNumeric extends LinearLayout {
    private final String TAG = TaskTypeNumeric.class.getSimpleName();
    private WeakReference<TaskNumericListener> taskNumericListener_;
    private TextView completedTV_;
    private EditText taskET_;
    /**
     * Set only from the stored value at construction; updateValue never changes it, so the focus
     * check compares against the originally stored answer's presence.
     */
    private Double response_;
    /**
     * The last text accepted by validation, used to restore the field after an invalid entry.
     */
    private String responseString_ = "";
    private RealmTask task_;

    public TaskTypeNumeric(Context context, RealmTask task, final Activity activity) {
        super(context);

        if (activity != null) taskNumericListener_ = new WeakReference<>((TaskNumericListener) activity);

        task_ = task;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_type_numeric, this, true);

        TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null && task.getDescription().length() > 0
                ? task.getDescription()
                : "");

        taskET_ = (EditText) view.findViewById(R.id.text_et);
        completedTV_ = (TextView) view.findViewById(R.id.completed_tv);
        completedTV_.setVisibility(INVISIBLE);

        TaskValue taskVal = task != null ? task.getTaskValue() : null;
        if (taskVal != null && taskVal instanceof SimpleTaskValue) {
            BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
            if (val instanceof BasicTaskValue.Number) {
                response_ = ((BasicTaskValue.Number) val).getNumber();
                // The pattern drops trailing zeros and keeps at most three decimals; for example
                // 3.14159 shows as 3.142 and 12.0 as 12.
                responseString_ = new DecimalFormat("##.###").format(response_);
                taskET_.setText(responseString_);
                completedTV_.setVisibility(VISIBLE);
            }
        }

        taskET_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers Search and Done keyboard actions as well as a hardware or soft Enter
                // key-down.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Without a reachable listener, the event is left unhandled and the value is
                    // not submitted.
                    if (taskNumericListener_ != null && taskNumericListener_.get() != null) {
                        // Empty text submits nothing, but the keyboard is still hidden and the
                        // event consumed.
                        if (taskET_ != null && taskET_.getText() != null && taskET_.getText().toString().length() > 0) {
                            updateValue();
                        }

                        Util.hideKeyboard(getContext(), taskET_);
                        return true;
                    }
                }
                return false;
            }
        });

        // only save the selection on focus change if there is new data and it is different
        // from previous data
        taskET_.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean shouldSave = true;

                // Saving is skipped when the field gains focus, there is no task or listener, the
                // task is not yet completed and the field is empty, or the task is completed and
                // the field is empty, has no stored number or matches the accepted text. For
                // example, a completed task stored as 5 with text 5 skips, while text 6 saves.
                if (hasFocus
                        || task_ == null
                        || taskNumericListener_.get() == null
                        || (task_.getDateCompleted() == null
                                && taskET_.getText().toString().length() <= 0)
                        || (task_.getDateCompleted() != null
                                && (taskET_.getText().toString().length() <= 0
                                        || response_ == null
                                        || taskET_.getText().toString().equalsIgnoreCase(responseString_)))) {
                    shouldSave = false;
                }

                if (shouldSave) updateValue();
            }
        });
    }

    private void updateValue() {
        try {
            // Non-numeric text such as "abc" throws NumberFormatException, which clears the field
            // and notifies nobody.
            double number = Double.valueOf(taskET_.getText().toString());

            BasicTaskValue.Number val = new BasicTaskValue.Number(number);

            // Invalid numbers put the previous accepted text back into the field, but the listener
            // below still receives val and the completed label is still shown.
            if (TaskValue.validate(task_, val).isValid()) {
                responseString_ = taskET_.getText().toString();
            } else {
                taskET_.setText(responseString_);
            }

            taskNumericListener_.get().onNumberEntered(task_, val);
            completedTV_.setVisibility(VISIBLE);
        } catch (NumberFormatException e) {
            taskET_.setText("");
        }

    }

    public void setTaskNumericListener(WeakReference<TaskNumericListener> listener) {
        taskNumericListener_ = listener;
    }

    public interface TaskNumericListener {
        void onNumberEntered(RealmTask task, BasicTaskValue.Number number);
    }
}
