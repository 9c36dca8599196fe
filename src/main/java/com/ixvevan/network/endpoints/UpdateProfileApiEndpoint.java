/*
 * Builds a PATCH to account/me/ whose body is the caller's field object, and reads the reply as a
 * JsonObject.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class UpdateProfileApiEndpoint extends JyveApiEndpoint {

    /**
     * Sends only the given profile fields; the others stay as they are.
     */
    public UpdateProfileApiEndpoint(JSONObject fields) {
        this.path = "account/me/";
        this.method = Request.Method.PATCH;
        // The caller's object is used directly, not copied; null sends an empty PATCH body.
        this.params = fields != null ? fields : new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
