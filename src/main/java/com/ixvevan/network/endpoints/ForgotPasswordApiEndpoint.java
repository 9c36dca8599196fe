/*
 * Asks the server to reset the password for the given email with a POST whose JSON body holds the
 * email, returning the raw JsonObject reply.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordApiEndpoint extends JyveApiEndpoint {

    public ForgotPasswordApiEndpoint(String email) {
        this.path = "account/password/reset/";
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            // A null email removes the key, so the body would be an empty object.
            this.params.put("email", email);
        } catch (JSONException ignored) {

        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
