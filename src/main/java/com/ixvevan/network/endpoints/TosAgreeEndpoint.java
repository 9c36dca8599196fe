package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class TosAgreeEndpoint extends JyveApiEndpoint {

    /**
     * Records the user's agreement to the current terms; deviceInfo is the body, as
     * DeviceUtil.getDeviceInfo builds it.
     */
    public TosAgreeEndpoint(JSONObject deviceInfo) {
        this.path = "tos/agree/";
        this.method = Request.Method.POST;
        this.params = deviceInfo != null ? deviceInfo : new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
