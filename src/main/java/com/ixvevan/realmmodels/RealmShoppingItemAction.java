/*
 * Turns one picked shopping item into a queued sync action. The constructor copies the item into a
 * JSON string and gives the action a fresh random id, the current time and idle status. The
 * SyncableAction methods later hand that body back as a POST to the item's pick path. The body is
 * fixed when the action is built, so later edits to the picked item never change what is sent.
 */
package com.ixvevan.realmmodels;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.SyncableAction;

import java.util.Date;
import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A queued pick of a requested shopping item. The picked item is kept as the JSON body sent.
 */
public class RealmShoppingItemAction extends RealmObject implements SyncableAction {

    @PrimaryKey
    private String id;

    private int requestedItemId;
    private Date date;
    private String body;
    private String syncStatusString;

    public RealmShoppingItemAction() {
    }

    public RealmShoppingItemAction(RealmPickedShoppingItem item) {
        // A random UUID as primary key means picking the same requested item twice queues two
        // separate actions rather than overwriting one.
        this.id = UUID.randomUUID().toString();
        this.requestedItemId = item.getRequestedItemId();
        this.date = new Date();
        // New actions start idle, which is the only status RealmSyncQueue.getNextActionAfterDate
        // will pick up.
        this.syncStatusString = SyncStatus.idle.toString();
        JsonObject json = new JsonObject();
        json.addProperty("generated_id", item.getGeneratedId());
        json.addProperty("requested_line_item_id", item.getRequestedItemId());
        json.addProperty("name", item.getName());
        json.addProperty("image_url", item.getImageUrl());
        json.addProperty("code", item.getCode());
        json.addProperty("code_type", item.getCodeType());
        json.addProperty("measurement", item.getMeasurement());
        json.addProperty("quantity", item.getQuantity());
        json.addProperty("substituted", item.isSubstituted());
        json.addProperty("not_found", item.isNotFound());
        json.addProperty("force_mark_as_found", item.isForcedMarkAsFound());
        json.addProperty("picked_at", LegacyDateUtil.getOutgoingDateFormat().format(item.getPickedAt()));
        // Kept as text and parsed again by getParameters, so the request always carries exactly
        // this snapshot.
        this.body = json.toString();
    }

    public int getRequestedItemId() {
        return requestedItemId;
    }

    @Override
    public SyncStatus getSyncStatus() {
        // A null status reads as idle. Any other text must match a SyncStatus name, because
        // valueOf throws for an unknown name.
        return syncStatusString == null ? SyncStatus.idle : SyncStatus.valueOf(syncStatusString);
    }

    @Override
    public void setSyncStatus(SyncStatus status) {
        this.syncStatusString = status.toString();
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getPath() {
        // For example, requestedItemId 42 gives picking_sessions/mine/items/42/pick/.
        return "picking_sessions/mine/items/" + requestedItemId + "/pick/";
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public JsonObject getParameters(Context context) {
        // Parses a new JsonObject on every call, so a caller can change the result without
        // touching the stored body.
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
