/*
 * Read-only holder for app configuration values that arrive as JSON. It keeps a phone number
 * string, three lists of unclaim choice strings, t-shirt sizes, a grace-period number and two
 * content strings. Gson fills the private fields by their snake_case names. The class has only
 * getters, so nothing here changes the values after deserialization.
 */
package com.ixvevan.gson.login;

import java.util.List;

public class ConfigVars {

    private String mission_control_phone_number;
    private List<String> unclaim_choices;
    private List<String> unclaim_choices_less_than_12;
    private List<String> unclaim_choices_after_start;
    private List<String> tshirt_sizes;
    private double expired_job_grace_period;
    private String skills_demo_prep_content;
    private String skills_hub_homepage;

    public String getMissionControlPhoneNumber() {
        return mission_control_phone_number;
    }

    public List<String> getUnclaimChoices() {
        return unclaim_choices;
    }

    public List<String> getUnclaimChoicesLessThan12() {
        return unclaim_choices_less_than_12;
    }

    public List<String> getUnclaimChoicesAfterStart() {
        return unclaim_choices_after_start;
    }

    public List<String> getTshirtSizes() {
        return tshirt_sizes;
    }

    public double getExpiredJobGracePeriod() {
        return expired_job_grace_period;
    }

    public String getSkillsDemoPrepContent() {
        return skills_demo_prep_content;
    }

    public String getSkillsHubHomepage() {
        return skills_hub_homepage;
    }
}
