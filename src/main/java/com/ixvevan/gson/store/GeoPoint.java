/*
 * Holds a store's location as Gson reads it from a GeoJSON point, and parcels it for Android.
 * writeToParcel sends type and then coordinates, and the Parcel constructor reads them back in
 * that order.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's location as a GeoJSON point: coordinates are [longitude, latitude].
 */
public class GeoPoint implements Parcelable {

    private String type;
    private List<Double> coordinates;

    /**
     * Index 0 is longitude and index 1 is latitude, so building a LatLng (latitude first) needs
     * the two swapped.
     */
    public List<Double> getCoordinates() {
        return coordinates;
    }

    @Override
    public String toString() {
        return "GeoPoint{type='" + type + "', coordinates=" + coordinates + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeList(this.coordinates);
    }

    public GeoPoint() {
    }

    protected GeoPoint(Parcel in) {
        this.type = in.readString();
        this.coordinates = new ArrayList<>();
        // readList appends into the given list, so a new ArrayList is made first; the Double class
        // loader lets it rebuild the values.
        in.readList(this.coordinates, Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {
        @Override
        public GeoPoint createFromParcel(Parcel source) {
            return new GeoPoint(source);
        }

        @Override
        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
