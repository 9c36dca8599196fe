/*
 * Fetches the fulfilment state of one credential with a GET and parses it into a JobRequirement,
 * using a Gson instance that has JobRequirementDeserializer registered.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvevan.gson.deserializers.JobRequirementDeserializer;
import com.ixvevan.gson.job.JobRequirement;

import java.util.Locale;

import org.json.JSONObject;

public class CertificationFulfillmentApiEndpoint extends JyveApiEndpoint {

    public CertificationFulfillmentApiEndpoint(int id) {
        // Builds the path from the id, so id 42 gives credentials/42/fulfilled/.
        this.path = String.format(Locale.getDefault(), "credentials/%d/fulfilled/", id);
        this.method = Request.Method.GET;
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JobRequirement> listener) {
        process(context, JobRequirement.class, listener);
    }

    /**
     * process calls this once per response, so the custom deserializer replaces default Gson
     * mapping for JobRequirement.
     */
    @Override
    protected Gson getGsonParser() {
        return new GsonBuilder()
                .registerTypeAdapter(JobRequirement.class, new JobRequirementDeserializer())
                .create();
    }
}
