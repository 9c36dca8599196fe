/*
 * Holds one user record (names, contact details, profile, join and login dates, job count, photo
 * links and a staff flag) and flattens it to an Android Parcel and back. writeToParcel and the
 * private Parcel constructor walk the fields in one fixed order. Because that constructor is
 * private, other code can build an instance from a Parcel only through CREATOR. Each nullable
 * value gets its own encoding: strings through writeString, the Integer through writeValue, and
 * dates as a millisecond long with -1 as a marker.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.login.Profile;

import java.util.Date;

public class Atl implements Parcelable {

    private int id;
    private String first_name;
    private String last_name;
    private String full_name;
    private String email;
    private String username;
    private Profile profile;
    private Date date_joined;
    private Date last_login;
    private String phone_number;
    /**
     * Boxed so that an absent count stays null rather than becoming 0; writeValue and readValue
     * keep that null across a Parcel.
     */
    private Integer jobs_completed;
    private String photo_thumb_url;
    private String photo_medium_url;
    private boolean is_staff;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String full_name) {
        this.full_name = full_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Date getDateJoined() {
        return date_joined;
    }

    public void setDateJoined(Date date_joined) {
        this.date_joined = date_joined;
    }

    public Date getLastLogin() {
        return last_login;
    }

    public void setLastLogin(Date date) {
        this.last_login = date;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public Integer getJobsCompleted() {
        return jobs_completed;
    }

    public void setJobsCompleted(Integer jobs_completed) {
        this.jobs_completed = jobs_completed;
    }

    public String getPhotoThumbUrl() {
        return photo_thumb_url;
    }

    public void setPhotoThumbUrl(String photo_thumb_url) {
        this.photo_thumb_url = photo_thumb_url;
    }

    public String getPhotoMediumUrl() {
        return photo_medium_url;
    }

    public void setPhotoMediumUrl(String photo_medium_url) {
        this.photo_medium_url = photo_medium_url;
    }

    /**
     * Returns false when the flag was never set, because a primitive boolean defaults to false.
     */
    public boolean getIsStaff() {
        return is_staff;
    }

    public void setIsStaff(boolean is_staff) {
        this.is_staff = is_staff;
    }

    @Override
    public String toString() {
        // The label starts with a lowercase "atl", unlike the class name, so anyone searching log
        // output must use that spelling.
        return "atl{" +
                "id=" + id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", full_name='" + full_name + '\'' +
                ", email='" + email + '\'' +
                ", username='" + username + '\'' +
                ", profile=" + profile +
                ", date_joined=" + date_joined +
                ", last_login=" + last_login +
                ", phone_number='" + phone_number + '\'' +
                ", jobs_completed=" + jobs_completed +
                ", photo_thumb_url='" + photo_thumb_url + '\'' +
                ", photo_medium_url='" + photo_medium_url + '\'' +
                ", is_staff=" + is_staff +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in Atl(Parcel); adding, removing or moving a
        // field on one side without the other shifts every later read.
        dest.writeInt(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.full_name);
        dest.writeString(this.email);
        dest.writeString(this.username);
        // writeParcelable stores the object's class name with its contents, so the reader can
        // rebuild it using Profile's class loader; a null profile is recorded as null.
        dest.writeParcelable(this.profile, flags);
        // The Date object itself is not written, only its epoch milliseconds, with -1 standing for
        // null; for example, a date at 1,000 ms is written as 1000 and read back as new
        // Date(1000).
        dest.writeLong(this.date_joined != null ? this.date_joined.getTime() : -1);
        dest.writeLong(this.last_login != null ? this.last_login.getTime() : -1);
        dest.writeString(this.phone_number);
        dest.writeValue(this.jobs_completed);
        dest.writeString(this.photo_thumb_url);
        dest.writeString(this.photo_medium_url);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.is_staff ? (byte) 1 : (byte) 0);
    }

    public Atl() {
    }

    private Atl(Parcel in) {
        this.id = in.readInt();
        this.first_name = in.readString();
        this.last_name = in.readString();
        this.full_name = in.readString();
        this.email = in.readString();
        this.username = in.readString();
        this.profile = in.readParcelable(Profile.class.getClassLoader());
        long tmpDate_joined = in.readLong();
        // -1 is mapped back to null, matching the writer's marker; any other value becomes a Date
        // at that many milliseconds.
        this.date_joined = tmpDate_joined == -1 ? null : new Date(tmpDate_joined);
        long tmpLast_login = in.readLong();
        this.last_login = tmpLast_login == -1 ? null : new Date(tmpLast_login);
        this.phone_number = in.readString();
        // readValue returns an Object, so the cast recovers the Integer, or null if null was
        // written.
        this.jobs_completed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.photo_thumb_url = in.readString();
        this.photo_medium_url = in.readString();
        this.is_staff = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Atl> CREATOR = new Parcelable.Creator<Atl>() {
        @Override
        public Atl createFromParcel(Parcel source) {
            return new Atl(source);
        }

        @Override
        public Atl[] newArray(int size) {
            return new Atl[size];
        }
    };
}
