/*
 * Requests a fast track referral with a GET and no query parameters, parsing the reply into
 * Referrals.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.Referrals;

import org.json.JSONObject;

public class CreateFastTrackReferralApiEndpoint extends JyveApiEndpoint {

    public CreateFastTrackReferralApiEndpoint() {
        this.path = "referrals/create-fast-track-referral/";
        this.method = Request.Method.GET;
        // Kept non-null because process reads its keys for GET requests.
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<Referrals> listener) {
        process(context, Referrals.class, listener);
    }
}
