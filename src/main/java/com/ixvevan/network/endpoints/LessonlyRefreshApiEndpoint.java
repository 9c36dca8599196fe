/*
 * Refreshes the current account with a GET on its refresh path, sending include_onboarding=true as
 * a query parameter, and parses the reply into a User.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LessonlyRefreshApiEndpoint extends JyveApiEndpoint {

    public LessonlyRefreshApiEndpoint() {
        this.path = "account/me/lessonly/refresh/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            // The boolean is converted to the string "true" when process builds the query.
            this.params.put("include_onboarding", true);
        } catch (JSONException bs) {
        }
    }

    public void perform(Context context, JyveApiListener<User> listener) {
        process(context, User.class, listener);
    }
}
