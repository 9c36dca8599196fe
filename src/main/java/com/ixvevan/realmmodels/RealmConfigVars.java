/*
 * Stores the login configuration values in Realm as a single row whose primary key is always 1, so
 * every copy built from a ConfigVars targets the same record. Scalar values are copied directly.
 * Each list is copied into a RealmList only when the source list is non-null, so its getter
 * returns null rather than an empty list when the server sent none.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.login.ConfigVars;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmConfigVars extends RealmObject {

    /**
     * Set to 1 by the ConfigVars constructor, making this a one-row table.
     */
    @PrimaryKey
    private int id;

    private RealmList<String> tshirtSizes;
    private RealmList<String> unclaimChoices;
    /**
     * Filled from getUnclaimChoicesLessThan12 in the constructor.
     */
    private RealmList<String> unclaimChoicesWithin12;
    private RealmList<String> unclaimChoicesAfterStart;
    private String missionControlPhoneNumber;
    private double expiredJobGracePeriod;
    private String skillsHubHomepage;
    private String skillsDemoPrepContent;

    /**
     * Realm needs a no-argument constructor; fields built this way stay at their defaults, with
     * the lists null.
     */
    public RealmConfigVars() {
    }

    public RealmConfigVars(ConfigVars vars) {
        this.id = 1;
        this.missionControlPhoneNumber = vars.getMissionControlPhoneNumber();
        this.expiredJobGracePeriod = vars.getExpiredJobGracePeriod();
        this.skillsDemoPrepContent = vars.getSkillsDemoPrepContent();
        this.skillsHubHomepage = vars.getSkillsHubHomepage();

        // A null source list leaves the field null, so callers of the list getters must check for
        // null.
        if(vars.getUnclaimChoices()!=null) {
            this.unclaimChoices = new RealmList<>();
            this.unclaimChoices.addAll(vars.getUnclaimChoices());
        }
        if(vars.getUnclaimChoicesLessThan12()!=null){
            this.unclaimChoicesWithin12 = new RealmList<>();
            this.unclaimChoicesWithin12.addAll(vars.getUnclaimChoicesLessThan12());
        }
        if(vars.getUnclaimChoicesAfterStart()!=null){
            this.unclaimChoicesAfterStart = new RealmList<>();
            this.unclaimChoicesAfterStart.addAll(vars.getUnclaimChoicesAfterStart());
        }
        if(vars.getTshirtSizes()!=null) {
            this.tshirtSizes = new RealmList<>();
            this.tshirtSizes.addAll(vars.getTshirtSizes());
        }
    }

    public String getMissionControlPhoneNumber() {
        return missionControlPhoneNumber;
    }

    public RealmList<String> getUnclaimChoices() {
        return unclaimChoices;
    }

    public RealmList<String> getUnclaimChoicesWithin12() {
        return unclaimChoicesWithin12;
    }

    public RealmList<String> getUnclaimChoicesAfterStart() {
        return unclaimChoicesAfterStart;
    }

    public RealmList<String> getTshirtSizes() {
        return tshirtSizes;
    }

    public double getExpiredJobGracePeriod() {
        return expiredJobGracePeriod;
    }

    public String getSkillsHubHomepage() {
        return skillsHubHomepage;
    }

    public String getSkillsDemoPrepContent() {
        return skillsDemoPrepContent;
    }
}
