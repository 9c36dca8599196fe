/*
 * Describes a team with an integer id, a team type string and two group channel strings. Gson
 * fills it, and it moves between components as a Parcelable. The nested TeamType enum turns the
 * raw team_type text into a constant, and turns that constant into a string resource id for its
 * title. writeToParcel and the private Parcel constructor keep one fixed field order.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.R;

public class Team implements Parcelable {

    private int id;
    private String team_type;
    private String sendbird_group_channel_url;
    private String sendbird_group_channel_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSendbirdGroupChannelUrl() {
        return sendbird_group_channel_url;
    }

    public void setSendbirdGroupChannelUrl(String sendbird_group_channel_url) {
        this.sendbird_group_channel_url = sendbird_group_channel_url;
    }

    public String getSendbirdGroupChannelName() {
        return sendbird_group_channel_name;
    }

    public void setSendbirdGroupChannelName(String sendbird_group_channel_name) {
        this.sendbird_group_channel_name = sendbird_group_channel_name;
    }

    public String getTeamType() {
        return team_type;
    }

    /**
     * Each constant holds the exact text that a team_type string is matched against. UNDEFINED is
     * also the fallback for any text that matches nothing.
     */
    public enum TeamType {
        DELIVERY("DELIVERY"),
        JYVE_ALONG("JYVE_ALONG"),
        UNDEFINED("Undefined");

        private final String text;

        TeamType(final String text) {
            this.text = text;
        }

        /**
         * Matches text against each constant's text without regard to case. For example,
         * "delivery" gives DELIVERY. Text that matches nothing gives UNDEFINED, and so does null,
         * because equalsIgnoreCase returns false for null.
         */
        public static TeamType fromString(final String text) {
            for (TeamType type : TeamType.values()) {
                if (type.text.equalsIgnoreCase(text)) {
                    return type;
                }
            }

            return UNDEFINED;
        }

        /**
         * UNDEFINED has no case in the switch, so it keeps the starting value 0 instead of a
         * resource id.
         */
        public int titleStringId() {
            int result = 0;

            switch (this) {
                case DELIVERY:
                    result = R.string.delivery;
                    break;

                case JYVE_ALONG:
                    result = R.string.skills_demo;
                    break;
            }

            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, team_type and the two channel strings in exactly this order.
        // Adding a field means adding it at the same position in both places.
        dest.writeInt(id);
        dest.writeString(team_type);
        dest.writeString(sendbird_group_channel_url);
        dest.writeString(sendbird_group_channel_name);
    }

    public Team() {}

    private Team(Parcel in) {
        this.id = in.readInt();
        this.team_type = in.readString();
        this.sendbird_group_channel_url = in.readString();
        this.sendbird_group_channel_name = in.readString();
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public String toString() {
        return "Team{" +
                "id=" + id +
                ", sendbird_group_channel_url='" + sendbird_group_channel_url + '\'' +
                ", sendbird_group_channel_name='" + sendbird_group_channel_name + '\'' +
                '}';
    }
}
