/*
 * Keeps a note's id, description and note-type app-version text, copied from a parsed JobNote, and
 * lets it cross Android component boundaries as a Parcel. writeToParcel writes the three fields
 * and the private Parcel constructor reads them back in the same order, with CREATOR as the entry
 * point Android uses to rebuild the object.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.JobNote;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A note about a store or a job, shown before the work starts.
 */
public class RealmJobNote extends RealmObject implements Parcelable {

    @PrimaryKey
    private int id;

    private String description;
    private String noteTypeAppVersion;

    public RealmJobNote() {
    }

    /**
     * Package-private, so only code in this package converts a parsed note into a stored one.
     */
    RealmJobNote(JobNote note) {
        this.id = note.getId();
        this.description = note.getDescription();
        this.noteTypeAppVersion = note.getNote_type_app_version();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: adding, removing or reordering a write
        // here without the matching read shifts every later field.
        dest.writeInt(id);
        dest.writeString(description);
        dest.writeString(noteTypeAppVersion);
    }

    private RealmJobNote(Parcel in) {
        id = in.readInt();
        description = in.readString();
        noteTypeAppVersion = in.readString();
    }

    public static final Parcelable.Creator<RealmJobNote> CREATOR = new Parcelable.Creator<RealmJobNote>() {
        @Override
        public RealmJobNote createFromParcel(Parcel source) {return new RealmJobNote(source);}

        @Override
        public RealmJobNote[] newArray(int size) {return new RealmJobNote[size];}
    };
}
