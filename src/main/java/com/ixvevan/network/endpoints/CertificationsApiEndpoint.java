/*
 * Loads every certification credential, with its fulfilments, by following the server's paging.
 * Each page's results are appended to fullList. While the response names a next page, that URL
 * goes into overrideUrl and perform runs again. On the last page the combined list replaces that
 * page's results, the listener is called once and the list is reset. The same JobRequirement
 * deserializer is used for every page.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvevan.gson.deserializers.JobRequirementDeserializer;
import com.ixvevan.gson.job.JobRequirement;
import com.ixvevan.gson.job.JobRequirementResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationsApiEndpoint extends JyveApiEndpoint {

    /**
     * Accumulates results across pages of one paging run; it is instance state, so calls to
     * perform on one instance must not overlap.
     */
    private List<JobRequirement> fullList;

    public CertificationsApiEndpoint() {
        this.path = "credentials/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            this.params.put("include_fulfillments", "true");
            this.params.put("types", "certification");
            // Sent as query values on the first request only; later pages rely on the next URL
            // from the server.
            this.params.put("page_size", "100");
        } catch (JSONException bs) {

        }

        this.fullList = new ArrayList<>();
    }

    public void perform(Context context, JyveApiListener<JobRequirementResponse> listener) {
        process(context, JobRequirementResponse.class, (response, error) -> {
            // A failure or null response on any page stops paging and is forwarded as is.
            if(response == null || error != null){
                if(listener != null){
                    listener.onResponse(response, error);
                }
                return;
            }

            fullList.addAll(response.getResults());

            // Example: page one has a next URL, so it is stored and fetched; page two has no next,
            // so its results are replaced by the items of both pages.
            if(response.getNext() != null && response.getNext().length() > 0) {
                overrideUrl = response.getNext();
                // params were emptied by the first process call, so this request's URL comes
                // entirely from overrideUrl.
                perform(context, listener);
            }
            else {
                response.setResults(fullList);

                if(listener != null) {
                    listener.onResponse(response, null);
                }

                // Cleared only after a completed run, so the next perform starts from an empty
                // list.
                this.fullList = new ArrayList<>(); //Reset for future calls
            }
        });
    }

    @Override
    protected Gson getGsonParser() {
        return new GsonBuilder()
                .registerTypeAdapter(JobRequirement.class, new JobRequirementDeserializer())
                .create();
    }
}
