/*
 * Completes the caller's picking session with a PATCH whose JSON body holds action "complete", the
 * auditor identifier and a timestamp; the reply is parsed as a ShoppingOrder.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.jds.ShoppingOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PATCH
 * picking_sessions/mine/
 *{
 *   "auditor_identifier": "123456789",
 *   "action": "complete"
 *}
 */
public class CompletePickingSessionApiEndpoint extends JyveApiEndpoint {

    public CompletePickingSessionApiEndpoint(String identifier) {
        this.path = "picking_sessions/mine/";
        this.method = Request.Method.PATCH;
        this.params = new JSONObject();
        try {
            this.params.put("action", "complete");
            // With org.json, putting a null value removes the key, so a null identifier leaves
            // auditor_identifier out of the body.
            this.params.put("auditor_identifier", identifier);
            addTimestampParam();
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<ShoppingOrder> listener) {
        process(context, ShoppingOrder.class, listener);
    }
}
