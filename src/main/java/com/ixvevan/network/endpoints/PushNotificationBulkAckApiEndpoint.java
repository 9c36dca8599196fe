/*
 * Builds one POST that acknowledges many stored notifications at once. Their ids go into an array
 * with the hide flag beside it, and the reply is read as a JsonObject.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixvevan.realmmodels.RealmNotif;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationBulkAckApiEndpoint extends JyveApiEndpoint {

    /**
     * Marks the notifications as acted on; hide also removes them from later lists.
     */
    public PushNotificationBulkAckApiEndpoint(List<RealmNotif> notifs, boolean hide) {
        this.path = "notifications/bulk-acknowledge-action/";
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            // Ids keep the list's order, duplicates included. Two notifications with ids a and b
            // and hide true give {"ids":[a,b],"should_hide":true}.
            JSONArray ids = new JSONArray();
            // An empty list sends an empty ids array. The list itself must not be null, because
            // the loop dereferences it.
            for (RealmNotif notif : notifs) {
                ids.put(notif.getId());
            }
            this.params.put("ids", ids);
            this.params.put("should_hide", hide);
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
