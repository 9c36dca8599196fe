/*
 * Requests the brand filter list with a GET and parses the reply into a BrandResponse through the
 * base class's process.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.job.BrandResponse;

import org.json.JSONObject;

public class BrandFiltersApiEndpoint extends JyveApiEndpoint {

    public BrandFiltersApiEndpoint() {
        this.path = "stores/filters/brands/";
        this.method = Request.Method.GET;
        // process iterates params for GET requests, so an empty object is needed here rather than
        // null.
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<BrandResponse> listener) {
        process(context, BrandResponse.class, listener);
    }
}
