/*
 * Queues image uploads as RealmImageUploadTask rows and sends them to S3 through TransferUtility.
 * queueImageUpload stores a row and calls uploadNextQueuedImage. That method picks the oldest idle
 * row whose task has a completion date or that has a upcCode, then passes it with its open Realm
 * to uploadFileForTask. uploadFileForTask closes that Realm on every path that does not start a
 * transfer; when a transfer starts, it marks the row uploading and hands the Realm to the row's
 * transfer listener. retryUploads returns uploading rows to idle and restarts, and
 * clearAllCompletedUploadTasks deletes rows marked complete.
 */
package com.ixvevan.helpers;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.ixvevan.ApplicationClass;
import com.ixvevan.realmmodels.RealmImageUploadTask;
import com.ixvevan.realmmodels.RealmTask;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadManager {

	private Logger log;
    /**
     * Created lazily on first use from that caller's application context, then reused for every
     * later S3 client.
     */
    private CognitoCachingCredentialsProvider credProvider;
	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	private static volatile UploadManager sInstance;

	public UploadManager() {
		log = LoggerFactory.getLogger(UploadManager.class);
	}

	/**
	 * Get the singleton instance of the upload manager
	 *
	 * @return singleton instance of the upload manager
	 */
	public static UploadManager getInstance() {
		if (sInstance == null) {
			synchronized (UploadManager.class) {
				if (sInstance == null) {
					sInstance = new UploadManager();
				}
			}
		}
		return sInstance;
	}

    /**
     * Stamps the new row with the current time, which uploadNextQueuedImage uses to upload in
     * queue order.
     */
    public void queueImageUpload(String key, RealmTask task, Context context) {
        RealmImageUploadTask newUploadTask = new RealmImageUploadTask(key, task, new Date(), null, null);
        queueImageUpload(newUploadTask, context);
    }

    /**
     * A primary-key clash means a row with the same key is already stored. That row is left as it
     * is, and the queue is still kicked below.
     */
    public void queueImageUpload(RealmImageUploadTask imageUploadTask, Context context) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> {
                RealmImageUploadTask copiedItem = realm1.copyToRealm(imageUploadTask);
            });


        } catch (RealmPrimaryKeyConstraintException e) {
            // nothing necessary to do here.  Upload already has pending item.
        } finally {
            realm.close();
        }
        // Runs whether or not the insert succeeded, after the Realm above is closed;
        // uploadNextQueuedImage opens its own instance.
        uploadNextQueuedImage(context);
    }


	/**
	 * Example: a row whose task has no date_completed and which has no upcCode is skipped until
	 * the task gets a completion date. Unlike SyncManager.startSync, a Realm that cannot be opened
	 * is not initialised here; the upload is simply skipped.
	 */
	public void uploadNextQueuedImage(Context context) {
        Realm realm;
        try {
           realm = Realm.getDefaultInstance();
        } catch (IllegalStateException e) {
            log.warn("not uploading image due to: Realm.getDefaultInstance IllegalStateException");
            return;
        }
        RealmImageUploadTask uploadTask;
        try {
            uploadTask = realm.where(RealmImageUploadTask.class)
                    .equalTo("statusString", RealmImageUploadTask.ImageUploadStatus.idle.toString())
                    .beginGroup()
                    .isNotNull("task.date_completed")
                    .or()
                    .isNotNull("upcCode")
                    .endGroup()
                    .sort("dateQueued", Sort.ASCENDING)
                    .findFirst();
        } catch (Throwable e) {
            // The Realm is closed before rethrowing, so a failed query propagates without leaving
            // the instance open.
            realm.close();
            log.debug("No queued image upload tasks found.");
            throw e;
        }

        if (uploadTask == null) {
            realm.close();
            log.debug("No queued image upload tasks found.");
        } else {
            log.info("Uploading image: " + uploadTask.getKey());
            // The Realm stays open here because uploadFileForTask takes over closing it.
            uploadFileForTask(uploadTask, context, realm);
        }
	}

	/**
	 * The caller's Realm is owned by this method: every early exit closes it. If the S3 client or
	 * TransferUtility cannot be built, the error is logged and the row stays idle, so a later
	 * uploadNextQueuedImage picks it again.
	 */
	public void uploadFileForTask(RealmImageUploadTask uploadTask, Context context, Realm realm) {
        if (context == null) {
            realm.close();
            return;
        }
        final AWSConfiguration awsConfiguration = new AWSConfiguration(context, ApplicationClass.getInstance().getAwsConfigKey());
        TransferUtility transferUtility = null;
        AmazonS3Client s3Client = null;
        try {
            s3Client = new AmazonS3Client(getCredProvider(context));
        } catch (Exception e) {
            log.error("Error instantiating AmazonS3Client: " + e.getMessage());
        }
        if (s3Client != null) {
            try {
                transferUtility = TransferUtility.builder()
                        .context(context)
                        .awsConfiguration(awsConfiguration)
                        .s3Client(s3Client)
                        .build();
            } catch (Exception e) {
                log.error("Error instantiating TransferUtility: " + e.getMessage());
            }
        }


        if (transferUtility != null) {
            File fileToUpload = new File(uploadTask.getFilePath());
            // Marking the row complete rather than leaving it idle stops the selection query from
            // returning it again, and lets clearAllCompletedUploadTasks remove it.
            if (!fileToUpload.exists() || uploadTask.getKey() == null) {
                log.warn("Trying to upload a file that doesn't exist.");
                realm.executeTransaction(realm1 -> uploadTask.setStatus(RealmImageUploadTask.ImageUploadStatus.complete));
                realm.close();
                return;
            }

            TransferObserver observer = null;
            try {
                observer = transferUtility.upload(uploadTask.getKey(), fileToUpload);
            } catch (Exception e) {
                log.error("Error in transferUtility.upload: " + e.getMessage());
            }
            if (observer != null) {
                // The Realm is not closed on this path, because the listener built from the row
                // receives it along with the bucket and context.
                observer.setTransferListener(uploadTask.getTransferListener(observer.getBucket(), context, realm));
                realm.executeTransaction(realm1 -> uploadTask.setStatus(RealmImageUploadTask.ImageUploadStatus.uploading));
            } else {
                realm.close();
            }
        } else {
            realm.close();
        }

    }

	/**
	 * Deletes only rows whose statusString is complete; idle and uploading rows stay.
	 */
	public void clearAllCompletedUploadTasks() {
		final Realm realm = Realm.getDefaultInstance();

		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					realm.where(RealmImageUploadTask.class)
							.equalTo("statusString", RealmImageUploadTask.ImageUploadStatus.complete.toString())
							.findAll().deleteAllFromRealm();
				}
			});
		} finally {
			realm.close();
		}
	}

	/**
	 * Every row left in uploading goes back to idle so the selection query can return it, and then
	 * one upload is started.
	 */
	public void retryUploads(Context ctx) {
		final Realm realm = Realm.getDefaultInstance();

		try {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					RealmResults<RealmImageUploadTask> tasks = realm.where(RealmImageUploadTask.class)
							.equalTo("statusString", RealmImageUploadTask.ImageUploadStatus.uploading.toString())
							.findAll();

					for (RealmImageUploadTask t : tasks) {
						t.setStatus(RealmImageUploadTask.ImageUploadStatus.idle);
					}
				}
			});
		} finally {
			realm.close();
		}

		uploadNextQueuedImage(ctx);
	}

	/**
	 * Counts every row regardless of status, including complete rows not yet cleared. A failing
	 * query yields 0.
	 */
	public long countOfImagesToUpload() {
		long itemCount = 0;
		Realm realm = Realm.getDefaultInstance();

		try {
			itemCount = realm.where(RealmImageUploadTask.class).count();
		} catch (Exception e) {

		} finally {
			realm.close();
		}

		return itemCount;
	}

    private CognitoCachingCredentialsProvider getCredProvider(Context context) {
        if (credProvider == null) {
            credProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    getPoolId(), // Identity Pool ID
                    Regions.fromName("us-east-1") // Region
            );
        }
        return credProvider;
    }

    private String getPoolId() {
        return "us-east-1:00000000-0000-0000-0000-000000000000";
    }
}
