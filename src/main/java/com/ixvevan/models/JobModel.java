/*
 * Tracks one job by id. The constructor reads the job from Realm and registers a change listener
 * on a query for that id, so a Realm change to the job reloads it and notifies the listener.
 * loadFromAPI fetches the job's details. onResponse replaces the held job with the fetched one,
 * writes it only if the job is already stored, then applies queued sync actions. The Realm
 * listener stays registered until destroy is called.
 */
package com.ixvevan.models;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.gson.job.Job;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.JobDetailsApiEndpoint;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONException;
import org.json.JSONObject;

public class JobModel extends APIModel implements JyveApiEndpoint.JyveApiListener<Job> {
    private int jobId;
    private RealmJob job;
    private RealmResults resultsToWatch;
    private Realm realm;

    public JobModel(int jobId, Realm realm) {
        this.realm = realm;
        this.jobId = jobId;

        // Null when the job is not yet in Realm.
        job = realm.where(RealmJob.class)
                .equalTo("id", jobId)
                .findFirst();

        resultsToWatch = realm.where(RealmJob.class)
                .equalTo("id", jobId)
                .findAll();

        // Re-reads the job on each change to the id query, so getJob returns the stored version
        // after any Realm write to it.
        resultsToWatch.addChangeListener(o -> {
            job = realm.where(RealmJob.class)
                    .equalTo("id", jobId)
                    .findFirst();
            if (listener != null) {
                listener.onModelChange();
            }
        });
    }

    public void destroy() {
        resultsToWatch.removeAllChangeListeners();
    }

    public RealmJob getJob() {
        return job;
    }

    @Override
    public void loadFromAPI(Context context) {
        new JobDetailsApiEndpoint(jobId).perform(context, this);
    }

    public void trackLoadingEvent(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("job_id", jobId);
            // A JSONException from put skips the tracking call without affecting the model.
            TrackingUtil.trackEvent(context, "job_details:loaded", params);
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public void onResponse(Job response, VolleyError error) {
        if (error != null) {
            if (listener != null) {
                listener.onError(error);
            }
            return;
        }

        if (response != null) {
            // The held job is now a fresh unmanaged object built from the response, not the Realm
            // object.
            job = new RealmJob(response);

            // Only jobs already in Realm are updated. A job not stored locally lives only in
            // memory on this model.
            boolean shouldPersist = realm.where(RealmJob.class)
                    .equalTo("id", job.getId())
                    .findFirst() != null;

            if (shouldPersist) {
                // The write can also fire the change listener from the constructor, which swaps
                // job back to the managed copy and notifies again.
                realm.executeTransaction((r) -> r.copyToRealmOrUpdate(job));
            }

            SyncManager.getInstance().applySyncQueueActions();

            if (listener != null) {
                listener.onModelChange();
            }
        }
    }
}
