/*
 * Fetches app configuration values with a GET on services/app/ and parses them into ConfigVars.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.ConfigVars;

import org.json.JSONObject;

public class ConfigUpdateApiEndpoint extends JyveApiEndpoint {

    public ConfigUpdateApiEndpoint() {
        this.path = "services/app/";
        this.method = Request.Method.GET;
        // Empty but non-null, as the GET branch of process requires.
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<ConfigVars> listener) {
        process(context, ConfigVars.class, listener);
    }
}
