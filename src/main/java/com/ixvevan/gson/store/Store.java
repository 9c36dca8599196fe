/*
 * Holds one store as a Gson model: its id, address and location, contact details and timestamps,
 * nested assignment statistics, distances, jobs, notes, available job ids and an optional match
 * result. @SerializedName maps the JSON key "matching" into forYouMatch, while the other fields
 * carry no annotation. Unlike the classes beside it, Store is not Parcelable, and its accessors
 * only read or replace fields.
 */
package com.ixvevan.gson.store;

import com.google.gson.annotations.SerializedName;
import com.ixvevan.gson.job.ApiForYouMatchStoreResponse;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.JobNote;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class Store {

    private String id;
    private Address address;
    private GeoPoint geo_point;
    private String chain_name;
    private String primary_self_identity;
    private String phone_number;
    private Date created_at;
    private Date updated_at;
    private AssignedToStats assigned_to_stats;
    /**
     * Boxed, so a missing distance stays null, while maximum_distance is a primitive int and
     * defaults to 0.
     */
    private Double distance;
    private int maximum_distance;
    private List<Job> jobs;
    private List<JobNote> notes;
    /**
     * Read-only here because no setter is declared; getAvailable_job_ids returns the list itself,
     * so edits to that list change this store's list.
     */
    private List<Integer> available_job_ids;
    private boolean has_increased_payout;

    private String timezone;
    @Nullable
    @SerializedName("matching")
    private ApiForYouMatchStoreResponse forYouMatch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public GeoPoint getGeoPoint() {
        return geo_point;
    }

    public void setGeoPoint(GeoPoint geopoint) {
        this.geo_point = geopoint;
    }

    public String getChainName() {
        return chain_name;
    }

    public void setChainName(String chainName) {
        this.chain_name = chainName;
    }

    public String getPrimarySelfIdentity() {
        return primary_self_identity;
    }

    public void setPrimarySelfIdentity(String primary_self_identity) {
        this.primary_self_identity = primary_self_identity;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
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

    public AssignedToStats getAssignedToStats() {
        return assigned_to_stats;
    }

    public void setAssignedToStats(AssignedToStats assigned_to_stats) {
        this.assigned_to_stats = assigned_to_stats;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public int getMaximumDistance() {
        return maximum_distance;
    }

    public void setMaximumDistance(int maximumDistance) {
        this.maximum_distance = maximumDistance;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this Store;
     * returns null if jobs were never set.
     */
    public List<Job> getJobs() {
        return jobs;
    }

    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
    }

    public List<JobNote> getNotes() {
        return notes;
    }

    public void setNotes(List<JobNote> notes) {
        this.notes = notes;
    }

    public String getTimezone() {
        return timezone;
    }

    public List<Integer> getAvailable_job_ids() {
        return available_job_ids;
    }

    /**
     * Returns false unless the field was assigned, since a primitive boolean defaults to false; no
     * setter exists.
     */
    public boolean hasIncreasedPayout() {
        return has_increased_payout;
    }

    @Override
    public String toString() {
        // Null fields, address and geo_point included, print as "null".
        return "Store{"
                + "id=" + id
                + ", address=" + address
                + ", geo_point=" + geo_point
                + ", chain_name='" + chain_name + '\''
                + ", primary_self_identity='" + primary_self_identity + '\''
                + ", phone_number='" + phone_number + '\''
                + ", created_at=" + created_at
                + ", updated_at=" + updated_at
                + ", assigned_to_stats=" + assigned_to_stats
                + ", distance=" + distance
                + ", maximum_distance=" + maximum_distance
                + ", jobs=" + jobs
                + ", notes=" + notes
                + ", timezone=" + timezone
                + '}';
    }

    public ApiForYouMatchStoreResponse getForYouMatch() {
        return forYouMatch;
    }
}
