/*
 * Onboarding settings filled by Gson: a flag for whether the checklist is used, and the list of
 * OnboardingStep entries.
 */
package com.ixvevan.gson.login;

import java.util.List;

public class Onboarding {

    private boolean should_use_onboarding_checklist;
    private List<com.ixvevan.gson.login.OnboardingStep> steps;

    public List<com.ixvevan.gson.login.OnboardingStep> getSteps() {
        return steps;
    }

    public boolean shouldUseOnboardingChecklist() {
        return should_use_onboarding_checklist;
    }
}
