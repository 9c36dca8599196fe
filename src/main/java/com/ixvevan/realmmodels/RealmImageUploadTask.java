package com.ixvevan.realmmodels;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.ixvevan.ApplicationClass;
import com.ixvevan.helpers.UploadManager;

import java.io.File;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A queued upload of one image file, for a task's answer or a product photo (upcCode). The file
 * is stored under key, by default its file name.
 */
public class RealmImageUploadTask extends RealmObject {

    public enum ImageUploadStatus {
        idle,
        uploading,
        complete
    }

    @PrimaryKey
    private String filePath;

    private String key;
    private RealmTask task;
    private Date dateQueued;
    private String upcCode;
    private String statusString;

    public RealmImageUploadTask() {
    }

    /**
     * A null key stores the file under its file name.
     */
    public RealmImageUploadTask(String filePath, RealmTask task, Date dateQueued, String upcCode, String key) {
        this.filePath = filePath;
        this.task = task;
        this.dateQueued = dateQueued;
        this.upcCode = upcCode;
        this.key = key != null ? key : keyForFile(filePath);
        this.statusString = ImageUploadStatus.idle.toString();
    }

    static String keyForFile(String filePath) {
        return filePath == null ? null : new File(filePath).getName();
    }

    /**
     * Where an uploaded key can be read back: uploads/<bucket>/<key> on the API host, the bucket
     * being the one in the app's AWS configuration.
     */
    static String getAmazonFileUrl(Context context, String key) {
        String bucket = new AWSConfiguration(context, ApplicationClass.getInstance().getAwsConfigKey())
                .optJsonObject("S3TransferUtility").optString("Bucket");
        return ApplicationClass.getInstance().getBaseUrl() + "uploads/" + bucket + "/" + key;
    }

    public String getAmazonFileUrl(Context context) {
        return getAmazonFileUrl(context, key);
    }

    public String getKey() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }

    public Date getDateQueued() {
        return dateQueued;
    }

    public void setStatus(ImageUploadStatus status) {
        this.statusString = status.toString();
    }

    /**
     * Marks this upload complete when the transfer completes, or idle again when it fails, then
     * closes realm (the one this upload was read from). A completed upload starts the next one.
     */
    public TransferListener getTransferListener(String bucket, Context context, Realm realm) {
        return new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state != TransferState.COMPLETED && state != TransferState.FAILED) return;
                boolean completed = state == TransferState.COMPLETED;
                realm.executeTransaction(r -> setStatus(completed ? ImageUploadStatus.complete : ImageUploadStatus.idle));
                realm.close();
                if (completed) UploadManager.getInstance().uploadNextQueuedImage(context);
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
            }
        };
    }
}
