/*
 * Holds one record with a name, an archive time string, a url, a numeric id, an invite-only flag
 * and a type string. Gson fills it, and it is passed between components as a Parcelable.
 * writeToParcel and the private Parcel constructor, reached through CREATOR, agree on a six-value
 * order: name, archived_at, url, lessonly_id, invite_only, lessonly_type.
 */
package com.ixvevan.gson.login;

import android.os.Parcel;
import android.os.Parcelable;

public class Lessonly implements Parcelable {

    private String name;
    /**
     * archived_at stays a plain string, and nothing here parses it as a date.
     */
    private String archived_at;
    private String url;
    /**
     * lessonly_id is a primitive int, so it stays 0 when the JSON has no matching key.
     */
    private int lessonly_id;
    private boolean invite_only;
    private String lessonly_type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArchivedAt() {
        return archived_at;
    }

    public void setArchivedAt(String archived_at) {
        this.archived_at = archived_at;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLessonlyId() {
        return lessonly_id;
    }

    public void setLessonlyId(int lessonly_id) {
        this.lessonly_id = lessonly_id;
    }

    public boolean isInviteOnly() {
        return invite_only;
    }

    public void setInviteOnly(boolean invite_only) {
        this.invite_only = invite_only;
    }

    public String getLessonlyType() {
        return lessonly_type;
    }

    public void setLessonlType(String lessonly_type) {
        this.lessonly_type = lessonly_type;
    }

    @Override
    public String toString() {
        return "lessonly{" +
                "name='" + name + '\'' +
                ", archived_at='" + archived_at + '\'' +
                ", url='" + url + '\'' +
                ", lessonly_id=" + lessonly_id +
                ", invite_only=" + invite_only +
                ", lessonly_type='" + lessonly_type + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(archived_at);
        dest.writeString(url);
        dest.writeInt(lessonly_id);
        // The boolean is stored as one byte, 1 for true and 0 for false. The constructor treats
        // any nonzero byte as true.
        dest.writeByte(invite_only ? (byte)1 : 0);
        dest.writeString(lessonly_type);
    }

    public Lessonly() {}

    /**
     * Reads the six values in the order writeToParcel wrote them. Reading out of order would shift
     * each later value into the wrong field or type.
     */
    private Lessonly(Parcel in) {
        this.name = in.readString();
        this.archived_at = in.readString();
        this.url = in.readString();
        this.lessonly_id = in.readInt();
        this.invite_only = in.readByte() != 0;
        this.lessonly_type = in.readString();
    }

    public static final Creator<Lessonly> CREATOR = new Creator<Lessonly>() {
        @Override
        public Lessonly createFromParcel(Parcel source) {
            return new Lessonly(source);
        }

        @Override
        public Lessonly[] newArray(int size) {
            return new Lessonly[size];
        }
    };

}
