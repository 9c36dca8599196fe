package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Locale;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmStatsRealmProxyInterface;

/**
 * A store's job totals, either for the logged-in user or for unclaimed jobs. The payout is kept as
 * the decimal text the server sends; getPayout() gives it as a number.
 */
public class RealmStats extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmStatsRealmProxyInterface {

    /**
     * The stat blocks as the server sends them (gson Me and Nobody).
     */
    public interface JyveStoreStats {
        int getTotal();

        int getUrgent();

        String getPayout();

        Double getEstimatedTime();

        Date getMinClaimableAt();

        int getClaimableCount();
    }

    /**
     * The store id plus "_me" or "_nobody", so a store's two rows never replace each other.
     */
    @PrimaryKey
    private String id;

    private String payout;
    private int jobCount;
    private int urgentJobCount;
    private Double estimatedDuration;
    private int claimableCount;
    private Date earliestClaimableDate;

    public RealmStats() {
    }

    /**
     * stats may be null, which gives all zeros. A missing payout or duration becomes 0.
     */
    RealmStats(JyveStoreStats stats, String id) {
        this.id = id;
        this.payout = stats != null && stats.getPayout() != null ? stats.getPayout() : "0.00";
        this.estimatedDuration = stats != null && stats.getEstimatedTime() != null ? stats.getEstimatedTime() : 0.0;
        if (stats != null) {
            this.jobCount = stats.getTotal();
            this.urgentJobCount = stats.getUrgent();
            this.claimableCount = stats.getClaimableCount();
            this.earliestClaimableDate = stats.getMinClaimableAt();
        }
    }

    /**
     * Adds (sign 1) or removes (sign -1) one job's share: count, urgency, payout, duration and,
     * with countClaimable, the claimable count when the job can be claimed now. Counts never drop
     * below zero.
     */
    void addJob(RealmJob job, int sign, boolean countClaimable) {
        jobCount = Math.max(0, jobCount + sign);
        if (job.isUrgent()) urgentJobCount = Math.max(0, urgentJobCount + sign);
        if (countClaimable && !job.isClaimableSoon()) claimableCount = Math.max(0, claimableCount + sign);
        double price = job.getPrice() == null ? 0 : Double.parseDouble(job.getPrice());
        payout = String.format(Locale.US, "%.2f", Math.max(0, getPayout() + sign * price));
        estimatedDuration = Math.max(0, (estimatedDuration == null ? 0 : estimatedDuration) + sign * job.getDuration());
    }

    public double getPayout() {
        return payout == null ? 0 : Double.parseDouble(payout);
    }

    public String getPayoutString() {
        return payout;
    }

    public int getJobCount() {
        return jobCount;
    }

    public int getUrgentJobCount() {
        return urgentJobCount;
    }

    public Double getEstimatedDuration() {
        return estimatedDuration;
    }

    public int getClaimableCount() {
        return claimableCount;
    }

    public Date getEarliestClaimableDate() {
        return earliestClaimableDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeString(id);
        dest.writeString(payout);
        dest.writeInt(jobCount);
        dest.writeInt(urgentJobCount);
        dest.writeValue(estimatedDuration);
        dest.writeInt(claimableCount);
        dest.writeValue(earliestClaimableDate);
    }

    private RealmStats(Parcel in) {
        id = in.readString();
        payout = in.readString();
        jobCount = in.readInt();
        urgentJobCount = in.readInt();
        estimatedDuration = (Double) in.readValue(Double.class.getClassLoader());
        claimableCount = in.readInt();
        earliestClaimableDate = (Date) in.readValue(Date.class.getClassLoader());
    }

    public static final Parcelable.Creator<RealmStats> CREATOR = new Parcelable.Creator<RealmStats>() {
        @Override
        public RealmStats createFromParcel(Parcel source) {return new RealmStats(source);}

        @Override
        public RealmStats[] newArray(int size) {return new RealmStats[size];}
    };

    // Realm accessors of the stored fields.
    public String realmGet$id() { return id; }
    public void realmSet$id(String value) { this.id = value; }
    public String realmGet$payout() { return payout; }
    public void realmSet$payout(String value) { this.payout = value; }
    public int realmGet$jobCount() { return jobCount; }
    public void realmSet$jobCount(int value) { this.jobCount = value; }
    public int realmGet$urgentJobCount() { return urgentJobCount; }
    public void realmSet$urgentJobCount(int value) { this.urgentJobCount = value; }
    public Double realmGet$estimatedDuration() { return estimatedDuration; }
    public void realmSet$estimatedDuration(Double value) { this.estimatedDuration = value; }
    public int realmGet$claimableCount() { return claimableCount; }
    public void realmSet$claimableCount(int value) { this.claimableCount = value; }
    public Date realmGet$earliestClaimableDate() { return earliestClaimableDate; }
    public void realmSet$earliestClaimableDate(Date value) { this.earliestClaimableDate = value; }
}
