/*
 * Groups the can_fast_track_referrals flag with a regular Referral and a fast-track Referral. Gson
 * fills all three from matching snake_case keys.
 */
package com.ixvevan.gson.login;

public class Referrals {

    private boolean can_fast_track_referrals;
    private Referral regular_referral;
    private Referral fast_track_referral;

    public boolean canFastTrackReferrals() {
        return can_fast_track_referrals;
    }

    public Referral getRegularReferral() {
        return regular_referral;
    }

    public Referral getFastTrackReferral() {
        return fast_track_referral;
    }

}
