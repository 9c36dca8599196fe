/*
 * Declares the accessor contract for a job requirement stored in Realm, as realmGet$/realmSet$
 * pairs whose getter and setter share one type. Besides scalar and nullable Date fields, it holds
 * one to-one link to a RealmLesson and two lists through which a requirement can refer to further
 * requirements.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmJobRequirement;
import com.ixvevan.realmmodels.RealmLesson;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public int realmGet$estimatedCompletionTime();
    public void realmSet$estimatedCompletionTime(int value);
    /**
     * requirements stores plain Integer values, while requirementsFull links to
     * RealmJobRequirement objects of this same type; the two lists are set independently, so
     * nothing here keeps them in agreement.
     */
    public RealmList<Integer> realmGet$requirements();
    public void realmSet$requirements(RealmList<Integer> value);
    public RealmList<RealmJobRequirement> realmGet$requirementsFull();
    public void realmSet$requirementsFull(RealmList<RealmJobRequirement> value);
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * The primitive boolean flags here cannot be null, unlike the Date fields dateAchieved,
     * invitedAt and archivedAt.
     */
    public boolean realmGet$isGrantedFromJyveAlong();
    public void realmSet$isGrantedFromJyveAlong(boolean value);
    public RealmLesson realmGet$lessonly();
    public void realmSet$lessonly(RealmLesson value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$remainingTaskCount();
    public void realmSet$remainingTaskCount(int value);
    public Date realmGet$dateAchieved();
    public void realmSet$dateAchieved(Date value);
    public Date realmGet$invitedAt();
    public void realmSet$invitedAt(Date value);
    public boolean realmGet$inviteOnly();
    public void realmSet$inviteOnly(boolean value);
    public Date realmGet$archivedAt();
    public void realmSet$archivedAt(Date value);
}
