/*
 * Holds one reference image of a task in Realm, built from a JSON object and passable between
 * Android components as a Parcelable.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import io.realm.RealmObject;

/**
 * A reference image of a task: its URL and caption.
 */
public class RealmReference extends RealmObject implements Parcelable {

    private String url;
    private String caption;

    public RealmReference() {
    }

    /**
     * Reads the "url" and "caption" keys; a missing key gives null.
     */
    public RealmReference(JSONObject json) {
        // isNull is true both for a missing key and for an explicit JSON null, so both store null;
        // any other value goes through optString, so a number is stored as its text.
        this.url = json.isNull("url") ? null : json.optString("url");
        this.caption = json.isNull("caption") ? null : json.optString("caption");
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them.
        dest.writeString(url);
        dest.writeString(caption);
    }

    private RealmReference(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    public static final Parcelable.Creator<RealmReference> CREATOR = new Parcelable.Creator<RealmReference>() {
        @Override
        public RealmReference createFromParcel(Parcel source) {return new RealmReference(source);}

        @Override
        public RealmReference[] newArray(int size) {return new RealmReference[size];}
    };
}
