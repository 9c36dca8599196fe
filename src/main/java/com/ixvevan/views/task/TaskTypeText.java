/*
 * Shows a task's description and a text field whose answer is reported to the host Activity and
 * saved when the field loses focus. Pressing Done, Search or Enter only notifies the listener and
 * hides the keyboard; the answer is queued as a task action through SyncManager only when focus
 * leaves a non-empty field whose text is new or differs from the stored answer. A stored Text
 * value is loaded into the field at construction and kept in response_ for that comparison.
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
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * this view displays an edit text.
 */
public class TaskTypeText extends LinearLayout {

   private final String TAG = TaskTypeText.class.getSimpleName();
   /**
    * Host Activity cast to TaskTextListener and held weakly; setTaskTextListener can replace it.
    */
   private WeakReference<TaskTextListener> taskTextListener_;

   /**
    * Assigned only in the constructor, so later comparisons are made against the answer that was
    * stored when the view was built; it stays null when none was stored.
    */
   private String response_;

   public interface TaskTextListener {
      void onTextEntered(final RealmTask realmTask, final String enteredText);
   }

   public TaskTypeText(Context context) {
      this(context, null, null);
   }

   public TaskTypeText(Context context, final RealmTask realmTask, Activity activity) {
      super(context);

      if (activity != null) {
         taskTextListener_ = new WeakReference<>((TaskTextListener) activity);
      }

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View mView = inflater.inflate(R.layout.task_type_text, this, true);

      TextView tv = mView.findViewById(R.id.task_tv);
      tv.setText((realmTask != null && realmTask.getDescription() != null && realmTask.getDescription().length() > 0)
            ? realmTask.getDescription()
            : "");

      final EditText text = mView.findViewById(R.id.text_et);
      final TextView completedTV = mView.findViewById(R.id.completed_tv);

      // default to hidden
      completedTV.setVisibility(View.INVISIBLE);

      text.setOnEditorActionListener((v, actionId, event) -> {
         boolean handled = false;
         // Done, Search or a hardware Enter key-down all count as submitting; the event is
         // consumed only when a live listener received the text.
         if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
               (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (taskTextListener_ != null && taskTextListener_.get() != null) {
               taskTextListener_.get().onTextEntered(realmTask, text.getText().toString());
               Util.hideKeyboard(getContext(), text);
               handled = true;
            }
         }
         return handled;
      });


      TaskValue value = null;
      if (realmTask != null) {
         value = realmTask.getTaskValue();
      }

      //
      // if text has been entered, extract
      //
      if (value != null && value instanceof SimpleTaskValue) {
         BasicTaskValue basicTaskValue = ((SimpleTaskValue) value).getValue();

         if (basicTaskValue instanceof BasicTaskValue.Text) {
            //
            // Store the response for comparison later on.
            //
            response_ = ((BasicTaskValue.Text) basicTaskValue).getText();
            text.setText(((BasicTaskValue.Text) basicTaskValue).getText());
            // The completed label appears only for a stored Text answer or after a save on losing
            // focus.
            completedTV.setVisibility(View.VISIBLE);
         }
      }

      text.setOnFocusChangeListener((view, hasFocus) -> {
         //
         // If the text has changed and the user has navigated off the view,
         // auto save the changes.
         //
         boolean textHasChanged = false;

         //
         // Something to consider: what if the person presses submit without navigating away
         // from the current view. An option here maybe to override onviewStopped and check
         // if text has changed.
         //
         if (!hasFocus && realmTask != null) {
            // For an incomplete task, any non-empty text counts as a change. For a completed task,
            // only text that differs from response_ when case is ignored counts, so "Yes" against
            // a stored "yes" is not saved; with no stored response, nothing is saved. Empty text
            // is never saved.
            if (realmTask.getDateCompleted() == null && text.getText().toString().length() > 0) {
               textHasChanged = true;
            } else if (realmTask.getDateCompleted() != null && text.getText().toString().length() > 0) {
               //
               // If response is null, assume nothing has been typed into this field and the task has
               // been marked as complete for whatever reason.
               //
               if (response_ != null && !text.getText().toString().equalsIgnoreCase(response_)) {
                  textHasChanged = true;
               }
            }

            // Saving needs a live listener; the queued action carries the field's text and the
            // current time.
            if (textHasChanged && taskTextListener_.get() != null) {
               BasicTaskValue basicTaskValue = new BasicTaskValue.Text(text.getText().toString());

               SimpleTaskValue value1 = new SimpleTaskValue(basicTaskValue);
               RealmTaskAction taskAction = new RealmTaskAction(realmTask.getId(), realmTask.getJobId(),
                                                                value1, realmTask.getType(), new Date(), false);

               SyncManager.getInstance().queueAction(taskAction, activity);

               // The listener gets the same text only after the action has been queued.
               taskTextListener_.get().onTextEntered(realmTask, text.getText().toString());
               completedTV.setVisibility(View.VISIBLE);
            }
         }
      });
   }

   /**
    * Replaces the listener taken from the Activity; a reference whose target is gone stops both
    * the editor-action reports and saving on focus loss.
    */
   public void setTaskTextListener(WeakReference<TaskTextListener> taskTextListener) {
      taskTextListener_ = taskTextListener;
   }
}
