/*
 * Completes one shopping order with a PATCH carrying action "complete" and a timestamp, plus the
 * four age verification fields when license data is given. The reply is returned as a raw
 * JsonObject.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.ixvevan.helpers.LicenseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PATCH shopping_orders/{id}/
 *
 *  {
 *    "action": "complete",
 *    "timestamp":"TIMESTAMP",
 *    "age_verification_identifier_type": "drivers_license",
 *    "age_verification_full_name": "FULL NAME",
 *    "age_verification_identifier_expiration_date": "YYYY-MM-DD",
 *    "age_verification_date_of_birth": "YYYY-MM-DD"
 *  }
 */
public class CompleteShoppingOrderApiEndpoint extends JyveApiEndpoint {

    public CompleteShoppingOrderApiEndpoint(int id, LicenseData licenseInfo) {
        // The id is concatenated straight into the path, so 17 gives shopping_orders/17/.
        this.path = "shopping_orders/" + id + "/";
        this.method = Request.Method.PATCH;
        this.params = new JSONObject();
        try {
            this.params.put("action", "complete");
            // The age verification fields go in together or not at all; with a null licenseInfo
            // the body holds only action and timestamp.
            if(licenseInfo != null) {
                this.params.put("age_verification_date_of_birth", licenseInfo.getBirthDateString());
                this.params.put("age_verification_full_name", licenseInfo.getFullName());
                this.params.put("age_verification_identifier_expiration_date", licenseInfo.getLicenseExpirationDateString());
                // The identifier type is fixed because only driver's license data is passed in.
                this.params.put("age_verification_identifier_type", "drivers_license");
            }
            // The timestamp records when the endpoint object was built, not when the request is
            // sent.
            addTimestampParam();
        } catch (JSONException ignored) {
        }
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
