/*
 * Asks with a GET whether the caller has a shopping offer and returns the raw JsonObject, leaving
 * interpretation to the caller.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class CheckForOfferApiEndpoint extends JyveApiEndpoint {

    public CheckForOfferApiEndpoint() {
        this.path = "shopping_offers/mine/";
        this.method = Request.Method.GET;
        // Empty, but required non-null by the GET branch of process.
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
