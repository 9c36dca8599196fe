/*
 * Builds a photo task view with the description, a preview, a completed label and a take-photo
 * button. A stored Image value is shown at construction from its local path, or else from its
 * external URL. Tapping the button hands the task and a callback to the activity, held weakly as
 * TaskUploadImageListener; when the callback gets a bitmap and a file path, it shows the bitmap,
 * queues an Image value holding that path through SyncManager, queues the file's upload through
 * UploadManager and marks the task done.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevan.R;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.ImageUtil;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.helpers.UploadManager;
import com.ixvevan.realmmodels.RealmImageValue;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTaskAction;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Photo task. The listener takes the photo; the returned file becomes the task's Image value and
 * is queued for upload.
 */
public class TaskTypeUploadImage extends LinearLayout {
    /**
     * Null when no activity was passed, in which case the button does nothing.
     */
    private WeakReference<TaskUploadImageListener> taskUploadImageListener_;

    public interface TaskUploadImageListener {
        void onTakePhoto(RealmTask task, ImageUtil.PhotoAwaiter photoAwaiter);
    }

    public TaskTypeUploadImage(Context context) {
        this(context, null, null);
    }

    public TaskTypeUploadImage(final Context context, final RealmTask task, final Activity activity) {
        super(context);

        // The activity must implement TaskUploadImageListener, or this cast throws
        // ClassCastException.
        if (activity != null) taskUploadImageListener_ = new WeakReference<>((TaskUploadImageListener) activity);

        View view = LayoutInflater.from(context).inflate(R.layout.task_type_upload_image, this, true);

        TextView taskTV = view.findViewById(R.id.task_tv);
        taskTV.setText(task != null && task.getDescription() != null ? task.getDescription() : "");
        final ImageView photoIV = view.findViewById(R.id.photo_iv);
        final TextView completedTV = view.findViewById(R.id.completed_tv);
        completedTV.setVisibility(INVISIBLE);
        final Button takePhotoBtn = view.findViewById(R.id.take_photo_btn);

        // A stored photo is shown from the local file when there is one, else from its URL.
        TaskValue value = task != null ? task.getTaskValue() : null;
        if (value instanceof SimpleTaskValue && ((SimpleTaskValue) value).getValue() instanceof BasicTaskValue.Image) {
            RealmImageValue image = ((BasicTaskValue.Image) ((SimpleTaskValue) value).getValue()).getImage();
            // An empty local path falls through to the external URL; if both are empty nothing
            // loads, but the task still shows as done.
            String url = image.getLocalUrl() != null && image.getLocalUrl().length() > 0 ? image.getLocalUrl() : image.getExternalUrl();
            if (url != null && url.length() > 0) Glide.with(this).load(url).into(photoIV);
            completedTV.setVisibility(VISIBLE);
            takePhotoBtn.setText(R.string.retake_photo);
        }

        takePhotoBtn.setOnClickListener(v -> {
            if (task == null || taskUploadImageListener_ == null || taskUploadImageListener_.get() == null) return;

            // The lambda captures this view's widgets, so whenever the listener calls it back,
            // those widgets are the ones updated.
            taskUploadImageListener_.get().onTakePhoto(task, (bitmap, path) -> {
                photoIV.setImageBitmap(bitmap);

                // Only the local path is set on the new image value; no external URL is given
                // here.
                RealmImageValue imageValue = new RealmImageValue();
                imageValue.setLocalUrl(path);
                SimpleTaskValue taskValue = new SimpleTaskValue(new BasicTaskValue.Image(imageValue));
                RealmTaskAction action = new RealmTaskAction(task.getId(), task.getJobId(), taskValue, task.getType(),
                        new Date(), false);
                // As for signatures: the value first, then the upload of the same file.
                SyncManager.getInstance().queueAction(action, context);
                UploadManager.getInstance().queueImageUpload(path, task, context);

                completedTV.setVisibility(VISIBLE);
                // A retake repeats the whole sequence, queuing a fresh value and a fresh upload.
                takePhotoBtn.setText(R.string.retake_photo);
            });
        });
    }
}
