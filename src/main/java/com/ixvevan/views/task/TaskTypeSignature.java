/*
 * Shows a task's description above a signature pad, and when Save is pressed writes the drawn
 * signature to a PNG file, queues a task action holding that file's path for sync and queues the
 * file for upload, then locks the view. The host Activity, cast to TaskSignatureListener and held
 * weakly, hears signing, clearing and saving. A signature saved earlier is loaded into an image
 * view from its local path, or else from its external URL. setTaskState switches between the
 * editable and the completed layout; it is applied once at construction, from the task's
 * completion date, and again after each successful save.
 */
package com.ixvevan.views.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.gcacace.signaturepad.views.SignaturePad;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * this view displays a signature pad.
 */
public class TaskTypeSignature extends LinearLayout {

   private static final String TAG = TaskTypeSignature.class.getSimpleName();

   /**
    * Held weakly so the view does not keep the host Activity alive; it stays null when no Activity
    * is passed, unless setTaskSignatureListener sets it later.
    */
   private WeakReference<TaskSignatureListener> taskSignatureListener_;

   /**
    * Kept as a field because setTaskState shows or hides it after construction; it is visible only
    * in the SIGNED state.
    */
   private TextView completedTV_;

   /**
    * Current layout state, written only by setTaskState.
    */
   private TaskSignatureState taskSignatureState_;

   /**
    * Callbacks the host must provide; the constructor casts the Activity to this type, so an
    * Activity that does not implement it throws ClassCastException.
    */
   public interface TaskSignatureListener {
      void onSigned(final RealmTask realmTask);

      void onCleared(final RealmTask realmTask);

      void onSaved(final RealmTask realmTask);
   }

   private enum TaskSignatureState {
      SIGNED,
      NOT_SIGNED
   }

   public TaskTypeSignature(Context context) {
      // Builds a view with no task and no listener: blank description, no stored signature,
      // NOT_SIGNED state.
      this(context, null, null);
   }

   public TaskTypeSignature(Context context, final RealmTask realmTask, Activity activity) {
      super(context);

      if (activity != null) {
         taskSignatureListener_ = new WeakReference<>((TaskSignatureListener) activity);
      }

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View mView = inflater.inflate(R.layout.task_type_signature, this, true);

      TextView tv = mView.findViewById(R.id.task_tv);
      // Falls back to an empty string when the task or its description is null or empty.
      tv.setText((realmTask != null && realmTask.getDescription() != null && realmTask.getDescription().length() > 0)
            ? realmTask.getDescription()
            : "");

      final ImageView taskImage_ = mView.findViewById(R.id.signature_iv);

      // keep track of completed TV so we can display it appropriately
      completedTV_ = mView.findViewById(R.id.completed_tv);
      completedTV_.setVisibility(View.INVISIBLE);

      // Looked up on this rather than on mView; inflate with attachToRoot true returns this, so
      // both are the same view.
      final SignaturePad mSignaturePad = findViewById(R.id.signature_pad);
      mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
         @Override
         public void onStartSigning() {

         }

         @Override
         public void onSigned() {
            // Reports signing to the host only; nothing is written or queued until Save is
            // pressed.
            if (taskSignatureListener_ != null && taskSignatureListener_.get() != null) {
               taskSignatureListener_.get().onSigned(realmTask);
            }
         }

         @Override
         public void onClear() {
            // Clearing the pad also blanks the image view that holds any signature loaded from a
            // previous save.
            taskImage_.setImageBitmap(null);
         }
      });


      final Button saveButton = mView.findViewById(R.id.save_bt);
      final Button clearButton = mView.findViewById(R.id.clear_bt);


      final LinearLayout bottomLinearLayout = mView.findViewById(R.id.bottom_lin);
      // The view references are locals of this constructor, so the click handler passes all of
      // them to onSaveClicked.
      saveButton.setOnClickListener(v -> onSaveClicked(mSignaturePad,context, saveButton, activity, realmTask, bottomLinearLayout, v));

      clearButton.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View view) {
            // Clear resets the pad and notifies the listener, but leaves the SIGNED or NOT_SIGNED
            // state unchanged.
            clearButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_short));

            mSignaturePad.clear();
            if (taskSignatureListener_ != null) {
               taskSignatureListener_.get().onCleared(realmTask);
            }
         }
      });


      // Set options to skip memory cache.
      RequestOptions options = new RequestOptions();
      // Tells Glide not to serve the signature from its in-memory cache, so it is loaded from its
      // source each time.
      options.skipMemoryCache(true);

      TaskValue value = null;
      if (realmTask != null) {
         value = realmTask.getTaskValue();
      }

      //
      // if signature has been saved, load the image
      //
      if (value != null && value instanceof SimpleTaskValue) {
         // Only a SimpleTaskValue wrapping a Signature counts as a saved signature; any other
         // value leaves the image empty.
         BasicTaskValue basicTaskValue = ((SimpleTaskValue) value).getValue();

         if (basicTaskValue instanceof BasicTaskValue.Signature) {
            RealmImageValue imageValue = ((BasicTaskValue.Signature) basicTaskValue).getImage();

            // The local path wins; the external URL is tried only when the local path is null or
            // empty, and when both are empty nothing is loaded.
            String localUrl = imageValue.getLocalUrl();
            if (localUrl != null && localUrl.length() > 0) {
               Glide.with(this).load(localUrl).apply(options).into(taskImage_);
            } else {
               String externalUrl = imageValue.getExternalUrl();
               if (externalUrl != null && externalUrl.length() > 0) {
                  Glide.with(this).load(externalUrl).apply(options).into(taskImage_);
               }
            }
         }
      }

      // A task that has a completion date opens locked in the SIGNED state; otherwise the pad and
      // buttons can be used.
      setTaskState(realmTask != null && realmTask.getDateCompleted() != null
            ? TaskSignatureState.SIGNED
            : TaskSignatureState.NOT_SIGNED, bottomLinearLayout, mSignaturePad);
   }

   /**
    * Rejects an empty pad with a toast. Otherwise, when a live listener is set, it writes the
    * pad's bitmap to a new file, stores the file's path in a Signature value, queues a task action
    * and the file upload, notifies the listener and locks the view. Without a listener, only the
    * button animation runs.
    */
   public void onSaveClicked(SignaturePad mSignaturePad, Context context, Button saveButton, Activity activity, RealmTask realmTask, LinearLayout bottomLinearLayout, View v) {
      if (mSignaturePad.isEmpty()) {
         Toast.makeText(context, R.string.empty_signature_error, Toast.LENGTH_LONG).show();

      } else {
         saveButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_short));

         if (taskSignatureListener_ != null && taskSignatureListener_.get() != null) {

            File f = null;
            try {
               // An IOException here leaves f null; opening a FileOutputStream on a null File
               // throws, so the catch below shows the error toast and returns.
               f = ImageUtil.createImageFile(activity);
            } catch (IOException e) {
               // a missing file is reported below
            }

            FileOutputStream os = null;
            try {
               os = new FileOutputStream(f);
               Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
               // PNG is lossless, so compress ignores the quality value of 50.
               signatureBitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
               os.flush();
               os.close();

            } catch (Exception e) {
               // On any failure the stream is closed if it was opened, and the method returns
               // after the toast, before anything is queued.
               if (os != null) {
                  try {
                     os.close();
                  } catch (IOException ignored) {
                  }
               }

               Toast.makeText(context, getResources().getString(R.string.file_creation_errpr), Toast.LENGTH_LONG).show();
               return;
            }

            RealmImageValue realmImageValue = new RealmImageValue();
            boolean success = false;
            try {
               realmImageValue.setLocalUrl(f.getAbsolutePath());
               success = true;
            } catch (NullPointerException e) {
               // no file was created; reported below
            }

            if (!success) {
               Toast.makeText(context, context.getString(R.string.unable_to_create_file), Toast.LENGTH_LONG).show();
            } else {
               BasicTaskValue basicTaskValue = new BasicTaskValue.Signature(realmImageValue);

               SimpleTaskValue taskValue = new SimpleTaskValue(basicTaskValue);
               RealmTaskAction taskAction = new RealmTaskAction(realmTask.getId(), realmTask.getJobId(),
                                                                taskValue, realmTask.getType(), new Date(), false);

               // The task action is queued before the upload; both refer to the same absolute path
               // that is stored in the RealmImageValue.
               SyncManager.getInstance().queueAction(taskAction, activity);

               UploadManager.getInstance().queueImageUpload(f.getAbsolutePath(), realmTask, activity);

               taskSignatureListener_.get().onSaved(realmTask);


               // Hides the buttons and disables the pad, the same state a completed task opens in.
               setTaskState(TaskSignatureState.SIGNED, bottomLinearLayout, mSignaturePad);
            }
         }
      }
   }

   /**
    * Replaces the listener taken from the Activity; with null, saving and onSigned reports do
    * nothing.
    */
   public void setTaskSignatureListener(WeakReference<TaskSignatureListener> taskSignatureListener) {
      taskSignatureListener_ = taskSignatureListener;
   }

   /**
    * SIGNED hides the button row, disables the pad and shows the completed label; NOT_SIGNED
    * reverses all three.
    */
   private void setTaskState(TaskSignatureState state, LinearLayout bottomLayout, SignaturePad signaturePad) {
      taskSignatureState_ = state;

      switch (taskSignatureState_) {
         case SIGNED:
            bottomLayout.setVisibility(View.GONE);
            signaturePad.setEnabled(false);
            completedTV_.setVisibility(View.VISIBLE);
            break;
         case NOT_SIGNED:
            completedTV_.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            signaturePad.setEnabled(true);
            break;
      }
   }

   private TaskSignatureState getState() {
      return taskSignatureState_;
   }
}
