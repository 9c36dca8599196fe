/*
 * Helpers for opening a push notification: one reads the tap action from the notification's JSON,
 * and three fetch one store with its jobs from the server and open a screen for it. Each download
 * helper calls StoreJobsApiEndpoint for a store id, takes the first store in the results and wraps
 * it in a RealmStore. It then starts an activity with the new-task and reorder-to-front flags,
 * which lets a non-activity context launch it. When the response is null, empty or holds a null
 * first store, nothing opens, and the error argument is not read.
 */
package com.ixvevan.Util;

import android.content.Context;
import android.content.Intent;

import com.ixvevan.DeliveryDetailsActivity;
import com.ixvevan.JobDetailsActivity;
import com.ixvevan.R;
import com.ixvevan.StoreActivity;
import com.ixvevan.gson.store.Store;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsUtil {

    /**
     * Walks payload, then additionalData, then meta, then tap_action. When any level is missing or
     * is not a JSON object, it returns an empty string.
     */
    public static String getTapActionFromNotificationData(JSONObject addData) {
        if (addData == null) return "";

        JSONObject payload = addData.optJSONObject("payload");
        if (payload != null) {
            JSONObject additionalData = payload.optJSONObject("additionalData");
            if (additionalData != null) {
                JSONObject meta = additionalData.optJSONObject("meta");
                if (meta != null) {
                    return meta.optString("tap_action");
                }
            }
        }

        return "";
    }

    /**
     * Opens the job details screen only when jobId is among the fetched store's jobs. Otherwise it
     * shows the no-longer-available message.
     */
    public static void downloadJobAndOpen(Context context, String referenceId, int storeId, final int jobId) {
        StoreJobsApiEndpoint storeJobsApiEndpoint = new StoreJobsApiEndpoint(storeId, null, null, null);
        storeJobsApiEndpoint.perform(context, (response, error) -> {
            if (response != null && response.getResults() != null && !response.getResults().isEmpty()) {
                Store gsonStore = response.getResults().get(0);
                if (gsonStore != null) {
                    RealmStore realmStore = new RealmStore(gsonStore);
                    Intent storeIntent = new Intent(context, JobDetailsActivity.class);
                    // Passes the whole store object as an extra, and the matching job as another
                    // extra once it is found.
                    storeIntent.putExtra("com.ixvevan.store.full.object.key", realmStore);
                    boolean foundJob = false;
                    for (RealmJob realmJob : realmStore.getJobs()) {
                        if (realmJob.getId() == jobId) {
                            foundJob = true;
                            storeIntent.putExtra("com.ixvevan.job.full.object.key", realmJob);
                            break;
                        }
                    }
                    // Track event.
                    JSONObject propertiesJson = new JSONObject();
                    try {
                        propertiesJson.put("notification_id", referenceId);
                        propertiesJson.put("is_job_or_jobs_available", foundJob);
                        TrackingUtil.trackEvent(context, "available_jyve_notification__loaded", propertiesJson, false);
                    } catch (JSONException jex) {
                    }
                    if (foundJob) {
                        // FLAG_ACTIVITY_NEW_TASK is required for startActivity from a context that
                        // is not an Activity.
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(storeIntent);
                    } else {
                        Util.showMessage(context, context.getString(R.string.this_jyve_is_no_longer_available), null);
                    }
                }
            }
        });
    }

    /**
     * Always opens StoreActivity when a store comes back, even one with no jobs, and then only the
     * date extra is left out.
     */
    public static void downloadStoreAndOpen(Context context, String referenceId, int storeId) {
        StoreJobsApiEndpoint storeJobsApiEndpoint = new StoreJobsApiEndpoint(storeId, null, null, null);
        storeJobsApiEndpoint.perform(context, (response, error) -> {
            if (response !=  null && response.getResults() !=  null && !response.getResults().isEmpty()) {
                Store gsonStore = response.getResults().get(0);
                if (gsonStore != null) {
                    RealmStore realmStore = new RealmStore(gsonStore);
                    Intent storeIntent = new Intent(context, StoreActivity.class);
                    storeIntent.putExtra("com.ixvevan.store.key", storeId);
                    storeIntent.putExtra("com.ixvevan.store.full.object.key", realmStore);
                    if (!realmStore.getJobs().isEmpty()) {
                        // Sorts by ascending dateStartAfter, so first() is the earliest job. For
                        // example, jobs starting at 2000 ms and 1000 ms select 1000. Every job
                        // needs a non-null dateStartAfter for the comparison.
                        Collections.sort(realmStore.getJobs(), (job1, job2) -> job1.getDateStartAfter().compareTo(job2.getDateStartAfter()));
                        RealmJob realmJob = realmStore.getJobs().first();
                        if (realmJob != null) {
                            storeIntent.putExtra("com.ixvevan.selected.date.key", realmJob.getDateStartAfter().getTime());
                        }
                    }
                    // Track event.
                    JSONObject propertiesJson = new JSONObject();
                    try {
                        propertiesJson.put("notification_id", referenceId);
                        propertiesJson.put("is_job_or_jobs_available", !realmStore.getJobs().isEmpty());
                        TrackingUtil.trackEvent(context, "available_jyve_notification__loaded", propertiesJson, false);
                    } catch (JSONException jex) {
                    }
                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(storeIntent);
                }
            }
        });
    }

    /**
     * Unlike the other two helpers, this one saves the store to Realm and passes only the store id
     * and delivery id to DeliveryDetailsActivity, not the store object.
     */
    public static void downloadStoreAndOpenDelivery(Context context, String referenceId, int storeId, int deliveryId) {
        StoreJobsApiEndpoint storeJobsApiEndpoint = new StoreJobsApiEndpoint(storeId, null, null, null);
        storeJobsApiEndpoint.perform(context, (response, error) -> {
            if (response != null && response.getResults() != null && !response.getResults().isEmpty()) {
                Store gsonStore = response.getResults().get(0);
                if (gsonStore != null) {
                    RealmStore realmStore = new RealmStore(gsonStore);

                    // Save store to Realm.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        // copyToRealm runs inside a transaction, and the finally block closes the
                        // instance even if the transaction throws. The activity is started only
                        // after the write has finished.
                        realm.executeTransaction(r -> {
                            RealmStore newRealmStore = realm.copyToRealm(realmStore);
                        });
                    } finally {
                        realm.close();
                    }

                    Intent deliveryIntent = new Intent(context, DeliveryDetailsActivity.class);
                    deliveryIntent.putExtra("com.ixvevan.store.key", storeId);
                    deliveryIntent.putExtra("com.ixvevan.delivery.id", deliveryId);
                    deliveryIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(deliveryIntent);
                }
            }
        });
    }
}
