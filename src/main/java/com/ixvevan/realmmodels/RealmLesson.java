/*
 * Holds one lesson requirement copied from the server's LessonlyRequirements reply and stored by
 * Realm, and lets it travel between Android components as a Parcelable through writeToParcel and
 * the CREATOR below.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.LessonlyRequirements;

import io.realm.RealmObject;

/**
 * A lesson to take before a job can be claimed, opened at its URL.
 */
public class RealmLesson extends RealmObject implements Parcelable {

    private int lessonlyId;
    private String name;
    private String url;
    private String type;

    public RealmLesson() {
    }

    /**
     * Package-private, so lessons are built from server data only by code in this package; each
     * field is copied unchanged.
     */
    RealmLesson(LessonlyRequirements lesson) {
        this.lessonlyId = lesson.getLessonly_id();
        this.name = lesson.getName();
        this.url = lesson.getUrl();
        this.type = lesson.getLessonly_type();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them, so adding a
        // field means changing both.
        dest.writeInt(lessonlyId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(type);
    }

    private RealmLesson(Parcel in) {
        lessonlyId = in.readInt();
        name = in.readString();
        url = in.readString();
        type = in.readString();
    }

    public static final Parcelable.Creator<RealmLesson> CREATOR = new Parcelable.Creator<RealmLesson>() {
        @Override
        public RealmLesson createFromParcel(Parcel source) {return new RealmLesson(source);}

        @Override
        public RealmLesson[] newArray(int size) {return new RealmLesson[size];}
    };
}
