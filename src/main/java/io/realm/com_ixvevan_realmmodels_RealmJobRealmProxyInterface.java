/*
 * Declares the accessor contract for a job record stored in Realm: every persisted field appears
 * as a realmGet$ method paired with a realmSet$ method of the same type. The fields fall into four
 * kinds by type: scalar values (int, boolean, String, Double, Boolean, Date), single links to
 * other model objects, RealmList collections of linked model objects, and one RealmList of plain
 * strings. The interface holds no state and needs no call order; a class implementing it supplies
 * the storage behind every pair.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmCaseCounts;
import com.ixvevan.realmmodels.RealmDelivery;
import com.ixvevan.realmmodels.RealmJobNote;
import com.ixvevan.realmmodels.RealmJobRequirement;
import com.ixvevan.realmmodels.RealmLesson;
import com.ixvevan.realmmodels.RealmRepairType;
import com.ixvevan.realmmodels.RealmStore;
import com.ixvevan.realmmodels.RealmTask;
import com.ixvevan.realmmodels.RealmTeam;
import com.ixvevan.realmmodels.RealmUPC;
import com.ixvevan.realmmodels.RealmVisit;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmJobRealmProxyInterface {
    /**
     * id, duration, cases, ownerUserId, claimedJyveAlongCount and storeId are primitive int, so
     * they can never hold null, unlike the boxed Double and Boolean fields further down.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$isVirtual();
    public void realmSet$isVirtual(boolean value);
    /**
     * A RealmList of RealmJobRequirement is a to-many link: the job refers to requirement objects
     * rather than embedding them, and the element type fixes which model each entry must be.
     */
    public RealmList<RealmJobRequirement> realmGet$requirements();
    public void realmSet$requirements(RealmList<RealmJobRequirement> value);
    /**
     * price, storeRefusalFee and originalPayout are typed String while stockingFee is Double, so
     * callers must parse these fee strings before any arithmetic and cannot treat the two kinds
     * interchangeably.
     */
    public String realmGet$price();
    public void realmSet$price(String value);
    public String realmGet$storeRefusalFee();
    public void realmSet$storeRefusalFee(String value);
    public String realmGet$originalPayout();
    public void realmSet$originalPayout(String value);
    /**
     * Boxed Double lets stockingFee be null, a state distinct from 0.0; unboxing it without a null
     * check throws a NullPointerException.
     */
    public Double realmGet$stockingFee();
    public void realmSet$stockingFee(Double value);
    /**
     * A single RealmVisit reference is a to-one link and may be null when no visit is attached;
     * store, delivery and the two case-count fields work the same way.
     */
    public RealmVisit realmGet$visit();
    public void realmSet$visit(RealmVisit value);
    public RealmList<RealmRepairType> realmGet$repairTypes();
    public void realmSet$repairTypes(RealmList<RealmRepairType> value);
    public RealmList<RealmUPC> realmGet$upcs();
    public void realmSet$upcs(RealmList<RealmUPC> value);
    public String realmGet$timeExpectation();
    public void realmSet$timeExpectation(String value);
    /**
     * Each Date field is a nullable java.util.Date holding both day and time, so an unset date is
     * null rather than some sentinel instant.
     */
    public Date realmGet$plannedStartTimeAfter();
    public void realmSet$plannedStartTimeAfter(Date value);
    public String realmGet$timeExpectationDescription();
    public void realmSet$timeExpectationDescription(String value);
    public Date realmGet$dateStartAfter();
    public void realmSet$dateStartAfter(Date value);
    public Date realmGet$dateBecomesUrgent();
    public void realmSet$dateBecomesUrgent(Date value);
    public Date realmGet$expiryDate();
    public void realmSet$expiryDate(Date value);
    public Date realmGet$claimableDate();
    public void realmSet$claimableDate(Date value);
    public Date realmGet$originalDateStartAfter();
    public void realmSet$originalDateStartAfter(Date value);
    public String realmGet$referenceNumber();
    public void realmSet$referenceNumber(String value);
    public int realmGet$cases();
    public void realmSet$cases(int value);
    public String realmGet$brandName();
    public void realmSet$brandName(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public boolean realmGet$isActualCaseCount();
    public void realmSet$isActualCaseCount(boolean value);
    public RealmList<RealmTeam> realmGet$teams();
    public void realmSet$teams(RealmList<RealmTeam> value);
    public int realmGet$ownerUserId();
    public void realmSet$ownerUserId(int value);
    public RealmList<RealmLesson> realmGet$lessons();
    public void realmSet$lessons(RealmList<RealmLesson> value);
    public String realmGet$brandId();
    public void realmSet$brandId(String value);
    public Date realmGet$dateCompleted();
    public void realmSet$dateCompleted(Date value);
    public Date realmGet$dateStarted();
    public void realmSet$dateStarted(Date value);
    public int realmGet$storeId();
    public void realmSet$storeId(int value);
    public Date realmGet$plannedStartTimeBefore();
    public void realmSet$plannedStartTimeBefore(Date value);
    public RealmList<RealmTask> realmGet$tasks();
    public void realmSet$tasks(RealmList<RealmTask> value);
    public RealmList<RealmJobNote> realmGet$notes();
    public void realmSet$notes(RealmList<RealmJobNote> value);
    public RealmStore realmGet$store();
    public void realmSet$store(RealmStore value);
    public boolean realmGet$shouldRequestStartTime();
    public void realmSet$shouldRequestStartTime(boolean value);
    public Date realmGet$matchingClaimDate();
    public void realmSet$matchingClaimDate(Date value);
    public Date realmGet$matchingExpiresAtDate();
    public void realmSet$matchingExpiresAtDate(Date value);
    /**
     * productTypes is the only list here whose elements are plain String values rather than links
     * to model objects.
     */
    public RealmList<String> realmGet$productTypes();
    public void realmSet$productTypes(RealmList<String> value);
    /**
     * isShared and isEtaRequired use boxed Boolean, so they admit null as well as true and false,
     * unlike primitive flags such as isVirtual or shouldRequestStartTime; unboxing them without a
     * null check throws.
     */
    public Boolean realmGet$isShared();
    public void realmSet$isShared(Boolean value);
    public int realmGet$claimedJyveAlongCount();
    public void realmSet$claimedJyveAlongCount(int value);
    public boolean realmGet$isJyveAlongEligible();
    public void realmSet$isJyveAlongEligible(boolean value);
    public boolean realmGet$isUpgradedToJyveAlong();
    public void realmSet$isUpgradedToJyveAlong(boolean value);
    public String realmGet$bannerId();
    public void realmSet$bannerId(String value);
    public Boolean realmGet$isEtaRequired();
    public void realmSet$isEtaRequired(Boolean value);
    public Date realmGet$skillsDemoJobHintStartDate();
    public void realmSet$skillsDemoJobHintStartDate(Date value);
    /**
     * deliveryCaseCounts and myCaseCounts both link to RealmCaseCounts, so one job can refer to
     * two separate counts objects under different fields.
     */
    public RealmCaseCounts realmGet$deliveryCaseCounts();
    public void realmSet$deliveryCaseCounts(RealmCaseCounts value);
    public RealmCaseCounts realmGet$myCaseCounts();
    public void realmSet$myCaseCounts(RealmCaseCounts value);
    public RealmDelivery realmGet$delivery();
    public void realmSet$delivery(RealmDelivery value);
    public String realmGet$credentialGrantedName();
    public void realmSet$credentialGrantedName(String value);
}
