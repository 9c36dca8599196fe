/*
 * Holds a GeoJSON point that Gson fills from JSON and that Android can pass between components in
 * a Parcel. writeToParcel writes type and then coordinates, and the private Parcel constructor
 * reads them back in that same order, so the two methods must change together.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A GeoJSON point: type "Point" and coordinates [longitude, latitude].
 */
public class Geometry implements Parcelable {

    private String type;
    private List<Double> coordinates;

    public List<Double> getCoordinates() {
        return coordinates;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeList(coordinates);
    }

    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        public Geometry createFromParcel(Parcel in) {
            return new Geometry(in);
        }

        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };

    private Geometry(Parcel in) {
        type = in.readString();
        coordinates = new ArrayList<>();
        // readList fills the list it is given in place, so a new ArrayList is made first; the
        // Double class loader lets it rebuild the values.
        in.readList(coordinates, Double.class.getClassLoader());
    }

    public Geometry() {
    }

    public String toString() {
        return "geometry{type='" + type + "', coordinates=" + coordinates + '}';
    }
}
