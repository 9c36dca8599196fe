/*
 * Deletes demo shopping data with a DELETE, whose body is the empty JSON object, and parses the
 * reply as a PickingSession.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.jds.PickingSession;

import org.json.JSONObject;

public class JdsDemoDeleteDataApiEndpoint extends JyveApiEndpoint {

    public JdsDemoDeleteDataApiEndpoint() {
        this.path = "shopping_demos/delete/";
        this.method = Request.Method.DELETE;
        // getBody serializes this, so the request body is "{}".
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<PickingSession> listener) {
        process(context, PickingSession.class, listener);
    }
}
