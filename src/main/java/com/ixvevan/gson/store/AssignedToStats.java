/*
 * Holds two task-statistics records, one under me and one under nobody, and moves them across
 * Android Parcels. writeToParcel writes each nested Parcelable in turn, and CREATOR rebuilds the
 * object by reading them back in the same order.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

public class AssignedToStats implements Parcelable {

    private Me me;
    private Nobody nobody;

    public Me getMe() {
        return me;
    }

    public void setMe(Me me) {
        this.me = me;
    }

    public Nobody getNobody() {
        return nobody;
    }

    public void setNobody(Nobody nobody) {
        this.nobody = nobody;
    }

    @Override
    public String toString() {
        return "AssignedToStats{" +
                "me=" + me +
                ", nobody=" + nobody +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // me must be written before nobody because the Parcel constructor reads them back in that
        // order; writeParcelable also records a null child, so a null field comes back as null.
        dest.writeParcelable(this.me, flags);
        dest.writeParcelable(this.nobody, flags);
    }

    public AssignedToStats() {
    }

    protected AssignedToStats(Parcel in) {
        this.me = in.readParcelable(Me.class.getClassLoader());
        this.nobody = in.readParcelable(Nobody.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssignedToStats> CREATOR = new Parcelable.Creator<AssignedToStats>() {
        @Override
        public AssignedToStats createFromParcel(Parcel source) {
            return new AssignedToStats(source);
        }

        @Override
        public AssignedToStats[] newArray(int size) {
            return new AssignedToStats[size];
        }
    };
}
