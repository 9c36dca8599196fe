/*
 * Keeps certification requirements in Realm and refreshes them from the API. The constructor runs
 * the Realm query once. loadFromAPI converts the API results, writes them in one transaction, runs
 * the query again and then notifies the listener. getData returns detached copies of the query
 * results, or an empty list when no query has run because no user was logged in.
 */
package com.ixvevan.models;

import android.content.Context;

import com.ixvevan.gson.job.JobRequirement;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.CertificationsApiEndpoint;
import com.ixvevan.realmmodels.RealmJobRequirement;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificationsModel extends APIModel {
    private Logger log = LoggerFactory.getLogger(CertificationsModel.class);

    private ArrayList<RealmJobRequirement> certifications;
    private Realm realm;
    private RealmResults<RealmJobRequirement> items;

    public CertificationsModel(Realm realm) {
        this.realm = realm;
        loadFromRealm();
    }

    private void loadFromRealm() {
        if (CredentialsManager.getInstance().getUser() == null) {
            return;
        }

        // Keeps certifications that are either not archived or already achieved, and that are
        // either open to all or invite-only with an invitation. For example, an archived but
        // achieved one is kept, while an invite-only one with null invitedAt is dropped.
        items = realm.where(RealmJobRequirement.class)
                .equalTo("type", RealmJobRequirement.JobRequirementType.certification.toString())
                .beginGroup()
                    .isNull("archivedAt")
                    .or()
                    .isNotNull("dateAchieved")
                .endGroup()
                .beginGroup()
                    .equalTo("inviteOnly", false)
                    .or()
                    .isNotNull("invitedAt")
                .endGroup()
                .findAll();
    }

    @Override
    public void loadFromAPI(Context context) {
        // A fresh list for each load, so the transaction below writes only this response's
        // results.
        certifications = new ArrayList<>();
        new CertificationsApiEndpoint().perform(context, (response, error) -> {
            if (error != null) {
                log.error(error.getMessage());
                if (listener != null)
                    listener.onError(error);
                return;
            }

            for (JobRequirement requirement : response.getResults()) {
                RealmJobRequirement realmRequirement = new RealmJobRequirement(requirement);
                certifications.add(realmRequirement);
            }

            realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(certifications));
            // Re-query so items reflects the write. This also sets items if a user logged in after
            // construction.
            loadFromRealm();
            if (listener != null)
                listener.onModelChange();
        });
    }

    public List<RealmJobRequirement> getData() {
        if (items == null)
            return new ArrayList<>();
        // Copies are detached from Realm, so callers can hold them outside this Realm's lifetime.
        return realm.copyFromRealm(items);
    }
}
