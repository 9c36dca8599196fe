/*
 * Fetches the current account as a User with a GET; because process turns params into query
 * parameters for GET, both flags go out in the URL as include_onboarding=true and
 * include_referrals=true.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUpdateApiEndpoint extends JyveApiEndpoint {

    public AccountUpdateApiEndpoint() {
        this.path = "account/me/";
        this.method = Request.Method.GET;
        params = new JSONObject();
        try {
            this.params.put("include_onboarding", true);
            this.params.put("include_referrals", true);
        } catch (JSONException bs) {
        }
    }

    public void perform(Context context, JyveApiListener<User> listener) {
        process(context, User.class, listener);
    }
}
