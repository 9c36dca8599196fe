package com.ixvevan.models;

import android.content.Context;

import com.android.volley.VolleyError;
import com.ixvevan.Util.LegacyJobUtil;
import com.ixvevan.gson.store.Store;
import com.ixvevan.gson.store.StoreResponse;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.helpers.SyncManager;
import com.ixvevan.network.NetworkUtil;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.MyJyvesApiEndpoint;
import com.ixvevan.network.endpoints.ReportApiEndpoint;
import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmUser;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Loads the user's jobs from the API into the local database. At its core, there is a
 * RealmResults object holding the stores that contain jobs owned by the current user.</p>
 */
public class MyJobsModel extends APIModel implements JyveApiEndpoint.JyveApiListener<StoreResponse> {
    private Logger log = LoggerFactory.getLogger(MyJobsModel.class);

    /**
     * Raw live results, which update as Realm changes.
     */
    private RealmResults items;
    private Realm realm;

    public MyJobsModel(Realm realm) {
        this.realm = realm;
        loadMyJobs();
    }

    /**
     * Queries the local database for the stores holding jobs owned by the current user.
     */
    void loadMyJobs() {
        RealmUser user = CredentialsManager.getInstance().getUser();
        if (user == null)
            return;

        items = realm.where(RealmStore.class)
                .equalTo("jobs.ownerUserId", user.getId())
                .findAll();
    }

    /**
     * This loads the user's jobs from the API by querying {@link com.ixvevan.network.endpoints.MyJyvesApiEndpoint}.
     * Each result is merged into the local database via copyToRealmOrUpdate.
     *
     * At the end, we call applySyncQueueActions to apply any queued local changes.
     *
     * @param context
     */
    @Override
    public void loadFromAPI(Context context) {

        new MyJyvesApiEndpoint().perform(context, this);
    }

    /**
     * Merges the stores from one visit's report, in the same way as onResponse but without
     * deleting jobs or clearing the owner of jobs the report leaves out, since it holds only that
     * visit.
     */
    public void loadReportsFromAPI(Context context, String visitUUID) {
        new ReportApiEndpoint(visitUUID).perform(context, (response, error) -> {
            if (error == null) {
                if (response != null && response.getResults() != null) {
                    for (Store store : response.getResults()) {
                        final RealmStore rStore = new RealmStore(store);
                        realm.executeTransaction((r) -> {
                            RealmStore managedStore = r.copyToRealmOrUpdate(rStore);
                        });

                        for (RealmJob job : rStore.getJobs()) {
                            LegacyJobUtil.downloadImagesForJob(job);
                        }
                    }
                }

                SyncManager.getInstance().applySyncQueueActions();

                if (listener != null) {
                    listener.onModelChange();
                }
            } else {
                log.error("error fetching jyves: " + NetworkUtil.getVolleyErrorBody(error).toString());
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * The logged-in check guards the getUser().getId() call below.
     */
    private void updateJobOwnership(List<RealmJob> allJobs) {
        if (!CredentialsManager.getInstance().isUserLoggedIn()) {
            return;
        }
        List<Integer> myJobIds = new ArrayList<>();
        // A job id list from the response; each owned job is checked against it.
        for (RealmJob job : allJobs){
            myJobIds.add(job.getId());
        }

        RealmResults<RealmJob> oldJobs = realm.where(RealmJob.class)
                .equalTo("ownerUserId", CredentialsManager.getInstance().getUser().getId())
                .findAll();

        // jobs no longer returned for the user lose their owner
        realm.executeTransaction(r -> {
            for (RealmJob job : oldJobs) {
                if (!myJobIds.contains(job.getId())) {
                    job.setOwnerUserId(0);
                }
            }
        });
    }

    /**
     * Return all stores holding jobs owned by the user, active or not.
     */
    public List<RealmStore> getStores() {
        if (items == null)
            return new ArrayList<RealmStore>();

        // Returns the live results themselves, not a copy.
        return items;
    }

    /**
     * Only the stores with active jobs reserved by the current user.
     */
    public List<RealmStore> getActiveStores() {
        List<RealmStore> filteredlist = new ArrayList<>();

        for (Object o : getStores()) {
            // The results are untyped, so each element is checked before the cast.
            if (o instanceof RealmStore) {
                RealmStore rs = (RealmStore) o;
                if (rs.hasActiveJobsReservedByMe())
                    filteredlist.add(rs);
            }
        }

        return filteredlist;
    }

    @Override
    public void onResponse(StoreResponse response, VolleyError error) {
        if (error == null) {
            if (response != null && response.getResults() != null) {

                List<RealmJob> updatedJobs = new ArrayList<>();
                // One transaction per store. Jobs the server dropped from a store are deleted
                // before the store is merged.
                for (Store store : response.getResults()) {
                    final RealmStore rStore = new RealmStore(store);
                    realm.executeTransaction((r) -> {
                        LegacyJobUtil.deleteAllJobsRemovedFromStore(r, rStore);
                        RealmStore managedStore = r.copyToRealmOrUpdate(rStore);
                    });

                    // Images are fetched after the commit, using the copy held outside Realm.
                    for (RealmJob job : rStore.getJobs()) {
                        LegacyJobUtil.downloadImagesForJob(job);
                    }
                    updatedJobs.addAll(rStore.getJobs());
                }
                updateJobOwnership(updatedJobs);
            }

            // Runs even when there were no results, so queued local changes are always reapplied.
            SyncManager.getInstance().applySyncQueueActions();

            if (listener != null) {
                listener.onModelChange();
            }
        } else {
            log.error("error fetching jyves: " + NetworkUtil.getVolleyErrorBody(error).toString());
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
