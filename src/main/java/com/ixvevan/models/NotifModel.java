/*
 * Keeps notifications in Realm and fetches new ones incrementally. loadFromAPI reads the last pull
 * time from shared preferences, records the request time and asks for notifications since the last
 * pull. onResponse upserts each result, saves the request time as the new pull time, and notifies
 * the listener. The constructor's query lists notifications not marked hidden, and getNotifs
 * returns detached copies of them.
 */
package com.ixvevan.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.ixvevan.R;
import com.ixvevan.gson.notif.Notif;
import com.ixvevan.gson.notif.NotifResponse;
import com.ixvevan.helpers.CredentialsManager;
import com.ixvevan.network.endpoints.JyveApiEndpoint;
import com.ixvevan.network.endpoints.NotificationsApiEndpoint;
import com.ixvevan.realmmodels.RealmNotif;
import com.ixvevan.realmmodels.RealmUser;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotifModel extends APIModel implements JyveApiEndpoint.JyveApiListener<NotifResponse> {
    private Logger log = LoggerFactory.getLogger(NotifModel.class);

    private RealmResults items;
    private SharedPreferences sharedPref;

    private Date date;
    private long requestTime;
    private Realm realm;

    public NotifModel(Realm realm) {
        this.realm = realm;
        date = new Date();
        loadMyNotifs();
    }

    /**
     * load from realm
     */
    private void loadMyNotifs() {
        RealmUser user = CredentialsManager.getInstance().getUser();
        // With no logged-in user items stays null, and getNotifs returns an empty list.
        if (user == null)
            return;

        items = realm.where(RealmNotif.class)
                .equalTo("should_hide", false)
                .findAll();
    }

    /**
     * Fetch the notifications pulled since the last stored pull date from the API.
     * @param context
     */
    @Override
    public void loadFromAPI(Context context) {

        sharedPref = context.getSharedPreferences(context.getString(R.string.shared_pref_file),
                Context.MODE_PRIVATE);

        // 0 when no pull has been recorded yet.
        long lastDate = sharedPref.getLong("com.ixvevan.last.notif.pull.date", 0);

        // Captured before sending, so anything created while the request is in flight falls after
        // the saved time and is fetched again next load rather than skipped.
        requestTime = (new Date()).getTime();
        new NotificationsApiEndpoint(lastDate).perform(context, this);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<RealmNotif> getNotifs() {
        if (items == null)
            return new ArrayList<RealmNotif>();

        return realm.copyFromRealm(items);
    }

    @Override
    public void onResponse(NotifResponse response, VolleyError error) {
        if (error == null) {
            if (response != null && response.getResults() != null) {
                for (Notif notif : response.getResults()) {

                    final RealmNotif rNotif = new RealmNotif(notif);
                    // One transaction per notification. copyToRealmOrUpdate replaces any stored
                    // notification with the same primary key.
                    realm.executeTransaction((r) -> {
                        RealmNotif managedNotif = r.copyToRealmOrUpdate(rNotif);
                    });
                }
            }

            // Set only after loadFromAPI on this instance. The stored time is when the request
            // was sent, not when the response arrived.
            if (sharedPref != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putLong("com.ixvevan.last.notif.pull.date", requestTime);
                // apply writes the preference in the background without blocking this callback.
                editor.apply();
            }

            if (listener != null) {
                listener.onModelChange();
            }
        } else {
            // The pull time is not advanced on error, so the next load asks for the same range
            // again.
            if (listener != null) {
                listener.onError(error);
            }
        }
    }
}
