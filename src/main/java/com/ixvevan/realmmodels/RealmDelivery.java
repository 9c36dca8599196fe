/*
 * Stores one delivery in Realm, keyed by its id and copied from a Delivery response object. The
 * delivery counts as delivered once a confirmation time is set. For Parcelable transfer each Date
 * is sent as milliseconds, with -1 standing for a missing value, and is rebuilt in the same field
 * order.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.Delivery;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RealmDelivery extends RealmObject implements Parcelable{

    /**
     * Taken from the response delivery's id, so saving the same delivery again targets the same
     * row.
     */
    @PrimaryKey
    private int id;

    private int jobCount;
    private String description;
    private Date estimatedAt;
    private Date confirmedAt;

    public RealmDelivery(){}

    public RealmDelivery(Delivery delivery){
        this.id = delivery.getId();
        this.jobCount = delivery.getJob_count();
        this.description = delivery.getDescription();
        this.estimatedAt = delivery.getEstimated_at();
        this.confirmedAt = delivery.getConfirmed_at();
    }

    public int getId() {
        return id;
    }

    public int getJobCount() {
        return jobCount;
    }

    public String getDescription() {
        return description;
    }

    public Date getEstimatedAt() {
        return estimatedAt;
    }

    public Date getConfirmedAt() {
        return confirmedAt;
    }

    /**
     * Depends only on confirmedAt being set; the estimated time plays no part.
     */
    public boolean hasBeenDelivered(){
        return confirmedAt != null;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.jobCount);
        dest.writeString(this.description);
        // A null Date is written as -1, because writeLong cannot carry null; the reader turns -1
        // back into null.
        dest.writeLong(estimatedAt != null ? estimatedAt.getTime() : -1);
        dest.writeLong(confirmedAt != null ? confirmedAt.getTime() : -1);
    }

    /**
     * Reads in the order written; each -1 long becomes a null Date, and any other value, such as
     * 0, becomes a new Date at that millisecond.
     */
    private RealmDelivery(Parcel in) {
        this.id = in.readInt();
        this.jobCount = in.readInt();
        this.description = in.readString();
        long tmpEstimatedAt = in.readLong();
        this.estimatedAt = tmpEstimatedAt == -1 ? null : new Date(tmpEstimatedAt);
        long tmpConfirmedAt = in.readLong();
        this.confirmedAt = tmpConfirmedAt == -1 ? null : new Date(tmpConfirmedAt);
    }

    public static final Parcelable.Creator<RealmDelivery> CREATOR = new Parcelable.Creator<RealmDelivery>() {
        public RealmDelivery createFromParcel(Parcel source) {return new RealmDelivery(source);}

        public RealmDelivery[] newArray(int size) {return new RealmDelivery[size];}
    };
}
