/*
 * Replays one stored action. The caller supplies the path, the HTTP method and a Gson body, and
 * perform reports the reply or error to a SyncActionListener along with the action id.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one queued action (SyncableAction) and reports the result with the action's id.
 */
public class SyncActionApiEndpoint extends JyveApiEndpoint {

    private final String actionId;

    /**
     * method is stored as is, as the same int form the other endpoints take from Request.Method.
     */
    public SyncActionApiEndpoint(String path, int method, JsonObject parameters, String actionId) {
        this.path = path;
        this.method = method;
        this.actionId = actionId;
        try {
            // The Gson body is copied into org.json by printing it and parsing the text again; a
            // null or unparsable body becomes an empty object.
            this.params = parameters != null ? new JSONObject(parameters.toString()) : new JSONObject();
        } catch (JSONException e) {
            this.params = new JSONObject();
        }
    }

    public void perform(Context context, SyncActionListener listener) {
        // The lambda captures actionId, so the listener can match the reply to its queued action.
        // A null listener drops the result.
        process(context, JsonObject.class, (response, error) -> {
            if (listener != null) {
                listener.onActionSynced(actionId, response, error);
            }
        });
    }

    public interface SyncActionListener {
        void onActionSynced(String actionId, JsonObject json, VolleyError error);
    }
}
