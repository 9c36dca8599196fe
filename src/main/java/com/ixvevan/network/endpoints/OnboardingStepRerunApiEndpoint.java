/*
 * Builds a POST with an empty JSON body to the rerun path of one onboarding step, and reads the
 * reply as a plain JsonObject.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.json.JSONObject;

public class OnboardingStepRerunApiEndpoint extends JyveApiEndpoint {

    /**
     * Asks for an onboarding step to be sent again, e.g. the paperwork email.
     */
    public OnboardingStepRerunApiEndpoint(int stepId) {
        // Locale.US formats the id in ASCII digits on any device, so step 3 gives
        // account/onboarding/step/3/rerun/.
        this.path = String.format(Locale.US, "account/onboarding/step/%d/rerun/", stepId);
        this.method = Request.Method.POST;
        this.params = new JSONObject();
    }

    public void perform(Context context, JyveApiListener<JsonObject> listener) {
        process(context, JsonObject.class, listener);
    }
}
