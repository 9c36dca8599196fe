/*
 * Read-only holder of a list of choice strings and an external URL; either stays null when unset.
 */
package com.ixvevan.gson.job;

import java.util.List;

public class Data {
    private List<String> choices;
    private String external_url;

    public List<String> getChoices() {
        return choices;
    }

    public String getExternal_url() {
        return external_url;
    }
}
