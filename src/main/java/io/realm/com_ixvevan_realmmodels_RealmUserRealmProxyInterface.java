/*
 * Realm accessors for a user record with an int id. It holds area, name, contact, address and
 * photo text, status and timezone, join and decertification dates, a token and referral url, and
 * an ordered list of onboarding step objects. It also has several boolean flags and three int
 * counts. The dates are boxed and may be null. The booleans and ints always hold a value and start
 * at false and zero on a new object.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmOnboardingStep;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmUserRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * The area is an int id with its name copied into primaryAreaName rather than a link to an
     * area object. The two stay consistent only if whoever sets one also sets the other.
     */
    public int realmGet$primaryAreaId();
    public void realmSet$primaryAreaId(int value);
    public String realmGet$primaryAreaName();
    public void realmSet$primaryAreaName(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$tshirtSize();
    public void realmSet$tshirtSize(String value);
    public String realmGet$photo_thumb_url();
    public void realmSet$photo_thumb_url(String value);
    public String realmGet$photo_medium_url();
    public void realmSet$photo_medium_url(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$timezone();
    public void realmSet$timezone(String value);
    public Date realmGet$dateJoined();
    public void realmSet$dateJoined(Date value);
    public Date realmGet$decertifiedDate();
    public void realmSet$decertifiedDate(Date value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$postalCode();
    public void realmSet$postalCode(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$lessonlyId();
    public void realmSet$lessonlyId(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$regularReferralUrl();
    public void realmSet$regularReferralUrl(String value);
    public boolean realmGet$canFastTrackReferrals();
    public void realmSet$canFastTrackReferrals(boolean value);
    /**
     * This is a to-many link to RealmOnboardingStep objects. A RealmList keeps its elements in
     * insertion order, so the order of the steps is preserved.
     */
    public RealmList<RealmOnboardingStep> realmGet$onboardingSteps();
    public void realmSet$onboardingSteps(RealmList<RealmOnboardingStep> value);
    public boolean realmGet$hasAcceptedCurrentTos();
    public void realmSet$hasAcceptedCurrentTos(boolean value);
    public boolean realmGet$forcePasswordChange();
    public void realmSet$forcePasswordChange(boolean value);
    public boolean realmGet$isFirstLogin();
    public void realmSet$isFirstLogin(boolean value);
    public boolean realmGet$shouldUseOnboardingChecklist();
    public void realmSet$shouldUseOnboardingChecklist(boolean value);
    public boolean realmGet$unclaimJobNotification();
    public void realmSet$unclaimJobNotification(boolean value);
    /**
     * All three counts are ints stored on the user itself rather than derived from linked objects,
     * so they change only when set.
     */
    public int realmGet$achievementCount();
    public void realmSet$achievementCount(int value);
    public int realmGet$certificationCount();
    public void realmSet$certificationCount(int value);
    public int realmGet$completedJobCount();
    public void realmSet$completedJobCount(int value);
}
