/*
 * Builds a POST that completes one onboarding step: the step id goes into the path, the given
 * answers form the body, and the reply is read as an OnboardingResponse.
 */
package com.ixvevan.network.endpoints;

import android.content.Context;

import com.android.volley.Request;
import com.ixvevan.gson.login.OnboardingResponse;

import java.util.Locale;

import org.json.JSONObject;

public class OnboardingStepCompleteApiEndpoint extends JyveApiEndpoint {

    /**
     * Completes one onboarding step with the given answers; the reply lists every step.
     */
    public OnboardingStepCompleteApiEndpoint(int stepId, JSONObject json) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, so step 7 gives
        // account/onboarding/step/7/complete/.
        this.path = String.format(Locale.US, "account/onboarding/step/%d/complete/", stepId);
        this.method = Request.Method.POST;
        // The caller's JSONObject becomes the body itself, not a copy; null sends an empty object.
        this.params = json != null ? json : new JSONObject();
    }

    public void perform(Context context, JyveApiListener<OnboardingResponse> listener) {
        process(context, OnboardingResponse.class, listener);
    }
}
