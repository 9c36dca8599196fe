/*
 * Stores one job's case counts in Realm, copied from a CaseCounts response object and keyed by the
 * job id. The same fields travel between components through Parcelable, written and read back in
 * one fixed order. Helper methods turn each count into display text, showing "-" where a count is
 * missing, and report whether only one case category is present.
 */
package com.ixvevan.realmmodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.R;
import com.ixvevan.gson.job.CaseCounts;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCaseCounts extends RealmObject implements Parcelable {

    /**
     * Holds the job id passed to the constructor, not an id taken from the counts, so there is one
     * row per job.
     */
    @PrimaryKey
    private String id;

    /**
     * Counts are boxed so a missing value stays null and stays distinct from zero; the string
     * helpers show null as "-".
     */
    private Integer total;
    private Integer dairyFrozen;
    private Integer dairy;
    private Integer frozen;
    private Integer grocery;
    private Integer repacks;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public RealmCaseCounts(){}

    public RealmCaseCounts(CaseCounts caseCounts, String jobId){
        this.id = jobId;
        this.total = caseCounts.getTotal();
        this.dairyFrozen = caseCounts.getDairyfrozen();
        this.dairy = caseCounts.getDairy();
        this.frozen = caseCounts.getFrozen();
        this.grocery = caseCounts.getGrocery();
        this.repacks = caseCounts.getRepacks();
    }

    /**
     * Counts the categories whose value is non-null and above zero, leaving total out. For
     * example, frozen 3, dairy 0 and grocery null give one category, so the result is true; with
     * every category null the count is 0, so the result is false.
     */
    public boolean isOnlyOneType(){
        int typeCounts = 0;
        if(getFrozen() != null && getFrozen() > 0)
            typeCounts++;
        if(getDairy() != null && getDairy() > 0)
            typeCounts++;
        if(getDairyFrozen() != null && getDairyFrozen() > 0)
            typeCounts++;
        if(getGrocery() != null && getGrocery() > 0)
            typeCounts++;
        if(getRepacks() != null && getRepacks() > 0)
            typeCounts++;
        return typeCounts == 1;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getDairyFrozen() {
        return dairyFrozen;
    }

    public Integer getDairy() {
        return dairy;
    }

    public Integer getFrozen() {
        return frozen;
    }

    public Integer getGrocery() {
        return grocery;
    }

    public Integer getRepacks() {
        return repacks;
    }

    /**
     * Formats total through the num_cases string resource; a null total or a null context both
     * give "-" instead of the formatted text.
     */
    public String getTotalString(Context context){
        if(total == null || context == null) return "-";
        return context.getString(R.string.num_cases, total);
    }

    public String getDairyFrozenString(){
        if(dairyFrozen == null) return "-";
        return String.valueOf(dairyFrozen);
    }

    public String getDairyString(){
        if(dairy == null) return "-";
        return String.valueOf(dairy);
    }

    public String getFrozenString(){
        if(frozen == null) return "-";
        return String.valueOf(frozen);
    }

    public String getGroceryString(){
        if(grocery == null) return "-";
        return String.valueOf(grocery);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. writeValue is used
        // instead of writeInt so that null counts survive the round trip.
        dest.writeString(this.id);
        dest.writeValue(this.total);
        dest.writeValue(this.dairyFrozen);
        dest.writeValue(this.dairy);
        dest.writeValue(this.frozen);
        dest.writeValue(this.grocery);
        dest.writeValue(this.repacks);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the casts rely on that
     * order.
     */
    protected RealmCaseCounts(Parcel in) {
        this.id = in.readString();
        this.total = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dairyFrozen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dairy = (Integer) in.readValue(Integer.class.getClassLoader());
        this.frozen = (Integer) in.readValue(Integer.class.getClassLoader());
        this.grocery = (Integer) in.readValue(Integer.class.getClassLoader());
        this.repacks = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<RealmCaseCounts> CREATOR = new Parcelable.Creator<RealmCaseCounts>() {
        @Override
        public RealmCaseCounts createFromParcel(Parcel source) {return new RealmCaseCounts(source);}

        @Override
        public RealmCaseCounts[] newArray(int size) {return new RealmCaseCounts[size];}
    };
}
