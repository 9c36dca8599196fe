/*
 * Holds a geometry, a type string and a Properties object, with the capitalized fields bound to
 * the JSON keys "geometry" and "properties" through SerializedName, and passes them between
 * Android components as a Parcelable. writeToParcel writes geometry, type and properties in that
 * order, and the private Parcel constructor reads them back in the same order, so the two must
 * change together. CREATOR is the static entry that Android uses to rebuild instances from a
 * parcel.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Features implements Parcelable {
    @SerializedName("geometry")
    private Geometry Geometry;
    private String type;
    @SerializedName("properties")
    private Properties Properties;

    public Geometry getGeometry() {
        return Geometry;
    }

    public void setGeometry(Geometry Geometry) {
        this.Geometry = Geometry;
    }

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
        // Nested objects go through writeParcelable together with their class names, so a null
        // field round-trips as null; flags are passed on unchanged.
        out.writeParcelable(Geometry, flags);
        out.writeString(type);
        out.writeParcelable(Properties, flags);
    }

    public static final Parcelable.Creator<Features> CREATOR = new Parcelable.Creator<Features>() {
        public Features createFromParcel(Parcel in) {
            return new Features(in);
        }

        public Features[] newArray(int size) {
            return new Features[size];
        }
    };

    private Features(Parcel in) {
        // Each readParcelable call uses the loader of its expected class to resolve the stored
        // class name.
        Geometry = in.readParcelable(Geometry.class.getClassLoader());
        type = in.readString();
        Properties = in.readParcelable(Properties.class.getClassLoader());
    }

    public Features() {
        super();
    }

    public String toString() {
        return "features{" +
                "geometry=" + Geometry +
                ", type='" + type + '\'' +
                ", properties=" + Properties +
                '}';
    }
}
