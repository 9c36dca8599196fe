/*
 * Requirement record with a name, an archive date, a URL, a numeric id, an invite-only flag and a
 * type string, each with a setter, and Parcelable so Android components can pass it along.
 * writeToParcel and the private Parcel constructor handle the six values in one fixed order (name,
 * date, url, id, flag, type), so the two must always be changed together.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LessonlyRequirements implements Parcelable {
    private String name;
    private Date archived_at;
    private String url;
    private int lessonly_id;
    private boolean invite_only;
    private String lessonly_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getArchived_at() {
        return archived_at;
    }

    public void setArchived_at(Date archived_at) {
        this.archived_at = archived_at;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLessonly_id() {
        return lessonly_id;
    }

    public void setLessonly_id(int lessonly_id) {
        this.lessonly_id = lessonly_id;
    }

    public boolean isInvite_only() {
        return invite_only;
    }

    public void setInvite_only(boolean invite_only) {
        this.invite_only = invite_only;
    }

    public String getLessonly_type() {
        return lessonly_type;
    }

    public void setLessonly_type(String lessonly_type) {
        this.lessonly_type = lessonly_type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        // writeLong cannot carry null, so a missing archived_at is written as -1 in place of its
        // epoch milliseconds, and the constructor maps -1 back to null.
        out.writeLong(archived_at != null ? archived_at.getTime() : -1);
        out.writeString(url);
        out.writeInt(lessonly_id);
        // The boolean is written as a single byte, 1 for true and 0 for false.
        out.writeByte((byte) (invite_only ? 1 : 0));
        out.writeString(lessonly_type);
    }

    /**
     * Android rebuilds instances through this static CREATOR; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<LessonlyRequirements> CREATOR = new Parcelable.Creator<LessonlyRequirements>() {
        public LessonlyRequirements createFromParcel(Parcel in) {
            return new LessonlyRequirements(in);
        }

        public LessonlyRequirements[] newArray(int size) {
            return new LessonlyRequirements[size];
        }
    };

    private LessonlyRequirements(Parcel in) {
        name = in.readString();
        // Reads the long that was written for the date: -1 becomes null, and any other value
        // becomes a Date at those milliseconds.
        long date = in.readLong();
        this.archived_at = date == -1 ? null : new Date(date);
        url = in.readString();
        lessonly_id = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        invite_only = in.readByte() != 0;
        lessonly_type = in.readString();
    }

    public LessonlyRequirements() {
        super();
    }

}
