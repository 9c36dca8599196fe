package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.store.StoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyJyvesApiEndpoint extends JyveApiEndpoint {

    /**
     * Stores with open jobs within radiusMeters of the point, nearest first. Along searches ask for
     * Jyve Along jobs only, all others exclude them.
     */
    public NearbyJyvesApiEndpoint(double latitude, double longitude, long radiusMeters, boolean alongJyve) {
        this.path = "stores/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            // Longitude before latitude, as in FindJyves' bounding box.
            params.put("point", "" + longitude + "," + latitude);
            params.put("dist", String.valueOf(radiusMeters));
            params.put("order", "distance");
            params.put("nobody_total__gte", "1");
            params.put(alongJyve ? "job_types" : "exclude_job_types", "JYVE_ALONG");
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<StoreResponse> listener) {
        process(context, StoreResponse.class, listener);
    }
}
