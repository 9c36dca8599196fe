/*
 * Job record read from JSON with Gson. Most fields are named in snake_case to match their JSON
 * keys directly, while the camelCase fields near the end are bound to their keys through
 * SerializedName. It gathers nested models such as Store, User, Visit, Delivery, CaseStatus,
 * tasks, notes, requirement lists and fee lists, and exposes them through getters, with setters
 * for only some fields. Getters return the stored references as they are, so absent objects and
 * lists come back null; getCredentialRequirements is the one getter that replaces null with an
 * empty list. The nested JobType enum turns display text into constants, while the type field
 * itself stays a raw string.
 */
package com.ixvevan.gson.job;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.ixvevan.gson.jds.Visit;
import com.ixvevan.gson.login.User;
import com.ixvevan.gson.store.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class Job {

    /**
     * Each constant carries display text, and toString returns that text instead of the constant
     * name, so fromString matches text such as "Picking Orders" rather than "PICKING_ORDERS".
     * Inside Job this nested enum shadows the package's JobType class of the same name, so code
     * outside Job has to name it Job.JobType.
     */
    public enum JobType {
        AUDIT("Audit"),
        DELIVERY("Delivery"),
        INVENTORY("Inventory"),
        ORDERING("Ordering"),
        PICKING_ORDERS("Picking Orders"),
        STOCKING("Stocking"),
        DISPLAY_BUILD("Display Build"),
        DISCOVERY("Discovery"),
        VISIT("Visit"),
        JYVE_ALONG("Jyve Along"),
        UNDEFINED("Undefined"),
        ASSEMBLY("Assembly");

        private final String text;

        JobType(String text) {
            this.text = text;
        }

        /**
         * Scans all constants in declaration order and compares each one's toString text without
         * regard to case. For example, "picking orders" returns PICKING_ORDERS, while
         * "PICKING_ORDERS" matches nothing because its underscore does not match the space. A null
         * argument never matches, since equalsIgnoreCase(null) is false.
         */
        public static JobType fromString(String text) {
            JobType[] possibleValues = JobType.values();

            for (JobType jobType : possibleValues) {
                if (jobType.toString().equalsIgnoreCase(text)) {
                    return jobType;
                }
            }

            // Any unmatched input, null included, ends here, so this method never returns null.
            return JobType.UNDEFINED;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * Primitive fields such as this one default to 0 or false when their key is absent, so a
     * missing value cannot be told apart from an explicit zero or false; the boxed Boolean
     * isEtaRequired further down keeps null for that case.
     */
    private int id;
    private boolean is_shared;
    /**
     * The store location is spread over several fields: an id string, a geo point, a Store object,
     * an address and a self-identity string, each with its own getter.
     */
    private String store_location_id;
    private StoreLocationGeoPoint store_location_geo_point;
    private Store store_location;
    private StoreLocationAddress store_location_address;
    private String store_location_self_identity;
    private String banner_id;
    private String banner_name;
    private String brand_id;
    private String brand_name;
    private String credential_granted_name;
    private String time_expectation_description;
    /**
     * The nested Delivery and CaseStatus objects have getters only, no setters.
     */
    private Delivery backstock_delivery;
    private CaseStatus case_breakdown;
    private Date claimable_at;
    private String client_id;
    /**
     * These flags have read-only getters and, as primitives, read false when absent.
     */
    private boolean is_jyve_along_eligible;
    private boolean is_upgraded_to_jyve_along;
    private int claimed_jyve_along_count;
    private boolean should_request_start_time;
    private boolean is_virtual;
    private String name;
    /**
     * Payout amounts are kept as strings, not numbers; original_payout has a getter but no setter.
     */
    private String jyver_payout;
    private String original_payout;
    private List<Task> tasks;
    /**
     * Held as a raw JsonElement tree; this class does no typed conversion of it and leaves that to
     * callers.
     */
    private JsonElement data;
    /**
     * Stored as a string rather than a number, so getTaskCount returns the text exactly as it was
     * set.
     */
    private String task_count;
    private List<JobNote> notes;
    private List<UPC> upcs;
    private List<String> product_types;
    private List<JobRequirement> credential_requirements;
    private List<LessonlyRequirements> lessonly_requirements;
    private int estimated_time;
    private Date date_reserved;
    private Date date_started;
    private Date date_completed;
    private Date date_becomes_urgent;
    private Date date_delivered_estimate;
    private User user;
    private List<Team> teams;
    private List<String> store_sets;

    private String jyver_job_id;
    private String description;
    /**
     * job_start_after and job_finish_before have setters, while start_after_with_grace_period
     * below is read-only.
     */
    private Date job_start_after;
    private Date job_finish_before;
    private Date start_after_with_grace_period;
    private int cases;
    private String status;
    private Date created_at;
    private Date updated_at;
    private String type;

    @SerializedName("time_expectation")
    @Nullable
    private String timeExpectation;

    @SerializedName("skills_demo_planned_start_time")
    @Nullable
    private Date skillsDemoStartTime;

    @SerializedName("planned_start_after")
    @Nullable
    private Date plannedStartTimeAfter;

    @SerializedName("planned_start_before")
    @Nullable
    private Date plannedStartTimeBefore;

    /**
     * Boxed Boolean, so an absent key leaves null, which stays distinct from an explicit false.
     */
    @SerializedName("planned_start_time_is_required")
    @Nullable
    private Boolean isEtaRequired;

    /**
     * Bound to the JSON key "match" rather than to its field name.
     */
    @SerializedName("match")
    @Nullable
    private ApiForYouMatchJobResponse forYouMatch;

    private Visit visit;

    /**
     * Fee values: a list of per-repair-type entries plus two fees stored as strings, all
     * read-only.
     */
    private List<RepairType> repair_type_fees;
    private String stocking_fee;
    private String store_refusal_fee;

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * Stores the caller's list reference itself, as the other list setters do, so later changes to
     * that list show through getTasks.
     */
    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShared() {
        return is_shared;
    }

    public void setIsShared(boolean is_shared) {
        this.is_shared = is_shared;
    }

    public String getStoreLocationId() {
        return store_location_id;
    }


    public void setStoreLocationId(String store_location_id) {
        this.store_location_id = store_location_id;
    }

    public StoreLocationAddress getStore_location_address() {
        return store_location_address;
    }

    public void setStore_location_address(StoreLocationAddress store_location_address) {
        this.store_location_address = store_location_address;
    }

    public StoreLocationGeoPoint getStore_location_geo_point() {
        return store_location_geo_point;
    }

    public void setStore_location_geo_point(StoreLocationGeoPoint store_location_geo_point) {
        this.store_location_geo_point = store_location_geo_point;
    }

    public String getStoreLocationSelfIdentity() {
        return store_location_self_identity;
    }

    public void setStoreLocationSelfIdentity(String store_location_self_identity) {
        this.store_location_self_identity = store_location_self_identity;
    }

    public String getBannerId() {
        return banner_id;
    }

    public void setBannerId(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBannerName() {
        return banner_name;
    }

    public void setBannerName(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBrandId() {
        return brand_id;
    }

    public void setBrandId(String brand_id) {
        this.brand_id = brand_id;
    }

    public Date getClaimableAt() {
        return claimable_at;
    }

    public void setClaimableAt(Date claimable_at) {
        this.claimable_at = claimable_at;
    }

    public String getClientId() {
        return client_id;
    }

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    public String getBrandName() {
        return brand_name;
    }

    public void setBrandName(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJyverPayout() {
        return jyver_payout;
    }

    public void setJyverPayout(String jyver_payout) {
        this.jyver_payout = jyver_payout;
    }

    public String getOriginalPayout() {
        return original_payout;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public String getTaskCount() {
        return task_count;
    }

    public void setTaskCount(String task_count) {
        this.task_count = task_count;
    }

    public Date getDateBecomesUrgent() {
        return date_becomes_urgent;
    }

    public void setDateBecomesUrgent(Date date_becomes_urgent) {
        this.date_becomes_urgent = date_becomes_urgent;
    }

    public Date getDateDeliveredEstimate() {
        return date_delivered_estimate;
    }

    public void setDateDeliveredEstimate(Date date_delivered_estimate) {
        this.date_delivered_estimate = date_delivered_estimate;
    }

    public Date getDateStarted() {
        return date_started;
    }

    public void setDateStarted(Date date_started) {
        this.date_started = date_started;
    }

    public Date getDateCompleted() {
        return date_completed;
    }

    public void setDateCompleted(Date date_completed) {
        this.date_completed = date_completed;
    }

    public Date getDateReserved() {
        return date_reserved;
    }

    public void setDateReserved(Date date_reserved) {
        this.date_reserved = date_reserved;
    }

    public int getEstimatedTime() {
        return estimated_time;
    }

    public void setEstimatedTime(int estimated_time) {
        this.estimated_time = estimated_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getJobStartAfter() {
        return job_start_after;
    }

    public void setJobStartAfter(Date job_start_after) {
        this.job_start_after = job_start_after;
    }

    public Date getJobFinishBefore() {
        return job_finish_before;
    }

    public void setJobFinishBefore(Date job_finish_before) {
        this.job_finish_before = job_finish_before;
    }

    public Date getStartAfterWithGracePeriod() {
        return start_after_with_grace_period;
    }

    public int getCases() {
        return cases;
    }


    public List<LessonlyRequirements> getLessonlyRequirements() {
        return lessonly_requirements;
    }

    public void setLessonlyRequirements(List<LessonlyRequirements> lessonly_requirements) {
        this.lessonly_requirements = lessonly_requirements;
    }

    public List<UPC> getUpcs() {
        return upcs;
    }

    public List<String> getProduct_types() {
        return product_types;
    }

    public void setUpcs(List<UPC> upcs) {
        this.upcs = upcs;
    }

    public List<JobRequirement> getCredentialRequirements() {
        // When the field is null this returns a new empty ArrayList on every call, so callers can
        // iterate without a null check, but anything added to that returned list is not kept;
        // otherwise it returns the stored list itself.
        return credential_requirements == null ? new ArrayList<>() : credential_requirements;
    }

    public void setCredentialRequirements(List<JobRequirement> credential_requirements) {
        this.credential_requirements = credential_requirements;
    }

    public List<JobNote> getNotes() {
        return notes;
    }

    public void setNotes(List<JobNote> notes) {
        this.notes = notes;
    }

    public List<String> getStoreSets() {
        return store_sets;
    }

    public void setStoreSets(List<String> store_sets) {
        this.store_sets = store_sets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Date getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(Date created_at) {
        this.created_at = created_at;
    }

    public Date getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getJyverJobId() {
        return jyver_job_id;
    }

    public void setJyverJobId(String jyver_job_id) {
        this.jyver_job_id = jyver_job_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the store_location field; the getter's name drops the word location.
     */
    public Store getStore() {
        return store_location;
    }

    public CaseStatus getCaseBreakdown() {
        return case_breakdown;
    }

    public Visit getVisit() { return visit; }

    public boolean isJyveAlongEligible() {
        return is_jyve_along_eligible;
    }

    public boolean isUpgradedToJyveAlong() {
        return is_upgraded_to_jyve_along;
    }

    public int getClaimedJyveAlongCount() {
        return claimed_jyve_along_count;
    }

    public boolean shouldRequestStartTime() {
        return should_request_start_time;
    }

    public String getCredentialGrantedName() {
        return credential_granted_name;
    }

    public String getTimeExpectationDescription() {
        return time_expectation_description;
    }

    public boolean isVirtual() {
        return is_virtual;
    }

    public Delivery getBackstock_delivery() {
        return backstock_delivery;
    }

    public String getStocking_fee() {
        return stocking_fee;
    }

    public String getStore_refusal_fee() {
        return store_refusal_fee;
    }

    public List<RepairType> getRepair_type_fees() {
        return repair_type_fees;
    }

    /**
     * Builds a debug string over a subset of fields. Most values are wrapped in single quotes and
     * null ones print as the text null, though a null list behind getLessonlyRequirements prints
     * as empty quotes. One id field is printed under the label reference_number, and data under
     * Data. Fields such as teams, upcs, notes, visit and the fee fields are left out.
     */
    @Override
    public String toString() {
        return "Job{" +
                "id=" + id +
                ", is_shared=" + is_shared +
                ", store_location_id='" + store_location_id + '\'' +
                ", store_location_address=" + store_location_address +
                ", store_location_geo_point=" + store_location_geo_point +
                ", store_location_self_identity='" + store_location_self_identity + '\'' +
                ", banner_id='" + banner_id + '\'' +
                ", banner_name='" + banner_name + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", claimable_at='" + claimable_at + '\'' +
                ", client_id='" + client_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", name='" + name + '\'' +
                ", jyver_payout='" + jyver_payout + '\'' +
                ", Data='" + data + '\'' +
                ", task_count='" + task_count + '\'' +
                ", date_becomes_urgent='" + date_becomes_urgent + '\'' +
                ", date_delivered_estimate='" + date_delivered_estimate + '\'' +
                ", date_started='" + date_started + '\'' +
                ", date_completed='" + date_completed + '\'' +
                ", date_reserved='" + date_reserved + '\'' +
                ", estimated_time=" + estimated_time +
                ", description='" + description + '\'' +
                ", job_start_after='" + job_start_after + '\'' +
                ", job_finish_before='" + job_finish_before + '\'' +
                ", lessonly_requirements='" + ((lessonly_requirements != null) ? lessonly_requirements.toString() : "") + '\'' +
                ", status='" + status + '\'' +
                ", user=" + ((user != null) ? user.toString() : "null") +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", reference_number='" + jyver_job_id + '\'' +
                ", tasks='" + tasks + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public ApiForYouMatchJobResponse getForYouMatch() {
        return forYouMatch;
    }

    /**
     * Returns plannedStartTimeAfter, which is bound to planned_start_after; together with
     * getPlannedStartTimeBefore it gives the two ends of the planned start window, and either end
     * may be null.
     */
    @Nullable
    public Date getPlannedStartTime() {
        return plannedStartTimeAfter;
    }

    @Nullable
    public Date getPlannedStartTimeBefore() {
        return plannedStartTimeBefore;
    }

    @Nullable
    public String getTimeExpectation() { return timeExpectation; }

    @Nullable
    public Date getSkillsDemoStartTime() {
        return skillsDemoStartTime;
    }

    /**
     * Returns the boxed value unchanged; null means the planned_start_time_is_required key was
     * absent, and unboxing that null into a boolean throws NullPointerException.
     */
    @Nullable
    public Boolean isEtaRequired() {
        return isEtaRequired;
    }
}
