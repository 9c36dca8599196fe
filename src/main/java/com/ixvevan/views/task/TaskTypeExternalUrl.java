/*
 * Shows a task that opens an external URL. The completed label appears when the stored Text value
 * is non-empty. Tapping open launches an ACTION_VIEW intent for the task data's URL. Only after
 * the launch succeeds does it queue a RealmTaskAction with the text "opened" and show the
 * completed label.
 */
package com.ixvevan.views.task;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import java.util.Date;

public class TaskTypeExternalUrl extends LinearLayout {

    public TaskTypeExternalUrl(Context context) {
        this(context, null);
    }

    public TaskTypeExternalUrl(final Context context, final RealmTask task) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.task_type_external_url, this, true);

        final TextView taskTV = (TextView) view.findViewById(R.id.task_tv);
        final TextView completedTV = (TextView) view.findViewById(R.id.completed_tv);
        // Hidden until either a non-empty stored Text value or a successful open shows it.
        completedTV.setVisibility(TextView.INVISIBLE);

        // With a null task the description stays as inflated, and the open button gets no click
        // handler.
        if (task != null) {
            taskTV.setText(task.getDescription());

            TaskValue taskVal = task.getTaskValue();
            if (taskVal != null && taskVal instanceof SimpleTaskValue) {
                BasicTaskValue val = ((SimpleTaskValue) taskVal).getValue();
                if (val instanceof BasicTaskValue.Text) {
                    String text = ((BasicTaskValue.Text) val).getText();
                    if (text != null && text.length() > 0) {
                        completedTV.setVisibility(TextView.VISIBLE);
                    }
                }
            }

            Button openBtn = (Button) findViewById(R.id.open_btn);
            openBtn.setOnClickListener(view1 -> {
                String urlString = task.getData().getExternalUrl();
                // A null URL ends the tap without launching anything or recording a value.
                if (urlString == null) return;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the URL, the tap returns before queuing, so the task is
                    // not marked opened.
                    return;
                }

                // This non-empty text is what the stored-value check above treats as done on the
                // next load; each successful open queues another action.
                BasicTaskValue val = new BasicTaskValue.Text("opened");
                SimpleTaskValue taskValue = new SimpleTaskValue(val);

                RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(),
                        new Date(), false);
                SyncManager.getInstance().queueAction(action, context);

                completedTV.setVisibility(TextView.VISIBLE);
            });
        }
    }
}
