/*
 * Stores one repair type from the server's RepairType reply in Realm, keyed by its id, and lets it
 * travel between Android components as a Parcelable. The payout stays as text, so any arithmetic
 * on it is left to callers, and getFormattedTitle builds a one-line title from category and name.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.RepairType;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A repair a job pays for. The payout per repair is decimal text.
 */
public class RealmRepairType extends RealmObject implements Parcelable {

    @PrimaryKey
    private int id;

    private String name;
    private String category;
    private String description;
    private String payout;

    public RealmRepairType() {
    }

    /**
     * Package-private: built from server data by code in this package, copying each field
     * unchanged.
     */
    RealmRepairType(RepairType repairType) {
        this.id = repairType.getId();
        this.name = repairType.getName();
        this.category = repairType.getCategory();
        this.description = repairType.getDescription();
        this.payout = repairType.getPayout();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPayout() {
        return payout;
    }

    /**
     * "category: name", or the name alone when there is no category.
     */
    public String getFormattedTitle() {
        // Example: category "Plumbing" and name "Sink" give "Plumbing: Sink"; a null or empty
        // category gives "Sink".
        return category == null || category.isEmpty() ? name : category + ": " + name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: id first as an int, then the four
        // strings.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(payout);
    }

    private RealmRepairType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        category = in.readString();
        description = in.readString();
        payout = in.readString();
    }

    public static final Parcelable.Creator<RealmRepairType> CREATOR = new Parcelable.Creator<RealmRepairType>() {
        @Override
        public RealmRepairType createFromParcel(Parcel source) {return new RealmRepairType(source);}

        @Override
        public RealmRepairType[] newArray(int size) {return new RealmRepairType[size];}
    };
}
