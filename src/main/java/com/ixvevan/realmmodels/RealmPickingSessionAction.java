/*
 * Represents one queued PATCH to the worker's own picking session, handed to the app's sync code
 * through the SyncableAction methods. getPath, getMethod and getParameters describe the request,
 * while syncStatusString keeps the sync state as text between runs, with null read as idle.
 */
package com.ixvevan.realmmodels;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.SyncableAction;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxyInterface;

/**
 * A queued change to the worker's picking session, such as {"action": "complete"}.
 */
public class RealmPickingSessionAction extends RealmObject implements SyncableAction, com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxyInterface {

    @PrimaryKey
    private String id;

    private String action;
    private Date dateCompleted;
    private String syncStatusString;

    public RealmPickingSessionAction() {
    }

    @Override
    public SyncStatus getSyncStatus() {
        // valueOf throws IllegalArgumentException if the stored text names no SyncStatus constant.
        return syncStatusString == null ? SyncStatus.idle : SyncStatus.valueOf(syncStatusString);
    }

    @Override
    public void setSyncStatus(SyncStatus status) {
        // status must be non-null; the stored text is whatever toString gives, which getSyncStatus
        // must be able to parse back with valueOf.
        this.syncStatusString = status.toString();
    }

    @Override
    public Date getDate() {
        return dateCompleted;
    }

    @Override
    public String getPath() {
        return "picking_sessions/mine/";
    }

    @Override
    public int getMethod() {
        return Request.Method.PATCH;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public JsonObject getParameters(Context context) {
        // Sends the stored action text and dateCompleted, formatted by LegacyDateUtil's outgoing
        // date format, as the two body keys action and timestamp.
        JsonObject params = new JsonObject();
        params.addProperty("action", action);
        params.addProperty("timestamp", LegacyDateUtil.getOutgoingDateFormat().format(dateCompleted));
        return params;
    }

    // Realm accessors of the stored fields.
    public String realmGet$id() { return id; }
    public void realmSet$id(String value) { this.id = value; }
    public String realmGet$action() { return action; }
    public void realmSet$action(String value) { this.action = value; }
    public Date realmGet$dateCompleted() { return dateCompleted; }
    public void realmSet$dateCompleted(Date value) { this.dateCompleted = value; }
    public String realmGet$syncStatusString() { return syncStatusString; }
    public void realmSet$syncStatusString(String value) { this.syncStatusString = value; }
}
