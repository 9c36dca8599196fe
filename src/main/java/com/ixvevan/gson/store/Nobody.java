/*
 * Carries the same task statistics as Me under the same RealmStats.JyveStoreStats getters, plus a
 * has_increased_payout flag. That flag has a getter but no setter and is left out of toString. The
 * object round-trips through an Android Parcel: writeToParcel and the protected Parcel constructor
 * cover all seven fields in one shared order. CREATOR builds instances for readers such as
 * AssignedToStats.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.realmmodels.RealmStats;

import java.util.Date;

public class Nobody implements Parcelable, RealmStats.JyveStoreStats {

    private int total;
    private int urgent;
    private String payout;
    private Double estimated_time;
    private Date min_claimable_at;
    private int claimable_count;
    /**
     * Defaults to false when never assigned; within this class, only the Parcel constructor
     * assigns it.
     */
    private boolean has_increased_payout;

    @Override
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getUrgent() {
        return urgent;
    }

    public void setUrgent(int urgent) {
        this.urgent = urgent;
    }

    @Override
    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    @Override
    public Double getEstimatedTime() {
        return estimated_time;
    }

    public void setEstimatedTime(Double estimatedTime) {
        this.estimated_time = estimatedTime;
    }

    @Override
    public Date getMinClaimableAt() {
        return min_claimable_at;
    }

    public void setMinClaimableAt(Date minClaimableAt) {
        this.min_claimable_at = minClaimableAt;
    }

    @Override
    public int getClaimableCount() {
        return claimable_count;
    }

    /**
     * claimableCount must not be null: storing it in the int field unboxes it, and unboxing a null
     * throws NullPointerException.
     */
    public void setClaimableCount(Integer claimableCount) {
        this.claimable_count = claimableCount;
    }

    public boolean getHasIncreasedPayout() {
        return has_increased_payout;
    }

    @Override
    public String toString() {
        return "Nobody{"
                + "total=" + total
                + ", urgent=" + urgent
                + ", payout=" + payout
                + ", estimated_time=" + estimated_time
                + ", min_claimable_at=" + min_claimable_at
                + ", claimable_count=" + claimable_count
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.urgent);
        // Unlike in Me, payout goes through writeValue here, so the constructor must read it with
        // readValue and a String cast rather than with readString.
        dest.writeValue(this.payout);
        dest.writeValue(this.estimated_time);
        dest.writeValue(this.min_claimable_at);
        dest.writeInt(this.claimable_count);
        // The flag is written as one byte, 1 or 0; the constructor reads any non-zero byte as
        // true.
        dest.writeByte(this.has_increased_payout ? (byte) 1 : (byte) 0);
    }

    public Nobody() {
    }

    protected Nobody(Parcel in) {
        // Reads mirror writeToParcel exactly: total, urgent, payout, estimated_time,
        // min_claimable_at, claimable_count, has_increased_payout.
        this.total = in.readInt();
        this.urgent = in.readInt();
        this.payout = (String) in.readValue(String.class.getClassLoader());
        this.estimated_time = (Double) in.readValue(Double.class.getClassLoader());
        this.min_claimable_at = (Date) in.readValue(Date.class.getClassLoader());
        this.claimable_count = in.readInt();
        this.has_increased_payout = in.readByte() != 0;
    }

    /**
     * AssignedToStats relies on this field: its readParcelable call looks up CREATOR to rebuild
     * the nobody child.
     */
    public static final Parcelable.Creator<Nobody> CREATOR = new Parcelable.Creator<Nobody>() {
        @Override
        public Nobody createFromParcel(Parcel source) {
            return new Nobody(source);
        }

        @Override
        public Nobody[] newArray(int size) {
            return new Nobody[size];
        }
    };
}
