/*
 * Inflates the task_type_date layout and shows the task description; it reads no task value and
 * queues nothing.
 */
package com.ixvevan.views.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevan.R;
import com.ixvevan.realmmodels.RealmTask;

public class TaskTypeDate extends LinearLayout {

    public TaskTypeDate(Context context) {
        // With no task the description is blank.
        this(context, null);
    }

    public TaskTypeDate(Context context, RealmTask task) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.task_type_date, this, true);

        TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        // A null task, null description or empty description all give empty text.
        taskTV.setText(task != null && task.getDescription() != null && task.getDescription().length() > 0
                ? task.getDescription()
                : "");
    }
}
