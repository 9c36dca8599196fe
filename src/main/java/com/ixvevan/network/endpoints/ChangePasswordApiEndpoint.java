/*
 * Builds a POST whose JSON body carries the current and the new password, then passes it to the
 * inherited process with JsonObject as the reply type.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixvevan.network.Endpoints;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordApiEndpoint extends JyveApiEndpoint {

    /**
     * Posts the current and the new password; a wrong current password answers 400 with a detail.
     */
    public ChangePasswordApiEndpoint(String oldPassword, String newPassword) {
        this.path = Endpoints.RESET_PASSWORD_URL;
        this.method = Request.Method.POST;
        this.params = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a null password leaves
            // that field out of the body rather than sending JSON null.
            this.params.put("old_password", oldPassword);
            this.params.put("new_password", newPassword);
        } catch (JSONException ignored) {

        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
