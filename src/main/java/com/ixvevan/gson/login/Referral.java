/*
 * Pairs a referral code string with its url, both filled by Gson.
 */
package com.ixvevan.gson.login;

public class Referral {

    private String code;
    private String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
