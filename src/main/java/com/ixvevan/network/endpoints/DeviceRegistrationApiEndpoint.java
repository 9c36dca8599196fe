/*
 * Registers the device with a POST whose JSON body holds the push device token and the player id,
 * returning the raw JsonObject reply.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrationApiEndpoint extends JyveApiEndpoint {

    public DeviceRegistrationApiEndpoint(String deviceToken, String playerId) {
        this.path = "account/device/register/";
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            this.params.put("device_token", deviceToken);
            // Either value being null removes its key from the body, since org.json drops null
            // puts.
            this.params.put("onesignal_player_id", playerId);
        } catch (JSONException ignored) {

        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
