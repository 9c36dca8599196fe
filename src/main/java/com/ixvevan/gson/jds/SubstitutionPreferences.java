/*
 * Holds whether a customer allows substitutions and any instructions for them, read from JSON
 * through the allow and instructions keys and passed between Android components as a Parcel. The
 * private Parcel constructor and writeToParcel must agree on order: a byte for the flag, then the
 * instruction string.
 */
package com.ixvevan.gson.jds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubstitutionPreferences implements Parcelable {

    /**
     * Gson fills allow_substitutions from the allow key, and it stays false when that key is
     * absent.
     */
    @SerializedName("allow")
    private boolean allow_substitutions;
    @SerializedName("instructions")
    private String substitution_instructions;

    public SubstitutionPreferences() {
        super();
    }

    /**
     * Any nonzero byte reads as allowed, and writeToParcel only writes 1 or 0.
     */
    private SubstitutionPreferences(Parcel in) {
        allow_substitutions = in.readByte() != 0;
        substitution_instructions = in.readString();
    }

    public boolean isAllowSubstitutions() {
        return allow_substitutions;
    }

    public void setAllowSubstitutions(boolean p_allowSubstitutions) {
        allow_substitutions = p_allowSubstitutions;
    }

    public String getSubstitutionInstructions() {
        return substitution_instructions;
    }

    public void setSubstitutionInstructions(String p_substitutionInstructions) {
        substitution_instructions = p_substitutionInstructions;
    }

    /*
     * Change the String used to represent this class
     */
    @Override
    public String toString()
    {
        // The instructions are single-quoted, and null prints as 'null'.
        return "SubstitutionPreferences{" +
                "allow_substitutions=" + allow_substitutions +
                ", substitution_instructions='" + substitution_instructions + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte)(allow_substitutions ? 1 : 0));
        dest.writeString(substitution_instructions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared after the instance members, but it is still the static entry Android uses to
     * rebuild instances.
     */
    public static final Parcelable.Creator<SubstitutionPreferences> CREATOR = new Parcelable.Creator<SubstitutionPreferences>() {
        @Override
        public SubstitutionPreferences createFromParcel(Parcel source) {
            return new SubstitutionPreferences(source);
        }

        @Override
        public SubstitutionPreferences[] newArray(int size) {
            return new SubstitutionPreferences[size];
        }
    };
}
