/*
 * Keeps the name from a GeoJSON properties object so that Gson can fill it and Android can parcel
 * it. writeToParcel and the Parcel constructor carry only name, so any new field must be added to
 * both.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The properties of a GeoJSON crs or feature; only its name is kept.
 */
public class Properties implements Parcelable {

    private String name;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }

    public static final Parcelable.Creator<Properties> CREATOR = new Parcelable.Creator<Properties>() {
        public Properties createFromParcel(Parcel in) {
            return new Properties(in);
        }

        public Properties[] newArray(int size) {
            return new Properties[size];
        }
    };

    private Properties(Parcel in) {
        name = in.readString();
    }

    public Properties() {
    }

    /**
     * The name is printed inside quotes, so a null name shows as 'null'.
     */
    public String toString() {
        return "properties{name='" + name + "'}";
    }
}
