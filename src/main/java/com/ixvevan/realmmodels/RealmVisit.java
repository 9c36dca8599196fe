/*
 * Holds a shopping visit's id and three feature flags as a Realm object that can also travel in an
 * Android Parcel. An instance is built either from a parsed Visit, which copies the id and each
 * flag, or from a Parcel that writeToParcel filled. The parcel layout is one int followed by three
 * flag bytes, and the Parcel constructor must read them back in that same order.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.jds.Visit;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmVisitRealmProxyInterface;

/**
 * The shopping visit a job belongs to, with its feature flags.
 */
public class RealmVisit extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmVisitRealmProxyInterface {

    /**
     * The id is the primary key, so each stored visit needs its own id.
     */
    @PrimaryKey
    private int id;

    private boolean stagingAreaEnabled;
    private boolean orderAuditEnabled;
    private boolean sharedHandoffEnabled;

    public RealmVisit() {
    }

    /**
     * Package-private, so only code in this package can build a visit from a parsed Visit.
     */
    RealmVisit(Visit visit) {
        this.id = visit.getId();
        this.stagingAreaEnabled = visit.isStagingAreaEnabled();
        this.orderAuditEnabled = visit.isOrderAuditEnabled();
        this.sharedHandoffEnabled = visit.isSharedHandoffEnabled();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (stagingAreaEnabled ? 1 : 0));
        dest.writeByte((byte) (orderAuditEnabled ? 1 : 0));
        dest.writeByte((byte) (sharedHandoffEnabled ? 1 : 0));
    }

    /**
     * Reads in the exact order writeToParcel wrote: the id first, then staging, audit and handoff;
     * reordering either side would shift the flags onto the wrong fields.
     */
    private RealmVisit(Parcel in) {
        id = in.readInt();
        // Any non-zero byte reads back as true.
        stagingAreaEnabled = in.readByte() != 0;
        orderAuditEnabled = in.readByte() != 0;
        sharedHandoffEnabled = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR; it rebuilds each visit through the private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<RealmVisit> CREATOR = new Parcelable.Creator<RealmVisit>() {
        @Override
        public RealmVisit createFromParcel(Parcel source) {return new RealmVisit(source);}

        @Override
        public RealmVisit[] newArray(int size) {return new RealmVisit[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public boolean realmGet$stagingAreaEnabled() { return stagingAreaEnabled; }
    public void realmSet$stagingAreaEnabled(boolean value) { this.stagingAreaEnabled = value; }
    public boolean realmGet$orderAuditEnabled() { return orderAuditEnabled; }
    public void realmSet$orderAuditEnabled(boolean value) { this.orderAuditEnabled = value; }
    public boolean realmGet$sharedHandoffEnabled() { return sharedHandoffEnabled; }
    public void realmSet$sharedHandoffEnabled(boolean value) { this.sharedHandoffEnabled = value; }
}
