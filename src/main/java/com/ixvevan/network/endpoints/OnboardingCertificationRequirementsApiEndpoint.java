/*
 * Builds a GET with no parameters on the onboarding certification requirements path. It reads the
 * reply as one JobRequirement, using its own Gson parser instead of the base class's.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvevan.gson.deserializers.JobRequirementDeserializer;
import com.ixvevan.gson.job.JobRequirement;

import org.json.JSONObject;

public class OnboardingCertificationRequirementsApiEndpoint extends JyveApiEndpoint {

    public OnboardingCertificationRequirementsApiEndpoint() {
        this.path = "account/onboarding/certification_requirements/";
        this.method = Request.Method.GET;
        params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JobRequirement> listener) {
        process(context, JobRequirement.class, listener);
    }

    /**
     * The requirement nests its requirements, which the JobRequirement deserializer reads.
     */
    @Override
    protected Gson getGsonParser() {
        // Each call builds a new Gson. The adapter is registered for the exact JobRequirement
        // class, so JobRequirement values go through JobRequirementDeserializer while every other
        // type keeps Gson's default handling.
        return new GsonBuilder()
                .registerTypeAdapter(JobRequirement.class, new JobRequirementDeserializer())
                .create();
    }
}
