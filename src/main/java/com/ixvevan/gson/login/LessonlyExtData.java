/*
 * Pairs an external source string with an external uid string. Gson reads it, and it is carried as
 * a Parcelable. Profile nests it inside its own parcel through writeParcelable.
 */
package com.ixvevan.gson.login;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonlyExtData implements Parcelable {

    private String ext_source;
    private String ext_uid;

    public String getExt_source() {
        return ext_source;
    }

    public void setExt_source(String ext_source) {
        this.ext_source = ext_source;
    }

    public String getExt_uid() {
        return ext_uid;
    }

    public void setExt_uid(String ext_uid) {
        this.ext_uid = ext_uid;
    }

    @Override
    public String toString() {
        return "lessonly_ext_data{" +
                "ext_source='" + ext_source + '\'' +
                ", ext_uid='" + ext_uid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ext_source is written before ext_uid, and the constructor reads them back in that same
        // order.
        dest.writeString(ext_source);
        dest.writeString(ext_uid);
    }

    public LessonlyExtData() {}

    /**
     * Either string may be null, and a null written to the Parcel reads back as null.
     */
    private LessonlyExtData(Parcel in) {
        ext_source = in.readString();
        ext_uid = in.readString();
    }

    public static final Creator<LessonlyExtData> CREATOR = new Creator<LessonlyExtData>() {
        @Override
        public LessonlyExtData createFromParcel(Parcel source) {
            return new LessonlyExtData(source);
        }

        @Override
        public LessonlyExtData[] newArray(int size) {
            return new LessonlyExtData[size];
        }
    };
}
