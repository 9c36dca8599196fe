/*
 * Holds one job in Realm, built from a server Job either on its own or as part of a RealmStore,
 * and answers questions about it: ownership, start, expiry, urgency, the planned start window,
 * payout text and store-set selection. The time checks read the clock on every call, so their
 * answers change while the object does not. The constructor converts the Job's child lists (tasks,
 * requirements, notes and the rest) into Realm objects. The job also travels as a Parcelable:
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and the store
 * link is not carried.
 */
package com.ixvevan.realmmodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.R;
import com.ixvevan.extensionskt.DateExtKt;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.JobNote;
import com.ixvevan.gson.job.JobRequirement;
import com.ixvevan.gson.job.LessonlyRequirements;
import com.ixvevan.gson.job.RepairType;
import com.ixvevan.gson.job.Task;
import com.ixvevan.gson.job.Team;
import com.ixvevan.gson.job.UPC;
import com.ixvevan.helpers.CredentialsManager;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmJobRealmProxyInterface;

/**
 * A job at a store. ownerUserId is the id of the worker who claimed it, 0 when unclaimed. The job
 * can be started from dateStartAfter and expires at expiryDate, plus the configured grace period.
 * A planned start time (PST) is a one-hour window starting at plannedStartTimeAfter.
 */
public class RealmJob extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmJobRealmProxyInterface {

    /**
     * Primary key holding the server job id, so Realm keeps at most one row per job.
     */
    @PrimaryKey
    private int id;

    /**
     * Taken from the job's estimated time, in whatever unit the server sends.
     */
    private int duration;
    private String description;
    /**
     * Kept as the raw server string; getType converts it through Job.JobType.fromString on every
     * call.
     */
    private String type;
    private boolean isVirtual;
    private RealmList<RealmJobRequirement> requirements;
    /**
     * Amount as text. buildPayoutString parses it as a double, so it must hold a number.
     */
    private String price;
    private String storeRefusalFee;
    /**
     * The payout before any raise; when it is null no original amount is shown.
     */
    private String originalPayout;
    /**
     * Boxed so that a missing fee stays null instead of becoming 0.
     */
    private Double stockingFee;
    private RealmVisit visit;
    private RealmList<RealmRepairType> repairTypes;
    private RealmList<RealmUPC> upcs;
    private String timeExpectation;
    /**
     * Start of the planned start window; null means no planned start time has been chosen.
     */
    private Date plannedStartTimeAfter;
    private String timeExpectationDescription;
    /**
     * Start time with the server's grace period applied when the server gives one, otherwise the
     * plain start; originalDateStartAfter keeps the plain one.
     */
    private Date dateStartAfter;
    /**
     * From this moment on, isUrgent returns true.
     */
    private Date dateBecomesUrgent;
    private Date expiryDate;
    /**
     * Before this moment the job cannot be claimed, which isClaimableSoon reports.
     */
    private Date claimableDate;
    private Date originalDateStartAfter;
    private String referenceNumber;
    private int cases;
    private String brandName;
    private String title;
    private boolean isActualCaseCount;
    private RealmList<RealmTeam> teams;
    /**
     * Compared with the logged-in user's id in isMine.
     */
    private int ownerUserId;
    private RealmList<RealmLesson> lessons;
    private String brandId;
    private Date dateCompleted;
    private Date dateStarted;
    /**
     * Kept beside the store link because the Parcel carries only this id.
     */
    private int storeId;
    /**
     * End of the planned window. When set through setPlannedStartTime it is exactly one hour after
     * plannedStartTimeAfter.
     */
    private Date plannedStartTimeBefore;
    private RealmList<RealmTask> tasks;
    private RealmList<RealmJobNote> notes;
    private RealmStore store;
    private boolean shouldRequestStartTime;
    /**
     * Dates of a For You match; if either one is set, the job counts as matched.
     */
    private Date matchingClaimDate;
    private Date matchingExpiresAtDate;
    private RealmList<String> productTypes;
    /**
     * Boxed so an absent server value stays null; isShared reads null as false.
     */
    private Boolean isShared;
    private int claimedJyveAlongCount;
    private boolean isJyveAlongEligible;
    private boolean isUpgradedToJyveAlong;
    private String bannerId;
    /**
     * Follows the same null-as-false rule and is read by requiresPst.
     */
    private Boolean isEtaRequired;
    /**
     * The skills demo start sent by the server; updateStatsForSkillsDemo replaces it.
     */
    private Date skillsDemoJobHintStartDate;
    /**
     * Stored under a key derived from the job id; see the constructor.
     */
    private RealmCaseCounts deliveryCaseCounts;
    private RealmCaseCounts myCaseCounts;
    private RealmDelivery delivery;
    private String credentialGrantedName;

    public RealmJob() {
    }

    /**
     * A job read on its own. Its store is the stored store with the job's store id, if any, so
     * saving the job keeps that link.
     */
    public RealmJob(Job job) {
        // The delegated constructor sets storeId first, so the lookup below can use it. With
        // neither a location id nor a store, it searches for store 0.
        this(job, null);
        // Opens the default Realm on the calling thread only for this query, and closes it again.
        Realm realm = Realm.getDefaultInstance();
        // findFirst returns null when no stored store has that id, which leaves store null.
        this.store = realm.where(RealmStore.class).equalTo("id", storeId).findFirst();
        realm.close();
    }

    /**
     * A job read as part of store.
     */
    RealmJob(Job job, RealmStore store) {
        this.id = job.getId();
        this.store = store;
        // A location id string takes priority and is parsed, so "42" gives 42, and non-numeric
        // text throws NumberFormatException. Without it the given store's id is used, or 0 when
        // there is no store either.
        this.storeId = job.getStoreLocationId() != null ? Integer.parseInt(job.getStoreLocationId()) : store != null ? store.getId() : 0;
        // An unclaimed job has no user and is stored as 0.
        this.ownerUserId = job.getUser() != null ? job.getUser().getId() : 0;
        this.duration = job.getEstimatedTime();
        this.description = job.getDescription();
        this.type = job.getType();
        this.isVirtual = job.isVirtual();
        this.price = job.getJyverPayout();
        this.storeRefusalFee = job.getStore_refusal_fee();
        this.originalPayout = job.getOriginalPayout();
        // A null fee stays null; otherwise Double.valueOf converts it.
        this.stockingFee = job.getStocking_fee() != null ? Double.valueOf(job.getStocking_fee()) : null;
        this.timeExpectation = job.getTimeExpectation();
        this.timeExpectationDescription = job.getTimeExpectationDescription();
        this.plannedStartTimeAfter = job.getPlannedStartTime();
        this.plannedStartTimeBefore = job.getPlannedStartTimeBefore();
        this.originalDateStartAfter = job.getJobStartAfter();
        // Prefers the grace-period start over the plain start; if both are null, dateStartAfter
        // stays null.
        this.dateStartAfter = job.getStartAfterWithGracePeriod() != null ? job.getStartAfterWithGracePeriod() : job.getJobStartAfter();
        this.dateBecomesUrgent = job.getDateBecomesUrgent();
        this.expiryDate = job.getJobFinishBefore();
        this.claimableDate = job.getClaimableAt();
        this.referenceNumber = job.getJyverJobId();
        this.cases = job.getCases();
        this.brandName = job.getBrandName();
        this.brandId = job.getBrandId();
        this.bannerId = job.getBannerId();
        this.title = job.getName();
        this.dateCompleted = job.getDateCompleted();
        this.dateStarted = job.getDateStarted();
        this.shouldRequestStartTime = job.shouldRequestStartTime();
        this.isShared = job.isShared();
        this.claimedJyveAlongCount = job.getClaimedJyveAlongCount();
        this.isJyveAlongEligible = job.isJyveAlongEligible();
        this.isUpgradedToJyveAlong = job.isUpgradedToJyveAlong();
        this.isEtaRequired = job.isEtaRequired();
        this.skillsDemoJobHintStartDate = job.getSkillsDemoStartTime();
        this.credentialGrantedName = job.getCredentialGrantedName();
        // Only a job with a For You match sets the two matching dates; otherwise both stay null
        // and isForYouJob returns false.
        if (job.getForYouMatch() != null) {
            this.matchingClaimDate = job.getForYouMatch().getClaimableAt();
            this.matchingExpiresAtDate = job.getForYouMatch().getExpiresAt();
        }
        // Visit and delivery are built only when the server sent them; otherwise they stay null.
        if (job.getVisit() != null) this.visit = new RealmVisit(job.getVisit());
        if (job.getBackstock_delivery() != null) this.delivery = new RealmDelivery(job.getBackstock_delivery());
        // Without a breakdown, isActualCaseCount stays false and both counts stay null, so
        // hasCaseBreakdown returns false. For job 17 the keys are "17_mine" and "17_delivery".
        if (job.getCaseBreakdown() != null) {
            this.isActualCaseCount = job.getCaseBreakdown().getIsActualCaseCount();
            // Each count gets its own key, so the two rows of one job never replace each other.
            if (job.getCaseBreakdown().getMine() != null) this.myCaseCounts = new RealmCaseCounts(job.getCaseBreakdown().getMine(), id + "_mine");
            if (job.getCaseBreakdown().getDelivery() != null) this.deliveryCaseCounts = new RealmCaseCounts(job.getCaseBreakdown().getDelivery(), id + "_delivery");
        }
        // Each list field gets a fresh RealmList, so no list on a job built here is null; a list
        // the server left out stays empty.
        this.requirements = new RealmList<>();
        // Every credential requirement becomes a RealmJobRequirement, in server order.
        for (JobRequirement requirement : job.getCredentialRequirements()) requirements.add(new RealmJobRequirement(requirement));
        this.repairTypes = new RealmList<>();
        if (job.getRepair_type_fees() != null) for (RepairType repairType : job.getRepair_type_fees()) repairTypes.add(new RealmRepairType(repairType));
        this.upcs = new RealmList<>();
        if (job.getUpcs() != null) for (UPC upc : job.getUpcs()) upcs.add(new RealmUPC(upc));
        this.teams = new RealmList<>();
        if (job.getTeams() != null) for (Team team : job.getTeams()) teams.add(new RealmTeam(team));
        this.lessons = new RealmList<>();
        if (job.getLessonlyRequirements() != null) for (LessonlyRequirements lesson : job.getLessonlyRequirements()) lessons.add(new RealmLesson(lesson));
        this.tasks = new RealmList<>();
        // Each task receives the job id, which ties it to this job.
        if (job.getTasks() != null) for (Task task : job.getTasks()) tasks.add(new RealmTask(task, id));
        this.notes = new RealmList<>();
        if (job.getNotes() != null) for (JobNote note : job.getNotes()) notes.add(new RealmJobNote(note));
        this.productTypes = new RealmList<>();
        // Product types are plain strings, copied in order.
        if (job.getProduct_types() != null) productTypes.addAll(job.getProduct_types());
    }

    /**
     * Package-private, so other realmmodels code can attach or replace the store link.
     */
    void setStore(RealmStore store) {
        this.store = store;
    }

    /**
     * Sets both dates together; null dates make isStarted or isComplete false again.
     */
    void setDates(Date dateStarted, Date dateCompleted) {
        this.dateStarted = dateStarted;
        this.dateCompleted = dateCompleted;
    }

    public int getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Converted from the stored string on each call; what an unknown string yields is decided by
     * fromString.
     */
    public Job.JobType getType() {
        return Job.JobType.fromString(type);
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public RealmList<RealmJobRequirement> getRequirements() {
        return requirements;
    }

    public String getPrice() {
        return price;
    }

    public RealmList<RealmRepairType> getRepairTypes() {
        return repairTypes;
    }

    public RealmList<RealmUPC> getUpcs() {
        return upcs;
    }

    public String getTimeExpectationDescription() {
        return timeExpectationDescription;
    }

    public Date getDateStartAfter() {
        return dateStartAfter;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public Date getClaimableDate() {
        return claimableDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActualCaseCount() {
        return isActualCaseCount;
    }

    public RealmList<RealmTeam> getTeams() {
        return teams;
    }

    public int getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(int ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public RealmList<RealmLesson> getLessons() {
        return lessons;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public int getStoreId() {
        return storeId;
    }

    public RealmList<RealmTask> getTasks() {
        return tasks;
    }

    public RealmList<RealmJobNote> getNotes() {
        return notes;
    }

    public RealmStore getStore() {
        return store;
    }

    public boolean shouldRequestStartTime() {
        return shouldRequestStartTime;
    }

    public RealmList<String> getProductTypes() {
        return productTypes;
    }

    public boolean isShared() {
        // A null value from the server counts as not shared.
        return isShared != null && isShared;
    }

    public int getClaimedJyveAlongCount() {
        return claimedJyveAlongCount;
    }

    public boolean isJyveAlongEligible() {
        return isJyveAlongEligible;
    }

    public boolean isUpgradedToJyveAlong() {
        return isUpgradedToJyveAlong;
    }

    public String getBannerId() {
        return bannerId;
    }

    public RealmCaseCounts getDeliveryCaseCounts() {
        return deliveryCaseCounts;
    }

    public RealmCaseCounts getMyCaseCounts() {
        return myCaseCounts;
    }

    public RealmDelivery getDelivery() {
        return delivery;
    }

    /**
     * Claimed by the logged-in worker.
     */
    public boolean isMine() {
        // Checks the login first, so getUser is called only when someone is logged in; when logged
        // out the result is always false.
        return CredentialsManager.getInstance().isUserLoggedIn() && ownerUserId == CredentialsManager.getInstance().getUser().getId();
    }

    public boolean isStarted() {
        // Depends only on the start date, whether it came from the server, setDates or the Parcel.
        return dateStarted != null;
    }

    public boolean isComplete() {
        return dateCompleted != null;
    }

    public boolean isInProgress() {
        // True while the start date is set and the completion date is null. Once dateCompleted is
        // set this becomes false, even though isStarted stays true.
        return isStarted() && !isComplete();
    }

    /**
     * Not submitted yet, as the isActive query has it.
     */
    public boolean isActive() {
        return !isComplete();
    }

    /**
     * From dateBecomesUrgent on.
     */
    public boolean isUrgent() {
        // True from the exact moment on: at 10:00 with dateBecomesUrgent at 10:00, before is
        // false, so the job is urgent. A job with a null date is never urgent.
        return dateBecomesUrgent != null && !new Date().before(dateBecomesUrgent);
    }

    /**
     * Past its expiry date plus the configured grace period.
     */
    public boolean hasExpired() {
        // Strictly after expiry plus grace, so at that exact moment the job has not expired yet. A
        // null expiry never expires.
        return expiryDate != null && new Date().after(DateExtKt.addGracePeriod(expiryDate));
    }

    /**
     * Cannot be claimed yet: its claimable date is still to come.
     */
    public boolean isClaimableSoon() {
        // A null claimable date means the job can be claimed now, so the result is false.
        return claimableDate != null && claimableDate.after(new Date());
    }

    /**
     * Cannot be started yet.
     */
    public boolean startsInFuture() {
        // Compares with the current time on each call; a null start means the job can be started
        // now.
        return dateStartAfter != null && dateStartAfter.after(new Date());
    }

    public boolean isJyveAlong() {
        // Compares the converted type, so any stored string that fromString maps to JYVE_ALONG
        // counts.
        return getType() == Job.JobType.JYVE_ALONG;
    }

    /**
     * A KeHE job pays by the cases actually delivered, so its payment may vary.
     */
    public boolean isKeHE() {
        // Matches a text within the brand name, ignoring case; a null brand gives false.
        return brandName != null && brandName.toLowerCase().contains("kehe");
    }

    /**
     * Matched to this worker ("For You").
     */
    public boolean isForYouJob() {
        // Either matching date is enough.
        return matchingClaimDate != null || matchingExpiresAtDate != null;
    }

    /**
     * Past 4pm of the day before the job expires.
     */
    public boolean expiresAfter4pmDayBefore() {
        // The answer for the expiry date comes from DateExtKt.after4pmDayBefore; a null expiry
        // gives false.
        return expiryDate != null && DateExtKt.after4pmDayBefore(expiryDate);
    }

    /**
     * The job asks for a planned start time.
     */
    public boolean requiresPst() {
        // A null flag from the server counts as not required.
        return isEtaRequired != null && isEtaRequired;
    }

    public boolean hasPlannedStartTime() {
        return plannedStartTimeAfter != null;
    }

    /**
     * Returns the window start. The end, plannedStartTimeBefore, has no public getter here.
     */
    public Date getPlannedStartTime() {
        return plannedStartTimeAfter;
    }

    /**
     * Sets the one-hour window starting at date (seconds dropped).
     */
    public void setPlannedStartTime(Date date) {
        // Seconds and milliseconds are dropped first, and the end is computed from that truncated
        // start, so the window is exactly one hour: 9:07:42 gives 9:07:00 to 10:07:00. Null clears
        // both ends.
        this.plannedStartTimeAfter = date == null ? null : DateExtKt.removeSecondsAndMillis(date);
        this.plannedStartTimeBefore = date == null ? null : DateExtKt.oneHourLater(plannedStartTimeAfter);
    }

    public Date getPlannedStartTimeOrDateStartAfter() {
        // Gives the chosen planned start, or the job's start when none has been chosen.
        return plannedStartTimeAfter != null ? plannedStartTimeAfter : dateStartAfter;
    }

    /**
     * The earliest planned start time that can be picked: the start of the job, or the next
     * quarter hour from now if that is later.
     */
    public Date getValidPstStartTime() {
        // With now at 9:07, rolling up gives 9:15. A start of 10:00 is later, so 10:00 is
        // returned, while a start of 9:00 or no start gives 9:15. A start equal to the rolled time
        // also returns that time.
        Date now = DateExtKt.rollTo15MinutesNotch(DateExtKt.removeSecondsAndMillis(new Date()), true);
        return dateStartAfter != null && dateStartAfter.after(now) ? dateStartAfter : now;
    }

    /**
     * Eligible for a skills demo and has a planned start time, so a demo can be scheduled after it.
     */
    public boolean isJyveAlongEligibleWithPst() {
        // An already upgraded job is excluded; both eligibility and a planned start time must be
        // present.
        return isJyveAlongEligible && !isUpgradedToJyveAlong && hasPlannedStartTime();
    }

    public Date getSkillsDemoStartDate() {
        return skillsDemoJobHintStartDate;
    }

    /**
     * Takes the skills demo state of the job the server returned after a claim or unclaim. A null
     * job changes nothing.
     */
    public void updateStatsForSkillsDemo(Job remoteJob) {
        // Copies only the claimed count, the upgrade flag and the demo start; every other field
        // keeps its local value.
        if (remoteJob == null) return;
        this.claimedJyveAlongCount = remoteJob.getClaimedJyveAlongCount();
        this.isUpgradedToJyveAlong = remoteJob.isUpgradedToJyveAlong();
        this.skillsDemoJobHintStartDate = remoteJob.getSkillsDemoStartTime();
    }

    public boolean hasNotes() {
        // Null-safe, although a job built by either constructor always has a list here.
        return notes != null && !notes.isEmpty();
    }

    public boolean hasUPCs() {
        return upcs != null && !upcs.isEmpty();
    }

    public boolean hasCaseBreakdown() {
        // True when either count is present; the constructor sets them only from a case breakdown.
        return myCaseCounts != null || deliveryCaseCounts != null;
    }

    /**
     * A certification or achievement the worker has not got yet.
     */
    public boolean hasUnfulfilledRequirements() {
        // Skips requirements of type JobRequirementType.lessonly, which are left to the lessons
        // list and hasLessonlyRequirements. Any other unfulfilled requirement makes the result
        // true; an empty list gives false.
        for (RealmJobRequirement requirement : requirements) {
            if (!requirement.isFulfilled() && requirement.getType() != RealmJobRequirement.JobRequirementType.lessonly) return true;
        }
        return false;
    }

    /**
     * Lessons to take before claiming.
     */
    public boolean hasLessonlyRequirements() {
        // Null-safe; built jobs have a list, which is empty when no lessons came.
        return lessons != null && !lessons.isEmpty();
    }

    /**
     * The payout, e.g. "$25.00"; with showOriginal, a raised payout also shows the original one.
     */
    public String buildPayoutString(Context context, boolean showOriginal) {
        // price is parsed as a double, so null or non-numeric text throws. With price "30" and
        // original "25", the payout_was text is built from both amounts. An original of "30.00"
        // equals 30 as a number, so only the payout is shown.
        String payout = context.getString(R.string.currency_float, Double.parseDouble(price));
        if (!showOriginal || originalPayout == null || Double.parseDouble(originalPayout) == Double.parseDouble(price)) return payout;
        return context.getString(R.string.payout_was, payout, context.getString(R.string.currency_float, Double.parseDouble(originalPayout)));
    }

    public RealmTask getAssemblySummaryTask() {
        // First task whose type is "summary", or null.
        return firstTaskOfType("summary");
    }

    /**
     * The task whose answer picks the store sets (sections) to work on.
     */
    public RealmTask getStoreSetSelectTask() {
        // First task whose type is "set_select", or null; getSelectedSets reads its answer.
        return firstTaskOfType("set_select");
    }

    private RealmTask firstTaskOfType(String taskType) {
        // Walks the tasks in list order and returns the first match; taskType.equals copes with a
        // task whose type is null.
        for (RealmTask task : tasks) {
            if (taskType.equals(task.getType())) return task;
        }
        return null;
    }

    public RealmTask getFirstTaskForSet(String setId) {
        // First task of that set in list order; a null setId always gives null.
        for (RealmTask task : tasks) {
            if (setId != null && setId.equals(task.getStoreSet())) return task;
        }
        return null;
    }

    /**
     * The store sets of the job's tasks, each once, in task order.
     */
    public List<String> getStoreSets() {
        List<String> sets = new ArrayList<>();
        for (RealmTask task : tasks) {
            // contains keeps only the first appearance, so tasks with sets A, B, A and none give
            // [A, B].
            if (task.getStoreSet() != null && !sets.contains(task.getStoreSet())) sets.add(task.getStoreSet());
        }
        return sets;
    }

    /**
     * The sets chosen in the set select task; null when none were chosen.
     */
    public List<String> getSelectedSets() {
        // Without a set select task the result is null.
        return getSelectedSetsFromTask(getStoreSetSelectTask());
    }

    /**
     * The sets chosen in task's answer; null when it has none.
     */
    public List<String> getSelectedSetsFromTask(RealmTask task) {
        // No task or no answer gives null.
        if (task == null || task.getTaskValue() == null) return null;
        JsonElement answer = task.getTaskValue().toJsonElement();
        // An answer that is not a JSON array also gives null, while an empty array gives an empty
        // list, not null.
        if (!answer.isJsonArray()) return null;
        List<String> sets = new ArrayList<>();
        // Each element is read as a string, so ["s1","s2"] gives [s1, s2].
        for (JsonElement set : answer.getAsJsonArray()) sets.add(set.getAsString());
        return sets;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The store is not written; storeId is.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeInt(id);
        // Booleans are written as one byte, 1 or 0. Nullable fields (Date, Double, Boolean) go
        // through writeValue, which also records null.
        dest.writeInt(duration);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeByte((byte) (isVirtual ? 1 : 0));
        // writeTypedList writes each element through that element's own Parcelable code; the
        // matching readTypedList needs that class's CREATOR.
        dest.writeTypedList(requirements);
        dest.writeString(price);
        dest.writeString(storeRefusalFee);
        dest.writeString(originalPayout);
        dest.writeValue(stockingFee);
        // writeParcelable records the class name, so the reader needs a class loader that can find
        // that class.
        dest.writeParcelable(visit, flags);
        dest.writeTypedList(repairTypes);
        dest.writeTypedList(upcs);
        dest.writeString(timeExpectation);
        dest.writeValue(plannedStartTimeAfter);
        dest.writeString(timeExpectationDescription);
        dest.writeValue(dateStartAfter);
        dest.writeValue(dateBecomesUrgent);
        dest.writeValue(expiryDate);
        dest.writeValue(claimableDate);
        dest.writeValue(originalDateStartAfter);
        dest.writeString(referenceNumber);
        dest.writeInt(cases);
        dest.writeString(brandName);
        dest.writeString(title);
        dest.writeByte((byte) (isActualCaseCount ? 1 : 0));
        dest.writeTypedList(teams);
        dest.writeInt(ownerUserId);
        dest.writeTypedList(lessons);
        dest.writeString(brandId);
        dest.writeValue(dateCompleted);
        dest.writeValue(dateStarted);
        dest.writeInt(storeId);
        dest.writeValue(plannedStartTimeBefore);
        dest.writeTypedList(tasks);
        dest.writeTypedList(notes);
        dest.writeByte((byte) (shouldRequestStartTime ? 1 : 0));
        dest.writeValue(matchingClaimDate);
        dest.writeValue(matchingExpiresAtDate);
        // productTypes is written as a plain string list.
        dest.writeStringList(productTypes);
        dest.writeValue(isShared);
        dest.writeInt(claimedJyveAlongCount);
        dest.writeByte((byte) (isJyveAlongEligible ? 1 : 0));
        dest.writeByte((byte) (isUpgradedToJyveAlong ? 1 : 0));
        dest.writeString(bannerId);
        dest.writeValue(isEtaRequired);
        dest.writeValue(skillsDemoJobHintStartDate);
        dest.writeParcelable(deliveryCaseCounts, flags);
        dest.writeParcelable(myCaseCounts, flags);
        dest.writeParcelable(delivery, flags);
        // This is the last field written. A new field must be appended here and read at the same
        // place at the end of the Parcel constructor; otherwise every later read shifts.
        dest.writeString(credentialGrantedName);
    }

    /**
     * Builds an unmanaged copy with store left null; only storeId is restored.
     */
    private RealmJob(Parcel in) {
        // The app's class loader lets readValue and readParcelable find the app's own classes.
        ClassLoader loader = RealmJob.class.getClassLoader();
        id = in.readInt();
        duration = in.readInt();
        description = in.readString();
        type = in.readString();
        isVirtual = in.readByte() != 0;
        // Each list is created before readTypedList, because readTypedList fills an existing list.
        requirements = new RealmList<>();
        in.readTypedList(requirements, RealmJobRequirement.CREATOR);
        price = in.readString();
        storeRefusalFee = in.readString();
        originalPayout = in.readString();
        // readValue returns Object, hence the casts; a null that was written comes back as null.
        stockingFee = (Double) in.readValue(loader);
        visit = in.readParcelable(loader);
        repairTypes = new RealmList<>();
        in.readTypedList(repairTypes, RealmRepairType.CREATOR);
        upcs = new RealmList<>();
        in.readTypedList(upcs, RealmUPC.CREATOR);
        timeExpectation = in.readString();
        plannedStartTimeAfter = (Date) in.readValue(loader);
        timeExpectationDescription = in.readString();
        dateStartAfter = (Date) in.readValue(loader);
        dateBecomesUrgent = (Date) in.readValue(loader);
        expiryDate = (Date) in.readValue(loader);
        claimableDate = (Date) in.readValue(loader);
        originalDateStartAfter = (Date) in.readValue(loader);
        referenceNumber = in.readString();
        cases = in.readInt();
        brandName = in.readString();
        title = in.readString();
        isActualCaseCount = in.readByte() != 0;
        teams = new RealmList<>();
        in.readTypedList(teams, RealmTeam.CREATOR);
        ownerUserId = in.readInt();
        lessons = new RealmList<>();
        in.readTypedList(lessons, RealmLesson.CREATOR);
        brandId = in.readString();
        dateCompleted = (Date) in.readValue(loader);
        dateStarted = (Date) in.readValue(loader);
        storeId = in.readInt();
        plannedStartTimeBefore = (Date) in.readValue(loader);
        tasks = new RealmList<>();
        in.readTypedList(tasks, RealmTask.CREATOR);
        notes = new RealmList<>();
        in.readTypedList(notes, RealmJobNote.CREATOR);
        shouldRequestStartTime = in.readByte() != 0;
        matchingClaimDate = (Date) in.readValue(loader);
        matchingExpiresAtDate = (Date) in.readValue(loader);
        productTypes = new RealmList<>();
        // readStringList fills productTypes in the order the strings were written.
        in.readStringList(productTypes);
        isShared = (Boolean) in.readValue(loader);
        claimedJyveAlongCount = in.readInt();
        isJyveAlongEligible = in.readByte() != 0;
        isUpgradedToJyveAlong = in.readByte() != 0;
        bannerId = in.readString();
        isEtaRequired = (Boolean) in.readValue(loader);
        skillsDemoJobHintStartDate = (Date) in.readValue(loader);
        deliveryCaseCounts = in.readParcelable(loader);
        myCaseCounts = in.readParcelable(loader);
        delivery = in.readParcelable(loader);
        credentialGrantedName = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable contract requires for reading a RealmJob back.
     */
    public static final Parcelable.Creator<RealmJob> CREATOR = new Parcelable.Creator<RealmJob>() {
        @Override
        public RealmJob createFromParcel(Parcel source) {return new RealmJob(source);}

        @Override
        public RealmJob[] newArray(int size) {return new RealmJob[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    /**
     * Each pair reads or writes its field with no conversion or check, unlike the public getters.
     * For example, realmGet$type returns the raw string that getType converts, and
     * realmGet$isShared can return null.
     */
    public void realmSet$id(int value) { this.id = value; }
    public int realmGet$duration() { return duration; }
    public void realmSet$duration(int value) { this.duration = value; }
    public String realmGet$description() { return description; }
    public void realmSet$description(String value) { this.description = value; }
    public String realmGet$type() { return type; }
    public void realmSet$type(String value) { this.type = value; }
    public boolean realmGet$isVirtual() { return isVirtual; }
    public void realmSet$isVirtual(boolean value) { this.isVirtual = value; }
    public RealmList<RealmJobRequirement> realmGet$requirements() { return requirements; }
    /**
     * The list setters replace the whole list object rather than copying elements into it.
     */
    public void realmSet$requirements(RealmList<RealmJobRequirement> value) { this.requirements = value; }
    public String realmGet$price() { return price; }
    public void realmSet$price(String value) { this.price = value; }
    public String realmGet$storeRefusalFee() { return storeRefusalFee; }
    public void realmSet$storeRefusalFee(String value) { this.storeRefusalFee = value; }
    public String realmGet$originalPayout() { return originalPayout; }
    public void realmSet$originalPayout(String value) { this.originalPayout = value; }
    public Double realmGet$stockingFee() { return stockingFee; }
    public void realmSet$stockingFee(Double value) { this.stockingFee = value; }
    public RealmVisit realmGet$visit() { return visit; }
    public void realmSet$visit(RealmVisit value) { this.visit = value; }
    public RealmList<RealmRepairType> realmGet$repairTypes() { return repairTypes; }
    public void realmSet$repairTypes(RealmList<RealmRepairType> value) { this.repairTypes = value; }
    public RealmList<RealmUPC> realmGet$upcs() { return upcs; }
    public void realmSet$upcs(RealmList<RealmUPC> value) { this.upcs = value; }
    public String realmGet$timeExpectation() { return timeExpectation; }
    public void realmSet$timeExpectation(String value) { this.timeExpectation = value; }
    public Date realmGet$plannedStartTimeAfter() { return plannedStartTimeAfter; }
    public void realmSet$plannedStartTimeAfter(Date value) { this.plannedStartTimeAfter = value; }
    public String realmGet$timeExpectationDescription() { return timeExpectationDescription; }
    public void realmSet$timeExpectationDescription(String value) { this.timeExpectationDescription = value; }
    public Date realmGet$dateStartAfter() { return dateStartAfter; }
    public void realmSet$dateStartAfter(Date value) { this.dateStartAfter = value; }
    public Date realmGet$dateBecomesUrgent() { return dateBecomesUrgent; }
    public void realmSet$dateBecomesUrgent(Date value) { this.dateBecomesUrgent = value; }
    public Date realmGet$expiryDate() { return expiryDate; }
    public void realmSet$expiryDate(Date value) { this.expiryDate = value; }
    public Date realmGet$claimableDate() { return claimableDate; }
    public void realmSet$claimableDate(Date value) { this.claimableDate = value; }
    public Date realmGet$originalDateStartAfter() { return originalDateStartAfter; }
    public void realmSet$originalDateStartAfter(Date value) { this.originalDateStartAfter = value; }
    public String realmGet$referenceNumber() { return referenceNumber; }
    public void realmSet$referenceNumber(String value) { this.referenceNumber = value; }
    public int realmGet$cases() { return cases; }
    public void realmSet$cases(int value) { this.cases = value; }
    public String realmGet$brandName() { return brandName; }
    public void realmSet$brandName(String value) { this.brandName = value; }
    public String realmGet$title() { return title; }
    public void realmSet$title(String value) { this.title = value; }
    public boolean realmGet$isActualCaseCount() { return isActualCaseCount; }
    public void realmSet$isActualCaseCount(boolean value) { this.isActualCaseCount = value; }
    public RealmList<RealmTeam> realmGet$teams() { return teams; }
    public void realmSet$teams(RealmList<RealmTeam> value) { this.teams = value; }
    public int realmGet$ownerUserId() { return ownerUserId; }
    public void realmSet$ownerUserId(int value) { this.ownerUserId = value; }
    public RealmList<RealmLesson> realmGet$lessons() { return lessons; }
    public void realmSet$lessons(RealmList<RealmLesson> value) { this.lessons = value; }
    public String realmGet$brandId() { return brandId; }
    public void realmSet$brandId(String value) { this.brandId = value; }
    public Date realmGet$dateCompleted() { return dateCompleted; }
    public void realmSet$dateCompleted(Date value) { this.dateCompleted = value; }
    public Date realmGet$dateStarted() { return dateStarted; }
    public void realmSet$dateStarted(Date value) { this.dateStarted = value; }
    public int realmGet$storeId() { return storeId; }
    public void realmSet$storeId(int value) { this.storeId = value; }
    public Date realmGet$plannedStartTimeBefore() { return plannedStartTimeBefore; }
    public void realmSet$plannedStartTimeBefore(Date value) { this.plannedStartTimeBefore = value; }
    public RealmList<RealmTask> realmGet$tasks() { return tasks; }
    public void realmSet$tasks(RealmList<RealmTask> value) { this.tasks = value; }
    public RealmList<RealmJobNote> realmGet$notes() { return notes; }
    public void realmSet$notes(RealmList<RealmJobNote> value) { this.notes = value; }
    public RealmStore realmGet$store() { return store; }
    /**
     * Sets the store link directly, as setStore does.
     */
    public void realmSet$store(RealmStore value) { this.store = value; }
    public boolean realmGet$shouldRequestStartTime() { return shouldRequestStartTime; }
    public void realmSet$shouldRequestStartTime(boolean value) { this.shouldRequestStartTime = value; }
    public Date realmGet$matchingClaimDate() { return matchingClaimDate; }
    public void realmSet$matchingClaimDate(Date value) { this.matchingClaimDate = value; }
    public Date realmGet$matchingExpiresAtDate() { return matchingExpiresAtDate; }
    public void realmSet$matchingExpiresAtDate(Date value) { this.matchingExpiresAtDate = value; }
    public RealmList<String> realmGet$productTypes() { return productTypes; }
    public void realmSet$productTypes(RealmList<String> value) { this.productTypes = value; }
    public Boolean realmGet$isShared() { return isShared; }
    /**
     * Can store null, which isShared treats as false.
     */
    public void realmSet$isShared(Boolean value) { this.isShared = value; }
    public int realmGet$claimedJyveAlongCount() { return claimedJyveAlongCount; }
    public void realmSet$claimedJyveAlongCount(int value) { this.claimedJyveAlongCount = value; }
    public boolean realmGet$isJyveAlongEligible() { return isJyveAlongEligible; }
    public void realmSet$isJyveAlongEligible(boolean value) { this.isJyveAlongEligible = value; }
    public boolean realmGet$isUpgradedToJyveAlong() { return isUpgradedToJyveAlong; }
    public void realmSet$isUpgradedToJyveAlong(boolean value) { this.isUpgradedToJyveAlong = value; }
    public String realmGet$bannerId() { return bannerId; }
    public void realmSet$bannerId(String value) { this.bannerId = value; }
    public Boolean realmGet$isEtaRequired() { return isEtaRequired; }
    public void realmSet$isEtaRequired(Boolean value) { this.isEtaRequired = value; }
    public Date realmGet$skillsDemoJobHintStartDate() { return skillsDemoJobHintStartDate; }
    public void realmSet$skillsDemoJobHintStartDate(Date value) { this.skillsDemoJobHintStartDate = value; }
    public RealmCaseCounts realmGet$deliveryCaseCounts() { return deliveryCaseCounts; }
    public void realmSet$deliveryCaseCounts(RealmCaseCounts value) { this.deliveryCaseCounts = value; }
    public RealmCaseCounts realmGet$myCaseCounts() { return myCaseCounts; }
    public void realmSet$myCaseCounts(RealmCaseCounts value) { this.myCaseCounts = value; }
    public RealmDelivery realmGet$delivery() { return delivery; }
    public void realmSet$delivery(RealmDelivery value) { this.delivery = value; }
    public String realmGet$credentialGrantedName() { return credentialGrantedName; }
    /**
     * credentialGrantedName has no public getter here; it is reached only through this pair, the
     * constructor and the Parcel.
     */
    public void realmSet$credentialGrantedName(String value) { this.credentialGrantedName = value; }
}
