/*
 * Finds the current user's first open jyve-along job among the stores loaded by MyJobsModel.
 */
package com.ixvevan.models;

import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import io.realm.Realm;

public class OnboardingJyveAlongModel extends MyJobsModel {

    public OnboardingJyveAlongModel(Realm realm) {
        super(realm);
    }

    public RealmJob getJyveAlong() {
        // Re-queries first, so stores added or a user who logged in after construction are seen.
        // The first match in store order is returned, or null when none qualifies.
        loadMyJobs();
        for (RealmStore store : getStores()) {
            for (RealmJob job : store.getJobs()) {
                if (job.isJyveAlong() && job.isMine() && !job.isComplete() && !job.hasExpired())
                    return job;
            }
        }

        return null;
    }

    public boolean isJyveAlongScheduled() {
        return getJyveAlong() != null;
    }

}
