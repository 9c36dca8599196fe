/*
 * Fetches the onboarding job types with a GET and parses them into a JobTypeResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.job.JobTypeResponse;

import org.json.JSONObject;

public class JobTypesApiEndpoint extends JyveApiEndpoint {

    public JobTypesApiEndpoint() {
        this.path = "account/onboarding/job_types/";
        this.method = Request.Method.GET;
        // Left empty but non-null for the GET branch of process.
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JobTypeResponse> listener) {
        process(context, JobTypeResponse.class, listener);
    }
}
