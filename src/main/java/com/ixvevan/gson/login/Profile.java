/*
 * Holds a profile that arrives as JSON and moves it between Android components as a Parcelable. It
 * covers counts, address and contact strings, photo urls, flags, a nested LessonlyExtData, status,
 * timezone and a primary area. Gson fills the fields by their snake_case names, and the bean-style
 * getters and setters expose them in camelCase. writeToParcel and the protected Parcel constructor
 * share one fixed order of 21 values, which includes the nested LessonlyExtData written with
 * writeParcelable. Some fields, such as the first-login flag and decertified_at, have only
 * getters.
 */
package com.ixvevan.gson.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Profile implements Parcelable {

    /**
     * This is a plain string because status holds the raw JSON text, so a check against it must
     * compare with getStatus().
     */
    public static final String STATUS_PENDING_ACTIVATION = "pending_activation";

    /**
     * This field has no setter here. Its value comes from deserialization and is read through
     * is_jyver_app_first_time_login().
     */
    private boolean is_jyver_app_first_time_login;
    private int achievement_count;
    private String address;
    private String city;
    private int certification_count;
    private int completed_job_count;
    private String postal_code;
    private String phone_number;
    private String photo_thumb_url;
    private String photo_medium_url;
    private String photo_original_url;
    private String state;
    private String tshirt_size;
    private boolean force_password_change;
    private boolean ignore_requirements;
    private String lessonly_uid;
    private boolean unclaim_job_notifications_enabled;
    private String timezone;
    private String status;
    /**
     * Like the first-login flag, decertified_at has only a getter. Gson turns the JSON value into
     * a Date, and a missing key leaves the field null.
     */
    private Date decertified_at;

    /**
     * The annotation names the same key that the field would get by default, so the mapping does
     * not change. It also keeps that key fixed if the field is renamed.
     */
    @SerializedName("lessonly_ext_data")
    private LessonlyExtData lessonly_ext_data;

    /**
     * Gson builds Profile through the public no-argument constructor, so these initializers run
     * first. When the JSON lacks these keys, the values stay as set: primary_area_id is 0 and
     * primary_area_name is empty.
     */
    private int primary_area_id = 0;
    private String primary_area_name = "";

    public Profile() {}

    public int getAchievementCount() {
        return achievement_count;
    }

    public void setAchievementCount(int achievement_count) {
        this.achievement_count = achievement_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCertificationCount() {
        return certification_count;
    }

    public void setCertificationCount(int certification_count) {
        this.certification_count = certification_count;
    }

    public int getCompletedJobCount() {
        return completed_job_count;
    }

    public void setCompletedJobCount(int completed_job_count) {
        this.completed_job_count = completed_job_count;
    }

    public String getPostalCode() {
        return postal_code;
    }

    public void setPostalCode(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getPhotoOriginalUrl() {
        return photo_original_url;
    }

    public void setPhotoOriginalUrl(String photo_original_url) {
        this.photo_original_url = photo_original_url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTshirtSize() {
        return tshirt_size;
    }

    public void setTshirtSize(String tshirt_size) {
        this.tshirt_size = tshirt_size;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    public boolean isForcePasswordChange() {
        return force_password_change;
    }

    public void setForcePasswordChange(boolean force_password_change) {
        this.force_password_change = force_password_change;
    }

    public boolean isIgnoreRequirements() {
        return ignore_requirements;
    }

    public void setIgnoreRequirements(boolean ignore_requirements) {
        this.ignore_requirements = ignore_requirements;
    }

    public String getLessonlyUid() {
        return lessonly_uid;
    }

    public void setLessonlyUid(String lessonly_uid) {
        this.lessonly_uid = lessonly_uid;
    }

    public LessonlyExtData getLessonlyExtData() {
        return lessonly_ext_data;
    }

    public void setLessonlyExtData(LessonlyExtData lessonly_ext_data) {
        this.lessonly_ext_data = lessonly_ext_data;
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
     * The getter and setter leave out the word enabled, but they still read and write
     * unclaim_job_notifications_enabled.
     */
    public boolean isUnclaimJobNotification() {
        return unclaim_job_notifications_enabled;
    }

    public void setUnclaimJobNotification(boolean unclaim_job_notification) {
        this.unclaim_job_notifications_enabled = unclaim_job_notification;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns 0 when no primary area came from the JSON, because of the field initializer.
     */
    public int getPrimaryAreaId() {
        return primary_area_id;
    }

    public void setPrimaryAreaId(int primary_area_id) {
        this.primary_area_id = primary_area_id;
    }

    public String getPrimaryAreaName() {
        return primary_area_name;
    }

    public void setPrimaryAreaName(String primary_area_name) {
        this.primary_area_name = primary_area_name;
    }

    public boolean is_jyver_app_first_time_login() {
        return is_jyver_app_first_time_login;
    }

    public Date getDecertified_at() {
        return decertified_at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 values. Ints and strings are written as they are, and the three booleans are
     * written as bytes, 1 or 0. lessonly_ext_data goes through writeParcelable, which also accepts
     * a null object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(achievement_count);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeInt(certification_count);
        dest.writeInt(completed_job_count);
        dest.writeByte(force_password_change ? (byte)1 : 0);
        dest.writeByte(ignore_requirements ? (byte)1 : 0);
        dest.writeString(lessonly_uid);
        // The nested object's own writeToParcel runs at this point and writes ext_source, then
        // ext_uid, inside this same stream.
        dest.writeParcelable(lessonly_ext_data, flags);
        dest.writeString(phone_number);
        dest.writeString(postal_code);
        dest.writeString(photo_thumb_url);
        dest.writeString(photo_medium_url);
        dest.writeString(photo_original_url);
        dest.writeString(state);
        dest.writeString(tshirt_size);
        dest.writeByte(unclaim_job_notifications_enabled ? (byte)1 : 0);
        dest.writeString(timezone);
        dest.writeString(status);
        dest.writeInt(primary_area_id);
        dest.writeString(primary_area_name);
    }

    /**
     * Must read exactly the sequence that writeToParcel wrote. For example, swapping the city read
     * with the certification_count read would take an int from a string slot and misalign every
     * value after it.
     */
    protected Profile(Parcel in) {
        achievement_count = in.readInt();
        address = in.readString();
        city = in.readString();
        certification_count = in.readInt();
        completed_job_count = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 written for true.
        force_password_change = in.readByte() != 0;
        ignore_requirements = in.readByte() != 0;
        lessonly_uid = in.readString();
        // The LessonlyExtData class loader lets the parcel find the nested type's CREATOR. A null
        // that was written comes back as null.
        lessonly_ext_data = in.readParcelable(LessonlyExtData.class.getClassLoader());
        phone_number = in.readString();
        postal_code = in.readString();
        photo_thumb_url = in.readString();
        photo_medium_url = in.readString();
        photo_original_url = in.readString();
        state = in.readString();
        tshirt_size = in.readString();
        unclaim_job_notifications_enabled = in.readByte() != 0;
        timezone = in.readString();
        status = in.readString();
        primary_area_id = in.readInt();
        primary_area_name = in.readString();
    }

    /**
     * CREATOR is the static field that Android looks up to rebuild Profile objects and arrays from
     * a Parcel.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Lists the fields in the same order that writeToParcel writes them, with strings in quotes.
     * The nested LessonlyExtData appears through its own toString.
     */
    @Override
    public String toString() {
        return "Profile{" +
                "achievement_count=" + achievement_count +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", certification_count=" + certification_count +
                ", completed_job_count=" + completed_job_count +
                ", force_password_change=" + force_password_change +
                ", ignore_requirements=" + ignore_requirements +
                ", lessonly_uid='" + lessonly_uid + '\'' +
                ", lessonly_ext_data=" + lessonly_ext_data +
                ", phone_number='" + phone_number + '\'' +
                ", postal_code='" + postal_code + '\'' +
                ", photo_thumb_url='" + photo_thumb_url + '\'' +
                ", photo_medium_url='" + photo_medium_url + '\'' +
                ", photo_original_url='" + photo_original_url + '\'' +
                ", state='" + state + '\'' +
                ", tshirt_size='" + tshirt_size + '\'' +
                ", unclaim_job_notifications_enabled=" + unclaim_job_notifications_enabled +
                ", timezone='" + timezone + '\'' +
                ", status='" + status + '\'' +
                ", primaryAreaId=" + primary_area_id +
                ", primaryAreaName='" + primary_area_name + '\'' +
                '}';
    }
}
