/*
 * Builds a GET on products/ that searches by barcode, optionally widened to demo data, and reads
 * the reply as a ShoppingProductResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.jds.ShoppingProductResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingProductSearchApiEndpoint extends JyveApiEndpoint {

    /**
     * Products with this barcode. includeDemoData also searches the demo catalogue, as in
     * FindJyves.
     */
    public ShoppingProductSearchApiEndpoint(String upc, boolean includeDemoData) {
        this.path = "products/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            params.put("upc", upc);
            // demo_data is added only as JSON true; when the flag is false the key is left out
            // rather than sent as false. A null upc removes the upc key, because org.json's put
            // drops null values.
            if (includeDemoData) {
                params.put("demo_data", true);
            }
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<ShoppingProductResponse> listener) {
        process(context, ShoppingProductResponse.class, listener);
    }
}
