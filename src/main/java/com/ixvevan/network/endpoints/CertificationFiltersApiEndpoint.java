/*
 * Requests the achievement filters used for certifications with a GET and parses the reply into a
 * CertificationResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.job.CertificationResponse;

import org.json.JSONObject;

public class CertificationFiltersApiEndpoint extends JyveApiEndpoint {

    public CertificationFiltersApiEndpoint() {
        this.path = "stores/filters/achievements/";
        this.method = Request.Method.GET;
        // Kept empty but non-null because the GET branch of process reads its keys.
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<CertificationResponse> listener) {
        process(context, CertificationResponse.class, listener);
    }
}
