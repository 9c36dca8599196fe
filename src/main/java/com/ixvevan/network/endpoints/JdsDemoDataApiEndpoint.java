/*
 * Creates demo shopping data near a location with a POST whose JSON body holds the coordinates and
 * the visit, order and staged order counts. The reply comes back as a raw JsonObject.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class JdsDemoDataApiEndpoint extends JyveApiEndpoint {

    public JdsDemoDataApiEndpoint(double latitude, double longitude, int visitCount, int orderCount, int stagedOrders) {
        this.path = "shopping_demos/";
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            // As a POST, these values keep their JSON number types in the body instead of becoming
            // query strings.
            this.params.put("latitude", latitude);
            this.params.put("longitude", longitude);
            this.params.put("visit_count", visitCount);
            this.params.put("order_count", orderCount);
            this.params.put("staged_order_count", stagedOrders);
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
