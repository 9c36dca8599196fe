/*
 * Mutable holder of three optional timestamps for a requirement, named achieved, updated and
 * invited, each null until set. The getters and setters store and return the Date references as
 * they are.
 */
package com.ixvevan.gson.job;

import java.util.Date;

public class JobRequirementFulfillment {
    private Date achieved_at;
    private Date updated_at;
    private Date invited_at;

    public Date getAchieved_at() {
        return achieved_at;
    }

    public void setAchieved_at(Date achieved_at) {
        this.achieved_at = achieved_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public Date getInvited_at() {
        return invited_at;
    }

    public void setInvited_at(Date invited_at) {
        this.invited_at = invited_at;
    }

    /**
     * Prints each Date with its default toString, and a null one as the text null.
     */
    public String toString() {
        return "JobRequirementFulfillment{" +
                "achieved_at=" + achieved_at +
                ", updated_at=" + updated_at +
                ", invited_at=" + invited_at +
                '}';
    }

}
