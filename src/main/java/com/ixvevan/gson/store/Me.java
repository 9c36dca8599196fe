/*
 * Holds task counts and payout details for one group of stats and exposes them through
 * RealmStats.JyveStoreStats, whose methods are the getters marked @Override here, so callers can
 * treat it and Nobody alike. It also round-trips through an Android Parcel. writeToParcel and the
 * protected Parcel constructor cover all six fields in the same order.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.realmmodels.RealmStats;

import java.util.Date;

public class Me implements Parcelable, RealmStats.JyveStoreStats {

    private int total;
    private int urgent;
    private String payout;
    /**
     * Boxed so it can be null; the Parcel code relies on writeValue and readValue to carry that
     * null.
     */
    private Double estimated_time;
    private Date min_claimable_at;
    private int claimable_count;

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

    public void setEstimatedTime(Double estimated_time) {
        this.estimated_time = estimated_time;
    }

    @Override
    public Date getMinClaimableAt() {
        return min_claimable_at;
    }

    public void setMinClaimableAt(Date min_claimable_at) {
        this.min_claimable_at = min_claimable_at;
    }

    @Override
    public int getClaimableCount() {
        return claimable_count;
    }

    public void setClaimableCount(int claimable_count) {
        this.claimable_count = claimable_count;
    }


    @Override
    public String toString() {
        return "Me{" +
                "total=" + total +
                ", urgent=" + urgent +
                ", payout='" + payout + '\'' +
                ", estimated_time=" + estimated_time +
                ", min_claimable_at=" + min_claimable_at +
                ", claimable_count=" + claimable_count +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.urgent);
        // writeString keeps a null payout as null, and readString in the constructor is the
        // matching read.
        dest.writeString(this.payout);
        // writeValue takes estimated_time as a boxed Double and also accepts null. The reader
        // casts the result back to Double.
        dest.writeValue(this.estimated_time);
        // writeValue tags the Date's type before its data, so the reader must also use readValue
        // and cast back to Date; null also round-trips.
        dest.writeValue(this.min_claimable_at);
        dest.writeInt(this.claimable_count);
    }

    public Me() {
    }

    /**
     * Fields must be read in the order writeToParcel wrote them: total, urgent, payout,
     * estimated_time, min_claimable_at, claimable_count.
     */
    protected Me(Parcel in) {
        this.total = in.readInt();
        this.urgent = in.readInt();
        this.payout = in.readString();
        this.estimated_time = (Double) in.readValue(Double.class.getClassLoader());
        this.min_claimable_at = (Date) in.readValue(Date.class.getClassLoader());
        this.claimable_count = in.readInt();
    }

    /**
     * AssignedToStats rebuilds its me child through this field when it calls readParcelable with
     * Me's class loader.
     */
    public static final Parcelable.Creator<Me> CREATOR = new Parcelable.Creator<Me>() {
        @Override
        public Me createFromParcel(Parcel source) {
            return new Me(source);
        }

        @Override
        public Me[] newArray(int size) {
            return new Me[size];
        }
    };
}
