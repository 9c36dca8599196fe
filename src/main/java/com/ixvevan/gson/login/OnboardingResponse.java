/*
 * Wraps the results list of OnboardingStep entries from a JSON response.
 */
package com.ixvevan.gson.login;

import java.util.List;

public class OnboardingResponse {

    private List<com.ixvevan.gson.login.OnboardingStep> results;

    public List<com.ixvevan.gson.login.OnboardingStep> getResults() {
        return results;
    }
}
