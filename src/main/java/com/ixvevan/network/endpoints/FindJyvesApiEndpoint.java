/*
 * Builds a GET store search for the visible map area and parses the reply into a StoreResponse.
 * The tag makes each new search cancel the previous one still queued under it. The options choose
 * between job types, brand and achievement filters, a date window and demo data.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.ixvevan.gson.store.StoreResponse;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindJyvesApiEndpoint extends JyveApiEndpoint {

    /**
     * Shared tag, so process cancels any earlier map load with this tag before queueing a new one.
     */
    public static final String LOADING_MAP_TAG = "loading_map_tag";

    public FindJyvesApiEndpoint(double nwLatitude,
                                double nwLongitude,
                                double seLatitude,
                                double seLongitude,
                                Date nobodyStartAfter,
                                boolean alongJyve,
                                List<Integer> brandIds,
                                List<Integer> certIds,
                                boolean includeDemoData) {
        this.path = "stores/";
        this.method = Request.Method.GET;
        this.tag = LOADING_MAP_TAG;
        params = new JSONObject();
        try {
            // Longitude comes before latitude for each corner; NW (40.8, -74.1) and SE (40.6,
            // -73.9) give "-74.1,40.8,-73.9,40.6".
            params.put("in_bbox", "" + nwLongitude + "," + nwLatitude + "," + seLongitude + "," + seLatitude);
            params.put("nobody_total__gte", "1");
            params.put("page_size", "30");
            params.put("order", "distance");
            params.put("pager", "infinite");
            // The same value goes under either an include or an exclude key, so the results either
            // contain only this job type or leave it out.
            params.put(alongJyve ? "job_types" : "exclude_job_types", "JYVE_ALONG");
            // With a date, the window is that day; without one, it runs from today for one week,
            // per addDateParams.
            if (nobodyStartAfter != null) {
                addDateParams(nobodyStartAfter, false);
            } else {
                addDateParams(new Date(), true);
            }
            // Brand filtering applies only to the non-along search and achievement filtering only
            // to the along search; lists are comma joined, so [3, 7] gives "3,7".
            if (!alongJyve && brandIds != null) {
                params.put("brand", TextUtils.join(",", brandIds));
            }
            if (alongJyve && certIds != null) {
                params.put("achievement", TextUtils.join(",", certIds));
            }

            if (includeDemoData) {
                // Goes out as the query value "true", since process converts values with
                // optString.
                params.put("demo_data", true);
            }
        } catch (JSONException bs) {
        }
    }

    public void perform(Context context, JyveApiListener<StoreResponse> listener) {
        process(context, StoreResponse.class, listener);
    }
}
