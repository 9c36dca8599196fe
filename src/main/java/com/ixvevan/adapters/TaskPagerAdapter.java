/*
 * Pages through a job's tasks, one view per task, with a summary page added after the last task.
 * The pages shown come from a filtered list chosen by store set. Each page is built by
 * TaskEntryType. Pages that implement Observer are registered with a shared observable while they
 * are attached, so updateViews can reach every live page at once.
 */
package com.ixvevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvevan.Util.TaskEntryType;
import com.ixvevan.observables.TaskObserver;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmTask;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TaskPagerAdapter extends PagerAdapter {
    private Context context_;
    private Activity activity_;
    private List<RealmTask> tasks_, filteredTasks_;
    private Observable observables_ = new TaskObserver();
    private RealmJob realmJob_;

    public TaskPagerAdapter(Context context, List<RealmTask> tasks, Activity activity, RealmJob realmJob) {
        tasks_ = tasks;
        // Starts as the same list as tasks_, so the summary appended by the constructor is
        // included in the unfiltered pages.
        filteredTasks_ = tasks;
        context_ = context;
        activity_ = activity;
        realmJob_ = realmJob;

        addSummaryView();
    }

    private void addSummaryView() {
        RealmTask summary = new RealmTask();
        // A bare task marked with the type "summary" becomes the last page.
        summary.setType("summary");
        addToEndOfList(summary);
    }

    public void updateViews() {
        observables_.notifyObservers();
    }

    public void setSelectedSets(List<String> sets) {
        if (sets == null || sets.size() == 0) {
            // A null or empty selection shows every task again, as the same list object as tasks_.
            filteredTasks_ = tasks_;
        } else {
            filteredTasks_ = new ArrayList<>();
            for (RealmTask task : tasks_) {
                // Tasks with no store set are kept under any filter. For example, sets ["A"]
                // applied to tasks in A, B and none keeps the A task and the task with no set.
                // This method does not notify the pager itself.
                if (task.getStoreSet() == null || sets.contains(task.getStoreSet())) {
                    filteredTasks_.add(task);
                }
            }
        }
    }

    public List<RealmTask> getFilteredTasks() {
        return filteredTasks_;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view returned here is also the page key, which isViewFromObject checks by identity.
        View view = TaskEntryType.getViewFromType(filteredTasks_.get(position), context_, activity_, realmJob_);

        // add observable
        if (view instanceof Observer) {
            observables_.addObserver((Observer) view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // delete observable
        if (object instanceof Observer) {
            // Unregistering here stops detached pages from receiving updates and lets them be
            // released.
            observables_.deleteObserver((Observer) object);
        }

        container.removeView((View) object);
    }

    public void addToEndOfList(RealmTask realmTask) {
        if (tasks_ != null) {
            // Adding at index size() appends to the end of the list.
            tasks_.add(tasks_.size(), realmTask);
        } else {
            // With no existing list, a new RealmList holds only this task; filteredTasks_ is not
            // changed.
            tasks_ = new RealmList<>();
            tasks_.add(realmTask);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return super.getPageTitle(i);
    }

    @Override
    public int getCount() {
        return filteredTasks_ != null ? filteredTasks_.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
