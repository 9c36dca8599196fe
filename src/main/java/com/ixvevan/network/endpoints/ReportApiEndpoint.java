/*
 * Builds a GET with no parameters on the report path of one visit, and reads the reply as a
 * StoreResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.store.StoreResponse;

import org.json.JSONObject;

public class ReportApiEndpoint extends JyveApiEndpoint {

    /**
     * The stores and jobs of one visit, e.g. visits/3f2a.../report/.
     */
    public ReportApiEndpoint(String visitUUID) {
        // The id goes into the path as given, without escaping; a null id becomes the text "null".
        this.path = "visits/" + visitUUID + "/report/";
        this.method = Request.Method.GET;
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<StoreResponse> listener) {
        process(context, StoreResponse.class, listener);
    }
}
