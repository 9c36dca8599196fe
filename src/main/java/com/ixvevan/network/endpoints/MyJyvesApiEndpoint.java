/*
 * Builds a GET on stores/ that filters to the caller's own jobs with a page size of 100, and reads
 * the reply as a StoreResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.store.StoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJyvesApiEndpoint extends JyveApiEndpoint {

    /**
     * The stores holding jobs the user owns, each with only those jobs.
     */
    public MyJyvesApiEndpoint() {
        this.path = "stores/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            // Both filter values are strings, "true" and "100", not a JSON boolean or a JSON
            // number.
            params.put("mine", "true");
            params.put("page_size", "100");
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<StoreResponse> listener) {
        process(context, StoreResponse.class, listener);
    }
}
