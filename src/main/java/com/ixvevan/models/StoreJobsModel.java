/*
 * Fetches one store and its jobs from the server, keeps them in Realm and returns the jobs sorted
 * by day and expiry. The constructor reads the cached store and watches its Realm results, so any
 * local change re-reads the store and calls the inherited listener's onModelChange. Callers set
 * the filters, then call loadFromAPI. onResponse writes the result to Realm, replays queued sync
 * actions and records a tracking event. destroy stops the Realm callbacks.
 */
package com.ixvevan.models;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.Util.TrackingUtil;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.StoreJobsApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoreJobsModel
extends APIModel
implements JyveApiEndpoint.JyveApiListener<StoreResponse>
{
	private Date selectedDate;
	private Context context;
	private Logger log = LoggerFactory.getLogger(StoreJobsModel.class);
	private int storeId;
	private RealmStore store;
	private Realm realm;
	/**
	 * Empty by default; both job-type strings go to the endpoint unchanged on every load.
	 */
	private String jobTypes = "";
	private String excludeJobTypes = "";
	/**
	 * Kept in a field so the live results, and the listener attached to them, stay reachable as
	 * long as the model does.
	 */
	private RealmResults<RealmStore> resultsToWatch;

	public StoreJobsModel(int storeId, Realm realm){
		super();
		this.realm = realm;
		this.storeId = storeId;
		this.store = realm.where(RealmStore.class).equalTo("id", storeId).findFirst();
		this.resultsToWatch = realm.where(RealmStore.class).equalTo("id", storeId).findAll();
		this.resultsToWatch.addChangeListener((r) -> {
			this.store = realm.where(RealmStore.class).equalTo("id", storeId).findFirst();
			if (this.listener != null) this.listener.onModelChange();
		});
	}

	public void destroy() {
		this.resultsToWatch.removeAllChangeListeners();
	}

	@Override
	public void loadFromAPI(Context context) {
		// Filter fields are read here, so the setters must run before this call to affect the
		// request.
		StoreJobsApiEndpoint endpoint = new StoreJobsApiEndpoint(this.storeId, this.selectedDate, this.jobTypes, this.excludeJobTypes);
		endpoint.perform(context, this);
		// Kept only for trackLoadingEvent, which records nothing while this is null.
		this.context = context;
	}

	public RealmStore getStore() {
		return this.store;
	}

	public List<RealmJob> getJobs(){
		if (this.store == null || this.store.getJobs() == null) {
			return new ArrayList<>();
		}
		List<RealmJob> jobs;
		// A managed store is copied out of Realm so sorting never writes to the stored list; an
		// unmanaged store, such as one just built from a response, has its own list sorted in
		// place and returned.
		if (this.store.getRealm() != null) {
			jobs = this.realm.copyFromRealm(this.store.getJobs());
		} else {
			jobs = this.store.getJobs();
		}

		// Orders by the day value of the start date, then by expiry: when getStartOfDay gives two
		// jobs the same date, the one expiring first comes first.
		Collections.sort(jobs, (job1, job2) -> {
			Date j1Date = LegacyDateUtil.getStartOfDay(job1.getDateStartAfter(), false);
			Date j2Date = LegacyDateUtil.getStartOfDay(job2.getDateStartAfter(), false);

			if (j1Date.equals(j2Date)) {
				return job1.getExpiryDate().compareTo(job2.getExpiryDate());
			} else {
				return j1Date.compareTo(j2Date);
			}
		});

		return jobs;
	}

	private void trackLoadingEvent() {
		if (this.context == null) return;

		ArrayList<Integer> jobIds = new ArrayList<Integer>();
		for (RealmJob job : this.getJobs()) {
			jobIds.add(job.getId());
		}

		JSONObject json = new JSONObject();
		try {
			json.put("job_ids", jobIds);
			json.put("store_id", this.storeId);

			TrackingUtil.trackEvent(this.context, "store_jobs:loaded", json);
		} catch (JSONException e) { }
	}

	public void setJobTypes(String jobTypes) {
		this.jobTypes = jobTypes;
	}

	public void setExcludeJobTypes(String excludeJobTypes) {
		this.excludeJobTypes = excludeJobTypes;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	@Override
	public void onResponse(StoreResponse response, VolleyError error) {
		if (error != null) {
			if (this.listener != null) this.listener.onError(error);
			return;
		}

		// An empty result list leaves the store as it was and sends no change notice, but tracking
		// still runs below.
		if (response.getResults().size() > 0) {
			this.store = new RealmStore(response.getResults().get(0));
			// Removing dropped jobs and upserting the store share one transaction; the field keeps
			// the unmanaged object until the change listener re-reads it.
			this.realm.executeTransaction((r) -> {
				LegacyJobUtil.deleteAllJobsRemovedFromStore(realm, this.store);
				this.realm.copyToRealmOrUpdate(this.store);
			});
			SyncManager.getInstance().applySyncQueueActions();
			if (this.listener != null) this.listener.onModelChange();
			Log.d("response",store.toString());
		}

		this.trackLoadingEvent();
    }
}
