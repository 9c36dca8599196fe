/*
 * Holds a job data block's choice strings and external URL, copied from a Data response object,
 * storable in Realm and passable as a Parcelable. Each constructor starts choices as its own empty
 * list before filling it, and the parcel form writes and reads the list and then the URL in that
 * order.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.Data;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmData extends RealmObject implements Parcelable {

    private RealmList<String> choices;
    private String externalUrl;

    public RealmData(){
        choices = new RealmList<>();
    }

    /**
     * A null choices list from the response yields an empty list here rather than null.
     */
    RealmData(Data data){
        RealmList<String> choices = new RealmList<>();
        if(data.getChoices() != null)choices.addAll(data.getChoices());
        this.choices = choices;
        this.externalUrl = data.getExternal_url();
    }

    public RealmList<String> getChoices() {
        return choices;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.choices);
        dest.writeString(this.externalUrl);
    }

    /**
     * Creates a new list first, since readStringList fills an existing list rather than returning
     * one.
     */
    private RealmData(Parcel in) {
        this.choices = new RealmList<>();
        in.readStringList(this.choices);
        this.externalUrl = in.readString();
    }

    public static final Parcelable.Creator<RealmData> CREATOR = new Parcelable.Creator<RealmData>() {
        @Override
        public RealmData createFromParcel(Parcel source) {return new RealmData(source);}

        @Override
        public RealmData[] newArray(int size) {return new RealmData[size];}
    };
}
