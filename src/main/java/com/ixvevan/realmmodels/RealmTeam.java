/*
 * Keeps a job's team as a Realm row built from the parsed Team, and lets it pass between Android
 * components as a Parcelable. The stored type text is turned into a Team.TeamType again on each
 * call to getTitleStringId or isJyveAlongTeam.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.Team;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmTeamRealmProxyInterface;

/**
 * A job's chat team: url is its group channel url, type the team_type text.
 */
public class RealmTeam extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmTeamRealmProxyInterface {

    /**
     * The team id is the primary key, so at most one row exists per team.
     */
    @PrimaryKey
    private int id;

    private String url;
    private String name;
    /**
     * Raw team type text, parsed into Team.TeamType only when read.
     */
    private String type;

    public RealmTeam() {
    }

    /**
     * Package-private, so only code in this package builds rows from a parsed Team.
     */
    RealmTeam(Team team) {
        this.id = team.getId();
        this.url = team.getSendbirdGroupChannelUrl();
        this.name = team.getSendbirdGroupChannelName();
        this.type = team.getTeamType();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 0 for a team type without a title.
     */
    public int getTitleStringId() {
        return Team.TeamType.fromString(type).titleStringId();
    }

    public boolean isJyveAlongTeam() {
        return Team.TeamType.fromString(type) == Team.TeamType.JYVE_ALONG;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and read back in the same order by the private Parcel
        // constructor; changing one side without the other mixes up the values.
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(type);
    }

    private RealmTeam(Parcel in) {
        id = in.readInt();
        url = in.readString();
        name = in.readString();
        type = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild a RealmTeam from a Parcel; the
     * result is a plain object not attached to any Realm.
     */
    public static final Parcelable.Creator<RealmTeam> CREATOR = new Parcelable.Creator<RealmTeam>() {
        @Override
        public RealmTeam createFromParcel(Parcel source) {return new RealmTeam(source);}

        @Override
        public RealmTeam[] newArray(int size) {return new RealmTeam[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$url() { return url; }
    public void realmSet$url(String value) { this.url = value; }
    public String realmGet$name() { return name; }
    public void realmSet$name(String value) { this.name = value; }
    public String realmGet$type() { return type; }
    public void realmSet$type(String value) { this.type = value; }
}
