/*
 * Builds a POST to auth/login/ with the email and password as its JSON body. perform passes it to
 * the inherited process with Login as the reply type.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApiEndpoint extends JyveApiEndpoint {

    /**
     * Sent before any token exists, so the request carries no Authorization header.
     */
    public LoginApiEndpoint(String email, String password) {
        this.path = "auth/login/";
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            // A null email or password removes that key, because org.json's put drops null values,
            // so the body then lacks the field.
            this.params.put("email", email);
            this.params.put("password", password);
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<Login> listener) {
        process(context, Login.class, listener);
    }
}
