/*
 * Summarises a job's tasks as a completed count and lets the user submit the job or go back. The
 * task list comes from the job, narrowed to its selected store sets, and is fixed at construction.
 * update recounts it 250 ms later on the main thread and picks one of three states: NOT_READY
 * lists the incomplete required tasks, READY_TO_SUBMIT shows the submit panel, and SUBMITTED shows
 * earnings and a return button. Submitting queues a job complete action with the shown task ids,
 * notifies the listener and sends a tracking event. update is also the Observer callback, so any
 * Observable this view is added to triggers the same recount.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvevan.R;
import com.ixvevan.TaskActivity;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.adapters.IncompleteTaskRecyclerAdapter;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmJobAction;
import com.ixvevan.realmmodels.RealmTask;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this view displays the summary of completed tasks and allows the user to submit the job.
 */
public class TaskTypeSummary extends LinearLayout implements Observer, IncompleteTaskRecyclerAdapter.IncompleteTaskRecyclerListener {
   private final String TAG = TaskTypeSummary.class.getSimpleName();
   private Logger log = LoggerFactory.getLogger(TaskTypeSummary.class);

   /**
    * Host Activity cast to TaskSummaryListener and held weakly; setTaskTextListener can replace
    * it.
    */
   private WeakReference<TaskSummaryListener> listener_;

   private RealmJob realmJob_;
   private TextView tv_;
   private Button bt_;
   private Button returnToStore_;
   /**
    * Tasks that are shown and counted, fixed at construction; their ids form the complete action.
    */
   private ArrayList<RealmTask> tasks_;
   /**
    * Rebuilt on every update run and handed to the adapter in the NOT_READY state.
    */
   private ArrayList<RealmTask> incompleteRequiredTasks;

   private TextView taskCount_;
   private TextView earningsText;

   private View incompleteTasksContainer;
   private View summaryContainer;
   private TextView incompleteTasksTextView;
   private IncompleteTaskRecyclerAdapter incompleteTaskAdapter;
   private RecyclerView incompleteTasksRecyclerView;

   private enum TaskSummaryState {
      NOT_READY, READY_TO_SUBMIT, SUBMITTED
   }

   public interface TaskSummaryListener {
      void onSubmitted(RealmTask task);

      void navigateToIncompleteTask(RealmTask task);
   }

   public TaskTypeSummary(Context context) {
      this(context, null, null, null);
   }

   public TaskTypeSummary(Context context, final RealmTask realmTask, Activity activity, RealmJob job) {
      super(context);

      if (activity != null) {
         listener_ = new WeakReference<>((TaskSummaryListener) activity);
      }
      realmJob_ = job;
      // Filtering reads realmJob_, so the job must be assigned on the line above first.
      tasks_ = filterTasksBySelectedSets();

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View mView = inflater.inflate(R.layout.task_type_summary, this, true);

      tv_ = mView.findViewById(R.id.task_tv);
      taskCount_ = mView.findViewById(R.id.task_tv_count);
      earningsText = mView.findViewById(R.id.earnings_tv);

      // count the shown tasks that are completed
      int completed = 0;

      // This first count uses getDateCompleted, while update recounts with isCompleted; the
      // delayed update overwrites this text.
      for (int i = 0; i < tasks_.size(); i++) {
         RealmTask task = tasks_.get(i);
         completed += (task != null && task.getDateCompleted() != null ? 1 : 0);
      }
      taskCount_.setText(String.valueOf(completed) + " / " + tasks_.size() + " " + getResources().getString(R.string.tasks_completed));

      bt_ = mView.findViewById(R.id.submit_jyve);
      bt_.setOnClickListener(v -> {
         bt_.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_short));
         if (listener_ != null && listener_.get() != null) {
            // The complete action lists only the ids of the tasks shown after set filtering, not
            // every task of the job.
            RealmJobAction action = new RealmJobAction(realmJob_.getId(), RealmJobAction.JobActionType.complete, getShownTaskIds());
            SyncManager.getInstance().queueAction(action, activity);
            listener_.get().onSubmitted(realmTask);

            // Tracking runs only when a live listener exists, because the whole block is skipped
            // otherwise.
            trackSubmissionViewEvent();
         }
      });

      returnToStore_ = mView.findViewById(R.id.return_to_store);
      returnToStore_.setOnClickListener(v -> {
         // Hands RESULT_OK with an empty intent back to whoever started the Activity, then closes
         // it.
         activity.setResult(Activity.RESULT_OK, new Intent());
         activity.finish();
      });

      incompleteTasksContainer = mView.findViewById(R.id.incomplete_tasks_container);
      summaryContainer = mView.findViewById(R.id.rootView_rl);
      incompleteTasksTextView = mView.findViewById(R.id.incomplete_tasks_tv);
      incompleteTaskAdapter = new IncompleteTaskRecyclerAdapter();
      incompleteTasksRecyclerView = mView.findViewById(R.id.incomplete_tasks_rv);
      incompleteTasksRecyclerView.setAdapter(incompleteTaskAdapter);
      incompleteTasksRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
      incompleteTaskAdapter.setListener(this);

      // The first state pick goes through the same delayed path as later updates, so it is applied
      // 250 ms after construction.
      update(null, null);
   }

   public void setTaskTextListener(WeakReference<TaskSummaryListener> taskTextListener) {
      listener_ = taskTextListener;
   }

   @Override
   public void onTaskClicked(RealmTask task) {
      if (listener_ != null) {
         listener_.get().navigateToIncompleteTask(task);
      }
   }

   @Override
   public void update(Observable observable, Object o) {
      // recount the tasks on the main thread after a short delay
      Handler handler = new Handler(Looper.getMainLooper());
      // Each call posts its own run to the main looper, so views are touched on the UI thread even
      // when update is called from another thread, and several quick calls each recount.
      handler.postDelayed(() -> {
         int completed = 0;
         // A new list on every run, so tasks completed since the last run drop out of it.
         incompleteRequiredTasks = new ArrayList<>();
         for (int i = 0; i < tasks_.size(); i++) {
            RealmTask task = tasks_.get(i);
            completed += (task != null && task.isCompleted() ? 1 : 0);

            if (task != null && task.isRequired() && !task.isCompleted()) {
               incompleteRequiredTasks.add(task);
            }
         }
         String textToDisplay = String.valueOf(completed) + " / " + tasks_.size() + " " + getResources().getString(R.string.tasks_completed);
         taskCount_.setText(textToDisplay);

         // Only required tasks block submission. Example: 5 shown tasks, 3 done and the 2 open
         // ones optional gives "3 / 5" with an empty list, so READY_TO_SUBMIT.
         boolean allComplete = incompleteRequiredTasks.isEmpty();

         if (realmJob_ != null) {
            // A job counts as submitted when it has a completion date or the static
            // TaskActivity.taskSubmitted_ flag is set; either one shows SUBMITTED whatever the
            // counts. With no job, no state is set.
            if (realmJob_.getDateCompleted() == null && !TaskActivity.taskSubmitted_) {
               if (allComplete) {
                  setTaskState(TaskSummaryState.READY_TO_SUBMIT, tv_, bt_, taskCount_);
               } else {
                  setTaskState(TaskSummaryState.NOT_READY, tv_, bt_, taskCount_);
               }
            } else {
               setTaskState(TaskSummaryState.SUBMITTED, tv_, bt_, taskCount_);
            }
         }
      }, 250);
   }


   /**
    * Returns the set of tasks associated with
    * the job after filtering them by selected
    * sets, if any. If no sets are selected all
    * tasks will be returned regardless.
    */
   private ArrayList<RealmTask> filterTasksBySelectedSets() {
      List<String> selectedSets = realmJob_.getSelectedSets();

      if (selectedSets == null || selectedSets.size() == 0) {
         // Copies the job's tasks into a new ArrayList, so tasks_ has the same type in both
         // branches.
         return new ArrayList<>(realmJob_.getTasks());
      } else {
         ArrayList<RealmTask> filteredTasks = new ArrayList<>();
         for(RealmTask task : realmJob_.getTasks()) {
            // Tasks with no store set are kept; with selected sets [A], tasks in A and tasks with
            // no set stay, and tasks in B are dropped.
            if (task.getStoreSet() == null || selectedSets.contains(task.getStoreSet())) {
               filteredTasks.add(task);
            }
         }

         return filteredTasks;
      }
   }

   /**
    * One id per shown task, in tasks_ order.
    */
   private List<Integer> getShownTaskIds() {
      ArrayList<Integer> shownTaskIds = new ArrayList<>();
      for (RealmTask task : tasks_) {
         shownTaskIds.add(task.getId());
      }

      return shownTaskIds;
   }


   /**
    * Switches between the incomplete-task list and the summary panel; every call passes tv_, bt_
    * and taskCount_ as textView, button and count.
    */
   private void setTaskState(TaskSummaryState state, TextView textView, Button button, TextView count) {
      switch (state) {
         case NOT_READY:
            summaryContainer.setVisibility(GONE);
            incompleteTasksContainer.setVisibility(VISIBLE);

            // Gives the adapter the list built in this update run; tapping a row comes back
            // through onTaskClicked.
            incompleteTaskAdapter.setTasks(incompleteRequiredTasks);
            incompleteTaskAdapter.notifyDataSetChanged();
            // The header is formatted with the number of incomplete required tasks.
            incompleteTasksTextView.setText(getResources().getString(R.string.incomplete_required_tasks, incompleteRequiredTasks.size()));
            break;

         case READY_TO_SUBMIT:
            summaryContainer.setVisibility(VISIBLE);

            incompleteTasksContainer.setVisibility(GONE);

            textView.setText(getResources().getString(R.string.ready_to_submit));
            count.setVisibility(VISIBLE);
            returnToStore_.setVisibility(INVISIBLE);
            break;

         case SUBMITTED:
            summaryContainer.setVisibility(VISIBLE);
            incompleteTasksContainer.setVisibility(GONE);

            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, h:mma", Locale.US);
            // Picking-order jobs say a report will be sent, assembly jobs say earnings were
            // emailed, and every other type shows the currency string followed by the price.
            String earned = realmJob_.getType() == Job.JobType.PICKING_ORDERS
                  ? getResources().getString(R.string.earnings_report_will_be_sent)
                  : realmJob_.getType() == Job.JobType.ASSEMBLY ? getResources().getString(R.string.earnings_emailed)
                  : getResources().getString(R.string.you_earned) + " " + getResources().getString(R.string.currency) + realmJob_.getPrice();
            // Whatever the job type, the earnings line is hidden when the price is zero or less.
            earningsText.setVisibility(Double.valueOf(realmJob_.getPrice()) > 0 ? View.VISIBLE : View.GONE);
            earningsText.setText(earned);

            // The submit button stays on screen but loses its background and is disabled, so it
            // cannot queue a second complete action.
            button.setBackground(null);
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.watermelon));
            count.setVisibility(INVISIBLE);
            returnToStore_.setVisibility(VISIBLE);
            break;
      }
   }

   /**
    * Sends the job id and price as a tracking event; if building the JSON fails, nothing is sent.
    */
   private void trackSubmissionViewEvent() {
      JSONObject object = new JSONObject();

      try {
         object.put("job_id", realmJob_.getId());
         object.put("earned_amount", realmJob_.getPrice());
      } catch (JSONException e) {
         return;
      }

      TrackingUtil.trackEvent(getContext(), "job_submission__view", object, true);
   }
}
