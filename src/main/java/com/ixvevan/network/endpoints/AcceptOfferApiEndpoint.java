/*
 * Sends a PATCH to the caller's shopping offer with action "accept" and a timestamp, and hands the
 * reply, parsed as a PickingSession, to the listener through the shared process pipeline.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.jds.PickingSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PATCH
 * shopping_offers/mine/
 *{
 *   "action": "accept"
 *}
 */
public class AcceptOfferApiEndpoint extends JyveApiEndpoint {

    public AcceptOfferApiEndpoint() {
        this.path = "shopping_offers/mine/";
        this.method = Request.Method.PATCH;
        this.params = new JSONObject();
        try {
            this.params.put("action", "accept");
            // addTimestampParam writes into params, so it must run after params is created; a
            // JSONException is swallowed and the request is still sent.
            addTimestampParam();
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<PickingSession> listener) {
        process(context, PickingSession.class, listener);
    }
}
