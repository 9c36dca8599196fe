/*
 * Flattens the parsed login User and its optional profile, onboarding and referrals blocks into
 * one Realm row, together with the session token, which arrives separately. Onboarding steps are
 * copied into RealmOnboardingStep objects in a RealmList owned by this user. Afterwards the app
 * reads the fields through getters and changes a few contact fields and flags through setters; on
 * a managed object Realm requires those setters to run inside a write transaction.
 * isPendingActivation derives the activation state from the stored status text.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.login.OnboardingStep;
import com.ixvevan.gson.login.Profile;
import com.ixvevan.gson.login.User;

import java.util.Date;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmUserRealmProxyInterface;

/**
 * The logged-in worker with the session token. There is at most one stored row.
 */
public class RealmUser extends RealmObject implements com_ixvevan_realmmodels_RealmUserRealmProxyInterface {

    /**
     * The account status of a worker who signed up but is not activated yet.
     */
    private static final String PENDING_ACTIVATION = "pending_activation";

    /**
     * The user id is the primary key, so there is at most one row per user id.
     */
    @PrimaryKey
    private int id;

    /**
     * Left at 0 when the login response has no profile block.
     */
    private int primaryAreaId;
    private String primaryAreaName;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String tshirtSize;
    private String photo_thumb_url;
    private String photo_medium_url;
    /**
     * Account status text from the profile; null without one, which isPendingActivation reads as
     * not pending.
     */
    private String status;
    private String timezone;
    private Date dateJoined;
    private Date decertifiedDate;
    private String address;
    private String city;
    private String postalCode;
    private String state;
    private String lessonlyId;
    /**
     * The session token passed to the constructor, not read from the User.
     */
    private String token;
    private String regularReferralUrl;
    private boolean canFastTrackReferrals;
    /**
     * The data constructor always sets this to a list, empty when no steps came; the no-argument
     * constructor does not set it.
     */
    private RealmList<RealmOnboardingStep> onboardingSteps;
    private boolean hasAcceptedCurrentTos;
    private boolean forcePasswordChange;
    /**
     * From the profile; false when no profile was sent.
     */
    private boolean isFirstLogin;
    /**
     * From the onboarding block; false when that block is missing.
     */
    private boolean shouldUseOnboardingChecklist;
    private boolean unclaimJobNotification;
    private int achievementCount;
    private int certificationCount;
    private int completedJobCount;

    public RealmUser() {
    }

    /**
     * The account carries no token, so the session token is passed in. A missing profile,
     * onboarding or referrals block leaves its fields empty.
     */
    public RealmUser(User user, String token) {
        // The id, token, names, email, join date and hasAcceptedCurrentTos come from the top level
        // of the response and are copied whether or not the nested blocks exist.
        this.id = user.getId();
        this.token = token;
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.email = user.getEmail();
        this.dateJoined = user.getDateJoined();
        this.hasAcceptedCurrentTos = user.hasAcceptedCurrentTos();
        Profile profile = user.getProfile();
        // Without a profile every field in this block keeps its default: null for text and dates,
        // 0 for the area id and counts, false for flags.
        if (profile != null) {
            this.primaryAreaId = profile.getPrimaryAreaId();
            this.primaryAreaName = profile.getPrimaryAreaName();
            this.phoneNumber = profile.getPhoneNumber();
            this.tshirtSize = profile.getTshirtSize();
            this.photo_thumb_url = profile.getPhotoThumbUrl();
            this.photo_medium_url = profile.getPhotoMediumUrl();
            this.status = profile.getStatus();
            this.timezone = profile.getTimezone();
            // Null when the profile carries no decertified date.
            this.decertifiedDate = profile.getDecertified_at();
            this.address = profile.getAddress();
            this.city = profile.getCity();
            this.postalCode = profile.getPostalCode();
            this.state = profile.getState();
            this.lessonlyId = profile.getLessonlyUid();
            this.forcePasswordChange = profile.isForcePasswordChange();
            this.isFirstLogin = profile.is_jyver_app_first_time_login();
            this.unclaimJobNotification = profile.isUnclaimJobNotification();
            this.achievementCount = profile.getAchievementCount();
            this.certificationCount = profile.getCertificationCount();
            this.completedJobCount = profile.getCompletedJobCount();
        }
        // Created before the null checks so the list exists even when onboarding or its steps are
        // missing.
        this.onboardingSteps = new RealmList<>();
        if (user.getOnboarding() != null) {
            // Read even when the steps list below is null.
            this.shouldUseOnboardingChecklist = user.getOnboarding().shouldUseOnboardingChecklist();
            if (user.getOnboarding().getSteps() != null) {
                // Each parsed step becomes its own RealmOnboardingStep, kept in the order the
                // response lists them.
                for (OnboardingStep step : user.getOnboarding().getSteps()) {
                    onboardingSteps.add(new RealmOnboardingStep(step));
                }
            }
        }
        // canFastTrackReferrals stays false and regularReferralUrl null when the referrals block
        // or its regular referral is missing.
        if (user.getReferrals() != null) {
            this.canFastTrackReferrals = user.getReferrals().canFastTrackReferrals();
            if (user.getReferrals().getRegularReferral() != null) {
                this.regularReferralUrl = user.getReferrals().getRegularReferral().getUrl();
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Changes only this object; nothing here sends the new value to the server.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTshirtSize() {
        return tshirtSize;
    }

    public void setTshirtSize(String tshirtSize) {
        this.tshirtSize = tshirtSize;
    }

    public String getPhotoMediumUrl() {
        return photo_medium_url;
    }

    public Date getDateJoined() {
        return dateJoined;
    }

    public Date getDecertifiedDate() {
        return decertifiedDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLessonlyId() {
        return lessonlyId;
    }

    /**
     * Returns the token given to the constructor; the profile data plays no part in it.
     */
    public String getToken() {
        return token;
    }

    public String getRegularReferralUrl() {
        return regularReferralUrl;
    }

    public boolean canFastTrackReferrals() {
        return canFastTrackReferrals;
    }

    /**
     * Returns the field itself, so on a managed user changes to this list also need a write
     * transaction.
     */
    public RealmList<RealmOnboardingStep> getOnboardingSteps() {
        return onboardingSteps;
    }

    public void setOnboardingSteps(List<RealmOnboardingStep> steps) {
        // Replaces the list with a new one holding the given steps in their order, rather than
        // editing the existing list in place.
        this.onboardingSteps = new RealmList<>();
        this.onboardingSteps.addAll(steps);
    }

    public boolean hasAcceptedCurrentTos() {
        return hasAcceptedCurrentTos;
    }

    public void setHasAcceptedCurrentTos(boolean hasAcceptedCurrentTos) {
        this.hasAcceptedCurrentTos = hasAcceptedCurrentTos;
    }

    /**
     * Starts from the profile flag at creation; setForcePasswordChange can change it later.
     */
    public boolean shouldForcePasswordChange() {
        return forcePasswordChange;
    }

    public void setForcePasswordChange(boolean forcePasswordChange) {
        this.forcePasswordChange = forcePasswordChange;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public boolean shouldUseOnboardingChecklist() {
        return shouldUseOnboardingChecklist;
    }

    public boolean isUnclaimJobNotification() {
        return unclaimJobNotification;
    }

    public void setUnclaimJobNotification(boolean unclaimJobNotification) {
        this.unclaimJobNotification = unclaimJobNotification;
    }

    /**
     * These counts are copied from the profile when the user is built and are not recomputed here.
     */
    public int getAchievementCount() {
        return achievementCount;
    }

    public int getCertificationCount() {
        return certificationCount;
    }

    public int getCompletedJobCount() {
        return completedJobCount;
    }

    /**
     * True while the account still has to finish onboarding before it is activated.
     */
    public boolean isPendingActivation() {
        // Case-insensitive, so "PENDING_ACTIVATION" also matches; a null status gives false
        // because equalsIgnoreCase returns false for null.
        return PENDING_ACTIVATION.equalsIgnoreCase(status);
    }

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public int realmGet$primaryAreaId() { return primaryAreaId; }
    public void realmSet$primaryAreaId(int value) { this.primaryAreaId = value; }
    public String realmGet$primaryAreaName() { return primaryAreaName; }
    public void realmSet$primaryAreaName(String value) { this.primaryAreaName = value; }
    public String realmGet$firstName() { return firstName; }
    public void realmSet$firstName(String value) { this.firstName = value; }
    public String realmGet$lastName() { return lastName; }
    public void realmSet$lastName(String value) { this.lastName = value; }
    public String realmGet$email() { return email; }
    public void realmSet$email(String value) { this.email = value; }
    public String realmGet$phoneNumber() { return phoneNumber; }
    public void realmSet$phoneNumber(String value) { this.phoneNumber = value; }
    public String realmGet$tshirtSize() { return tshirtSize; }
    public void realmSet$tshirtSize(String value) { this.tshirtSize = value; }
    public String realmGet$photo_thumb_url() { return photo_thumb_url; }
    public void realmSet$photo_thumb_url(String value) { this.photo_thumb_url = value; }
    public String realmGet$photo_medium_url() { return photo_medium_url; }
    public void realmSet$photo_medium_url(String value) { this.photo_medium_url = value; }
    public String realmGet$status() { return status; }
    public void realmSet$status(String value) { this.status = value; }
    public String realmGet$timezone() { return timezone; }
    public void realmSet$timezone(String value) { this.timezone = value; }
    public Date realmGet$dateJoined() { return dateJoined; }
    public void realmSet$dateJoined(Date value) { this.dateJoined = value; }
    public Date realmGet$decertifiedDate() { return decertifiedDate; }
    public void realmSet$decertifiedDate(Date value) { this.decertifiedDate = value; }
    public String realmGet$address() { return address; }
    public void realmSet$address(String value) { this.address = value; }
    public String realmGet$city() { return city; }
    public void realmSet$city(String value) { this.city = value; }
    public String realmGet$postalCode() { return postalCode; }
    public void realmSet$postalCode(String value) { this.postalCode = value; }
    public String realmGet$state() { return state; }
    public void realmSet$state(String value) { this.state = value; }
    public String realmGet$lessonlyId() { return lessonlyId; }
    public void realmSet$lessonlyId(String value) { this.lessonlyId = value; }
    public String realmGet$token() { return token; }
    public void realmSet$token(String value) { this.token = value; }
    public String realmGet$regularReferralUrl() { return regularReferralUrl; }
    public void realmSet$regularReferralUrl(String value) { this.regularReferralUrl = value; }
    public boolean realmGet$canFastTrackReferrals() { return canFastTrackReferrals; }
    public void realmSet$canFastTrackReferrals(boolean value) { this.canFastTrackReferrals = value; }
    public RealmList<RealmOnboardingStep> realmGet$onboardingSteps() { return onboardingSteps; }
    public void realmSet$onboardingSteps(RealmList<RealmOnboardingStep> value) { this.onboardingSteps = value; }
    public boolean realmGet$hasAcceptedCurrentTos() { return hasAcceptedCurrentTos; }
    public void realmSet$hasAcceptedCurrentTos(boolean value) { this.hasAcceptedCurrentTos = value; }
    public boolean realmGet$forcePasswordChange() { return forcePasswordChange; }
    public void realmSet$forcePasswordChange(boolean value) { this.forcePasswordChange = value; }
    public boolean realmGet$isFirstLogin() { return isFirstLogin; }
    public void realmSet$isFirstLogin(boolean value) { this.isFirstLogin = value; }
    public boolean realmGet$shouldUseOnboardingChecklist() { return shouldUseOnboardingChecklist; }
    public void realmSet$shouldUseOnboardingChecklist(boolean value) { this.shouldUseOnboardingChecklist = value; }
    public boolean realmGet$unclaimJobNotification() { return unclaimJobNotification; }
    public void realmSet$unclaimJobNotification(boolean value) { this.unclaimJobNotification = value; }
    public int realmGet$achievementCount() { return achievementCount; }
    public void realmSet$achievementCount(int value) { this.achievementCount = value; }
    public int realmGet$certificationCount() { return certificationCount; }
    public void realmSet$certificationCount(int value) { this.certificationCount = value; }
    public int realmGet$completedJobCount() { return completedJobCount; }
    public void realmSet$completedJobCount(int value) { this.completedJobCount = value; }
}
