/*
 * Builds a GET with no parameters on staged_orders/ and passes it to the inherited process with
 * StagedOrdersResponse as the reply type.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.jds.StagedOrdersResponse;

import org.json.JSONObject;

public class StagedOrdersApiEndpoint extends JyveApiEndpoint {

    public StagedOrdersApiEndpoint() {
        this.path = "staged_orders/";
        this.method = Request.Method.GET;
        // params is an empty JSONObject rather than null, as in the other endpoints here.
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<StagedOrdersResponse> listener) {
        process(context, StagedOrdersResponse.class, listener);
    }
}
