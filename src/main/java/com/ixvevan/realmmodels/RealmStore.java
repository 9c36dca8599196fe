/*
 * Holds one store and the data shown with it. The Store constructor flattens the server's address,
 * coordinates, match dates and flags into plain fields. It builds a RealmJob for each job, linked
 * back to this store, and creates two RealmStats rows whose keys are the store id plus a suffix.
 * After a claim or unclaim, updateStatsForJobReserve moves one job's share between those two rows
 * through RealmStats.addJob. The Parcelable code writes the stored fields in a fixed order and
 * rebuilds each job's back-link when reading. availableJobIds exists only on an object built from
 * a Store.
 */
package com.ixvevan.realmmodels;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.JobNote;
import com.ixvevan.gson.store.Store;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmStoreRealmProxyInterface;

/**
 * A store with the jobs the last request returned for it, and its job totals for the logged-in
 * worker (statsForMe) and for unclaimed jobs (statsForNobody). distance is in meters.
 */
public class RealmStore extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmStoreRealmProxyInterface {

    public enum StoreSortMethod {
        DISTANCE,
        PAYOUT,
        NUM_JYVES,
        URGENCY
    }

    /**
     * The international mile in meters, used by getDistanceInMiles.
     */
    private static final double METERS_PER_MILE = 1609.344;

    @PrimaryKey
    private int id;

    private String address;
    private String primarySelfId;
    private String city;
    private String state;
    private String zip;
    private String timezone;
    private String chainName;
    private Double latitude;
    private Double longitude;
    private String phone;
    /**
     * Every job here points back to this store: the Store constructor passes this, and the Parcel
     * constructor calls setStore.
     */
    private RealmList<RealmJob> jobs;
    /**
     * Keyed as the store id plus _me or _nobody, so each store owns two stats rows of its own.
     */
    private RealmStats statsForMe;
    private RealmStats statsForNobody;
    private RealmList<RealmJobNote> notes;
    private Double distance;
    /**
     * Both match dates come from the server's for-you match and stay null when there was none.
     */
    private Date matchingClaimDate;
    private Date matchingExpiresAtDate;
    private boolean hasIncreasedPayout;
    /**
     * As sent with the store; not stored.
     */
    @Ignore
    private List<Integer> availableJobIds;

    public RealmStore() {
    }

    /**
     * Both stats are always set (zeros when the server sent none), and every job links back to
     * this store.
     */
    public RealmStore(Store store) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric store id, which
        // aborts the whole conversion.
        this.id = Integer.parseInt(store.getId());
        if (store.getAddress() != null) {
            this.address = store.getAddress().getStreet();
            this.city = store.getAddress().getCity();
            this.state = store.getAddress().getState();
            this.zip = store.getAddress().getZip();
        }
        // The coordinates arrive longitude first, then latitude. With fewer than two values both
        // stay null, and getLatLng and getLocation then read them as 0.
        if (store.getGeoPoint() != null && store.getGeoPoint().getCoordinates() != null && store.getGeoPoint().getCoordinates().size() > 1) {
            this.longitude = store.getGeoPoint().getCoordinates().get(0);
            this.latitude = store.getGeoPoint().getCoordinates().get(1);
        }
        this.primarySelfId = store.getPrimarySelfIdentity();
        this.chainName = store.getChainName();
        this.phone = store.getPhoneNumber();
        this.timezone = store.getTimezone();
        this.distance = store.getDistance();
        this.hasIncreasedPayout = store.hasIncreasedPayout();
        // Held only in memory: the field is @Ignore'd and is not written to the parcel, so a
        // stored or parceled store has none.
        this.availableJobIds = store.getAvailable_job_ids();
        if (store.getForYouMatch() != null) {
            this.matchingClaimDate = store.getForYouMatch().getClaimableAt();
            this.matchingExpiresAtDate = store.getForYouMatch().getExpiresAt();
        }
        boolean hasStats = store.getAssignedToStats() != null;
        // Each store gets two distinct primary keys; for example, store 17 gets 17_me and
        // 17_nobody. A null stats block makes RealmStats fill in zeros and a 0.00 payout.
        this.statsForMe = new RealmStats(hasStats ? store.getAssignedToStats().getMe() : null, id + "_me");
        this.statsForNobody = new RealmStats(hasStats ? store.getAssignedToStats().getNobody() : null, id + "_nobody");
        this.jobs = new RealmList<>();
        // Passing this lets each new RealmJob reference its store before either is stored.
        if (store.getJobs() != null) for (Job job : store.getJobs()) jobs.add(new RealmJob(job, this));
        this.notes = new RealmList<>();
        // A null notes list leaves notes empty, so hasUnreadNotes is false.
        if (store.getNotes() != null) for (JobNote note : store.getNotes()) notes.add(new RealmJobNote(note));
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPrimarySelfId() {
        return primarySelfId;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getChainName() {
        return chainName;
    }

    /**
     * e.g. "Fresh Market 1234"; the chain name alone when the store has no number.
     */
    public String getChainNameWithPrimarySelfId() {
        return primarySelfId == null || primarySelfId.isEmpty() ? chainName : chainName + " " + primarySelfId;
    }

    public RealmList<RealmJob> getJobs() {
        return jobs;
    }

    public RealmStats getStatsForNobody() {
        return statsForNobody;
    }

    public RealmList<RealmJobNote> getNotes() {
        return notes;
    }

    /**
     * Null when the distance is unknown.
     */
    public Double getDistanceInMiles() {
        // Converts meters to miles; for example, 8046.72 meters gives 5.0.
        return distance == null ? null : distance / METERS_PER_MILE;
    }

    /**
     * The ids of the store's jobs that can be claimed, as the request returned them; empty for a
     * stored store.
     */
    public List<Integer> getAvailableJobIds() {
        // When none were sent, each call returns a new empty list, so adding to it stores nothing.
        return availableJobIds == null ? new ArrayList<>() : availableJobIds;
    }

    public LatLng getLatLng() {
        // Missing coordinates become 0, so a store without a geo point lands at latitude 0,
        // longitude 0.
        return new LatLng(latitude == null ? 0 : latitude, longitude == null ? 0 : longitude);
    }

    public Location getLocation() {
        // A new Location is built on every call, so a caller can use it for distance math without
        // changing the store.
        Location location = new Location("");
        location.setLatitude(latitude == null ? 0 : latitude);
        location.setLongitude(longitude == null ? 0 : longitude);
        return location;
    }

    /**
     * A job here that the logged-in worker claimed and has not submitted.
     */
    public boolean hasActiveJobsReservedByMe() {
        // Stops at the first job that is both mine and active; with no jobs it returns false.
        for (RealmJob job : jobs) {
            if (job.isMine() && job.isActive()) return true;
        }
        return false;
    }

    /**
     * The store has notes to read before working there.
     */
    public boolean hasUnreadNotes() {
        // The class keeps no read state, so any note at all makes this true.
        return notes != null && !notes.isEmpty();
    }

    /**
     * Moves job from the unclaimed totals to mine after a claim, or back after an unclaim.
     */
    public void updateStatsForJobReserve(RealmJob job, boolean reserve) {
        // For example, claiming a job priced 12.50 adds one job and 12.50 to statsForMe and takes
        // one job and 12.50 off statsForNobody; unclaiming reverses both. On a managed store this
        // must run inside a Realm write transaction.
        int sign = reserve ? 1 : -1;
        // Mine does not track the claimable count, so false is passed here.
        statsForMe.addJob(job, sign, false);
        // The unclaimed side also adjusts its claimable count, but only for a job that is not
        // claimable-soon.
        statsForNobody.addJob(job, -sign, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Jobs are written without their store and linked back to this one when read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(address);
        dest.writeString(primarySelfId);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(timezone);
        dest.writeString(chainName);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(phone);
        // Each job is written through its own writeToParcel as a typed list element.
        dest.writeTypedList(jobs);
        dest.writeParcelable(statsForMe, flags);
        dest.writeParcelable(statsForNobody, flags);
        dest.writeTypedList(notes);
        dest.writeValue(distance);
        dest.writeValue(matchingClaimDate);
        dest.writeValue(matchingExpiresAtDate);
        // The boolean travels as one byte and is read back as true when it is nonzero.
        dest.writeByte((byte) (hasIncreasedPayout ? 1 : 0));
    }

    private RealmStore(Parcel in) {
        ClassLoader loader = RealmStore.class.getClassLoader();
        id = in.readInt();
        address = in.readString();
        primarySelfId = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        timezone = in.readString();
        chainName = in.readString();
        latitude = (Double) in.readValue(loader);
        longitude = (Double) in.readValue(loader);
        phone = in.readString();
        // Fills a fresh unmanaged list, so the result is a detached copy and not a database row.
        jobs = new RealmList<>();
        in.readTypedList(jobs, RealmJob.CREATOR);
        // Restores each job's link to this store, which the parcel does not carry.
        for (RealmJob job : jobs) job.setStore(this);
        // Read in the same order as written: statsForMe first, then statsForNobody.
        statsForMe = in.readParcelable(loader);
        statsForNobody = in.readParcelable(loader);
        notes = new RealmList<>();
        in.readTypedList(notes, RealmJobNote.CREATOR);
        distance = (Double) in.readValue(loader);
        matchingClaimDate = (Date) in.readValue(loader);
        matchingExpiresAtDate = (Date) in.readValue(loader);
        hasIncreasedPayout = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RealmStore> CREATOR = new Parcelable.Creator<RealmStore>() {
        @Override
        public RealmStore createFromParcel(Parcel source) {return new RealmStore(source);}

        @Override
        public RealmStore[] newArray(int size) {return new RealmStore[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$address() { return address; }
    public void realmSet$address(String value) { this.address = value; }
    public String realmGet$primarySelfId() { return primarySelfId; }
    public void realmSet$primarySelfId(String value) { this.primarySelfId = value; }
    public String realmGet$city() { return city; }
    public void realmSet$city(String value) { this.city = value; }
    public String realmGet$state() { return state; }
    public void realmSet$state(String value) { this.state = value; }
    public String realmGet$zip() { return zip; }
    public void realmSet$zip(String value) { this.zip = value; }
    public String realmGet$timezone() { return timezone; }
    public void realmSet$timezone(String value) { this.timezone = value; }
    public String realmGet$chainName() { return chainName; }
    public void realmSet$chainName(String value) { this.chainName = value; }
    public Double realmGet$latitude() { return latitude; }
    public void realmSet$latitude(Double value) { this.latitude = value; }
    public Double realmGet$longitude() { return longitude; }
    public void realmSet$longitude(Double value) { this.longitude = value; }
    public String realmGet$phone() { return phone; }
    public void realmSet$phone(String value) { this.phone = value; }
    public RealmList<RealmJob> realmGet$jobs() { return jobs; }
    public void realmSet$jobs(RealmList<RealmJob> value) { this.jobs = value; }
    public RealmStats realmGet$statsForMe() { return statsForMe; }
    public void realmSet$statsForMe(RealmStats value) { this.statsForMe = value; }
    public RealmStats realmGet$statsForNobody() { return statsForNobody; }
    public void realmSet$statsForNobody(RealmStats value) { this.statsForNobody = value; }
    public RealmList<RealmJobNote> realmGet$notes() { return notes; }
    public void realmSet$notes(RealmList<RealmJobNote> value) { this.notes = value; }
    public Double realmGet$distance() { return distance; }
    public void realmSet$distance(Double value) { this.distance = value; }
    public Date realmGet$matchingClaimDate() { return matchingClaimDate; }
    public void realmSet$matchingClaimDate(Date value) { this.matchingClaimDate = value; }
    public Date realmGet$matchingExpiresAtDate() { return matchingExpiresAtDate; }
    public void realmSet$matchingExpiresAtDate(Date value) { this.matchingExpiresAtDate = value; }
    public boolean realmGet$hasIncreasedPayout() { return hasIncreasedPayout; }
    public void realmSet$hasIncreasedPayout(boolean value) { this.hasIncreasedPayout = value; }
}
