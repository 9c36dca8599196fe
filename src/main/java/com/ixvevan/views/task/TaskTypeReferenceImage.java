/*
 * Builds a view of a task's reference images: the first image as a preview, a count, and a
 * completed label shown once the task has any stored value. Tapping the preview or the view-images
 * button opens ImageGalleryActivity with all references as JSON, queues a true Bool for the task
 * through SyncManager, and then tells the activity, held weakly as TaskReferenceImageListener. The
 * references are copied into one local list, which the preview, the count, the gallery and the
 * listener all use.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevan.ImageGalleryActivity;
import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.realmmodels.RealmReference;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the task's reference images. Opening them in the gallery queues a true value, so viewing
 * completes the task.
 */
public class TaskTypeReferenceImage extends LinearLayout {
    /**
     * Null when no activity was given; viewing then still opens the gallery and queues the value,
     * and only the callback is skipped.
     */
    private WeakReference<TaskReferenceImageListener> taskReferenceImageListener_;

    public interface TaskReferenceImageListener {
        void onViewImages(RealmTask realmTask, List<RealmReference> referenceImages);
    }

    public TaskTypeReferenceImage(Context context) {
        this(context, null, null);
    }

    public TaskTypeReferenceImage(final Context context, final RealmTask task, final Activity activity) {
        super(context);

        // The activity must implement TaskReferenceImageListener, or this cast throws
        // ClassCastException.
        if (activity != null) taskReferenceImageListener_ = new WeakReference<>((TaskReferenceImageListener) activity);

        View view = LayoutInflater.from(context).inflate(R.layout.task_type_reference_image, this, true);

        TextView taskTV = view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null ? task.getDescription() : "");
        TextView completedTV = view.findViewById(R.id.completed_tv);
        // Any stored value, of whatever kind, marks the task done here.
        completedTV.setVisibility(task != null && task.getTaskValue() != null ? VISIBLE : INVISIBLE);
        TextView countTV = view.findViewById(R.id.image_count_tv);
        ImageView imageView = view.findViewById(R.id.reference_iv);

        final List<RealmReference> references = new ArrayList<>();
        // Held in a plain list that the click lambda captures and passes on; a task without
        // references leaves it empty.
        if (task != null && task.getReferences() != null) references.addAll(task.getReferences());

        // The first image stands for the set; the gallery shows them all.
        if (!references.isEmpty()) {
            Glide.with(this).load(references.get(0).getUrl()).into(imageView);
        }
        // The plural form and the shown number both follow the count, so with 3 references the
        // quantity and the formatted argument are both 3.
        countTV.setText(getResources().getQuantityString(R.plurals.reference_images, references.size(), references.size()));

        OnClickListener open = v -> {
            // Without a task or any references a tap opens nothing and queues nothing.
            if (task == null || references.isEmpty()) return;

            Intent intent = new Intent(context, ImageGalleryActivity.class);
            intent.putExtra("com.kyve.task.image.list", toJson(references));
            context.startActivity(intent);

            SimpleTaskValue taskValue = new SimpleTaskValue(new BasicTaskValue.Bool(true));
            RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(),
                    new Date(), false);
            // Queued each time the gallery is opened, so repeated views queue repeated actions.
            SyncManager.getInstance().queueAction(action, context);
            completedTV.setVisibility(VISIBLE);

            if (taskReferenceImageListener_ != null && taskReferenceImageListener_.get() != null) {
                taskReferenceImageListener_.get().onViewImages(task, references);
            }
        };
        imageView.setOnClickListener(open);
        view.findViewById(R.id.view_images_btn).setOnClickListener(open);
    }

    /**
     * The gallery rebuilds each reference from an object with url and caption.
     */
    private static String toJson(List<RealmReference> references) {
        JSONArray array = new JSONArray();
        for (RealmReference reference : references) {
            try {
                // A reference whose put throws is left out of the array while the others are kept.
                array.put(new JSONObject().put("url", reference.getUrl()).put("caption", reference.getCaption()));
            } catch (JSONException ignored) {
            }
        }
        return array.toString();
    }
}
