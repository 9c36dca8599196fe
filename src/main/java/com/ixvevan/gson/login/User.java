package com.ixvevan.gson.login;

import java.util.Date;

/**
 * The account as the server sends it. Most personal details are under profile; onboarding and
 * referrals are present when the request asks for them.
 */
public class User {

    private int id;
    private String first_name;
    private String last_name;
    private String email;
    private Date date_joined;
    private boolean has_accepted_current_tos;
    private Profile profile;
    private Onboarding onboarding;
    private Referrals referrals;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public Date getDateJoined() {
        return date_joined;
    }

    public boolean hasAcceptedCurrentTos() {
        return has_accepted_current_tos;
    }

    public Profile getProfile() {
        return profile;
    }

    public Onboarding getOnboarding() {
        return onboarding;
    }

    public Referrals getReferrals() {
        return referrals;
    }
}
