/*
 * Holds a type string and a Properties object, bound to the JSON keys "type" and "properties" (the
 * capitalized field through SerializedName), and passes them between Android components as a
 * Parcelable. The private Parcel constructor must read type and then Properties, the same order
 * writeToParcel writes them, or the values would be misread.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CRS implements Parcelable {
    private String type;
    @SerializedName("properties")
    private Properties Properties;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Properties getProperties() {
        return Properties;
    }

    public void setProperties(Properties Properties) {
        this.Properties = Properties;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeParcelable(Properties, flags);
    }

    public static final Parcelable.Creator<CRS> CREATOR = new Parcelable.Creator<CRS>() {
        public CRS createFromParcel(Parcel in) {
            return new CRS(in);
        }

        public CRS[] newArray(int size) {
            return new CRS[size];
        }
    };

    private CRS(Parcel in) {
        type = in.readString();
        // readParcelable uses the Properties class loader to resolve the class name that
        // writeParcelable stored; a Properties that was null when written reads back as null.
        Properties = in.readParcelable(Properties.class.getClassLoader());
    }

    public CRS() {
        super();
    }

    public String toString() {
        return "crs{" +
                "type='" + type + '\'' +
                ", properties=" + Properties +
                '}';
    }
}
