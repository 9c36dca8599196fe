package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.store.StoreResponse;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreJobsApiEndpoint extends JyveApiEndpoint {

    /**
     * One store with its jobs, as the first result. A date limits the jobs to that day; the type
     * filters are left out when null.
     */
    public StoreJobsApiEndpoint(int storeId, Date date, String jobTypes, String excludeJobTypes) {
        this.path = "stores/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            params.put("id", String.valueOf(storeId));
            if (jobTypes != null) {
                params.put("job_types", jobTypes);
            }
            if (excludeJobTypes != null) {
                params.put("exclude_job_types", excludeJobTypes);
            }
            if (date != null) {
                addDateParams(date, false);
            }
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<StoreResponse> listener) {
        process(context, StoreResponse.class, listener);
    }
}
