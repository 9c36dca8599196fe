/*
 * Fetches one job with a GET on jobs/{id}/, asking for its requirements and notes through query
 * flags, and parses it into a Job.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.job.Job;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailsApiEndpoint extends JyveApiEndpoint {

    public JobDetailsApiEndpoint(int id) {
        // id 5 gives jobs/5/ followed by the two include flags as query parameters.
        this.path = "jobs/" + id + "/";
        this.method = Request.Method.GET;
        this.params = new JSONObject();
        try {
            this.params.put("include_requirements", "true");
            this.params.put("include_notes", "true");
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<Job> listener) {
        process(context, Job.class, listener);
    }
}
