/*
 * Stores a job requirement taken from a parsed JobRequirement and lets it travel through Parcels.
 * The converting constructor copies the plain fields and moves the fulfillment dates into
 * dateAchieved and invitedAt. It turns each nested requirement into its own object with the same
 * constructor, so whole trees of requirements are built at once, and counts the unachieved direct
 * children into remainingTaskCount. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with nested requirements going through CREATOR. The
 * realmGet$/realmSet$ methods read and assign the fields directly.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.JobRequirement;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface;

/**
 * A credential a job asks for. It is fulfilled once achieved; requirements lists the ids of the
 * credentials it is made of, requirementsFull those that came as whole objects.
 */
public class RealmJobRequirement extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface {

    /**
     * Constant names must match the stored type text exactly, because getType compares against
     * name().
     */
    public enum JobRequirementType {
        certification,
        achievement,
        lessonly
    }

    @PrimaryKey
    private int id;

    private String name;
    private String description;
    private String icon;
    private int estimatedCompletionTime;
    private RealmList<Integer> requirements;
    private RealmList<RealmJobRequirement> requirementsFull;
    /**
     * Kept as raw text; getType maps it to the enum.
     */
    private String type;
    private boolean isGrantedFromJyveAlong;
    private RealmLesson lessonly;
    private String url;
    /**
     * How many of requirementsFull are not achieved yet.
     */
    private int remainingTaskCount;
    private Date dateAchieved;
    private Date invitedAt;
    private boolean inviteOnly;
    private Date archivedAt;

    public RealmJobRequirement() {
    }

    public RealmJobRequirement(JobRequirement requirement) {
        this.id = requirement.getId();
        this.name = requirement.getName();
        this.description = requirement.getDescription();
        this.icon = requirement.getIcon();
        this.estimatedCompletionTime = requirement.getEstimatedCompletionTime();
        this.type = requirement.getType();
        this.isGrantedFromJyveAlong = requirement.isGrantedFromJyveAlong();
        this.url = requirement.getUrl();
        this.inviteOnly = requirement.isInvite_only();
        this.archivedAt = requirement.getArchivedAt();
        // With no lesson in the source the field stays null, which writeParcelable and
        // readParcelable both carry through.
        if (requirement.getLessonly() != null) this.lessonly = new RealmLesson(requirement.getLessonly());
        // Without a fulfillment both dates stay null, so isFulfilled returns false.
        if (requirement.getFulfillment() != null) {
            this.dateAchieved = requirement.getFulfillment().getAchieved_at();
            this.invitedAt = requirement.getFulfillment().getInvited_at();
        }
        // Both lists are non-null after this constructor, even when the source lists are null, so
        // callers can iterate them without checks.
        this.requirements = new RealmList<>();
        if (requirement.getRequirements() != null) this.requirements.addAll(requirement.getRequirements());
        this.requirementsFull = new RealmList<>();
        if (requirement.getRequirementsFull() != null) {
            // Example: three nested requirements where only one has an achieved date give
            // remainingTaskCount 2. Only direct children are counted; each child computes its own
            // count for its own children.
            for (JobRequirement full : requirement.getRequirementsFull()) {
                RealmJobRequirement realmFull = new RealmJobRequirement(full);
                requirementsFull.add(realmFull);
                if (!realmFull.isFulfilled()) remainingTaskCount++;
            }
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<Integer> getRequirements() {
        return requirements;
    }

    public RealmList<RealmJobRequirement> getRequirementsFull() {
        return requirementsFull;
    }

    /**
     * Null for a type text that is none of the three.
     */
    public JobRequirementType getType() {
        // A loop instead of valueOf, so a null or unknown type returns null rather than throwing;
        // equals(null) is false for every constant.
        for (JobRequirementType t : JobRequirementType.values()) {
            if (t.name().equals(type)) return t;
        }
        return null;
    }

    public RealmLesson getLessonly() {
        return lessonly;
    }

    public Date getArchivedAt() {
        return archivedAt;
    }

    /**
     * Only dateAchieved decides this; invitedAt and inviteOnly have no effect.
     */
    public boolean isFulfilled() {
        return dateAchieved != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeInt(estimatedCompletionTime);
        // writeList tags each Integer with its type, which is why the reading side passes a class
        // loader.
        dest.writeList(requirements);
        // Each nested requirement is written by its own writeToParcel, so the whole tree goes into
        // the parcel.
        dest.writeTypedList(requirementsFull);
        dest.writeString(type);
        // Booleans go out as a byte, 1 or 0, and come back as true for any nonzero byte.
        dest.writeByte((byte) (isGrantedFromJyveAlong ? 1 : 0));
        dest.writeParcelable(lessonly, flags);
        dest.writeString(url);
        dest.writeInt(remainingTaskCount);
        // writeValue accepts null, so absent dates come back as null from readValue.
        dest.writeValue(dateAchieved);
        dest.writeValue(invitedAt);
        dest.writeByte((byte) (inviteOnly ? 1 : 0));
        dest.writeValue(archivedAt);
    }

    private RealmJobRequirement(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        icon = in.readString();
        estimatedCompletionTime = in.readInt();
        // The list is created first because readList and readTypedList fill an existing list
        // instead of returning a new one.
        requirements = new RealmList<>();
        in.readList(requirements, Integer.class.getClassLoader());
        requirementsFull = new RealmList<>();
        // Each element is rebuilt through CREATOR, which calls this constructor again for every
        // nested level.
        in.readTypedList(requirementsFull, CREATOR);
        type = in.readString();
        isGrantedFromJyveAlong = in.readByte() != 0;
        lessonly = in.readParcelable(RealmLesson.class.getClassLoader());
        url = in.readString();
        remainingTaskCount = in.readInt();
        dateAchieved = (Date) in.readValue(Date.class.getClassLoader());
        invitedAt = (Date) in.readValue(Date.class.getClassLoader());
        inviteOnly = in.readByte() != 0;
        archivedAt = (Date) in.readValue(Date.class.getClassLoader());
    }

    /**
     * The entry point Android uses to rebuild requirements, both at the top level and for nested
     * lists.
     */
    public static final Parcelable.Creator<RealmJobRequirement> CREATOR = new Parcelable.Creator<RealmJobRequirement>() {
        @Override
        public RealmJobRequirement createFromParcel(Parcel source) {return new RealmJobRequirement(source);}

        @Override
        public RealmJobRequirement[] newArray(int size) {return new RealmJobRequirement[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$name() { return name; }
    public void realmSet$name(String value) { this.name = value; }
    public String realmGet$description() { return description; }
    public void realmSet$description(String value) { this.description = value; }
    public String realmGet$icon() { return icon; }
    public void realmSet$icon(String value) { this.icon = value; }
    public int realmGet$estimatedCompletionTime() { return estimatedCompletionTime; }
    public void realmSet$estimatedCompletionTime(int value) { this.estimatedCompletionTime = value; }
    public RealmList<Integer> realmGet$requirements() { return requirements; }
    /**
     * Stores the given list itself rather than a copy, so later changes to that list show up here.
     */
    public void realmSet$requirements(RealmList<Integer> value) { this.requirements = value; }
    public RealmList<RealmJobRequirement> realmGet$requirementsFull() { return requirementsFull; }
    public void realmSet$requirementsFull(RealmList<RealmJobRequirement> value) { this.requirementsFull = value; }
    public String realmGet$type() { return type; }
    public void realmSet$type(String value) { this.type = value; }
    public boolean realmGet$isGrantedFromJyveAlong() { return isGrantedFromJyveAlong; }
    public void realmSet$isGrantedFromJyveAlong(boolean value) { this.isGrantedFromJyveAlong = value; }
    public RealmLesson realmGet$lessonly() { return lessonly; }
    public void realmSet$lessonly(RealmLesson value) { this.lessonly = value; }
    public String realmGet$url() { return url; }
    public void realmSet$url(String value) { this.url = value; }
    public int realmGet$remainingTaskCount() { return remainingTaskCount; }
    public void realmSet$remainingTaskCount(int value) { this.remainingTaskCount = value; }
    public Date realmGet$dateAchieved() { return dateAchieved; }
    public void realmSet$dateAchieved(Date value) { this.dateAchieved = value; }
    public Date realmGet$invitedAt() { return invitedAt; }
    public void realmSet$invitedAt(Date value) { this.invitedAt = value; }
    public boolean realmGet$inviteOnly() { return inviteOnly; }
    public void realmSet$inviteOnly(boolean value) { this.inviteOnly = value; }
    public Date realmGet$archivedAt() { return archivedAt; }
    public void realmSet$archivedAt(Date value) { this.archivedAt = value; }
}
