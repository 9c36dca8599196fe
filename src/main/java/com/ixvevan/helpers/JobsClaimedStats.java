/*
 * Totals, in one pass over the given stores and their jobs, the jobs that are mine, not complete
 * and active: how many there are, their summed price and duration, and how many are urgent. It
 * also records the store count. All values are fixed at construction.
 */
package com.ixvevan.helpers;

import com.ixvevan.realmmodels.RealmJob;
import com.ixvevan.realmmodels.RealmStore;

import java.util.List;

public class JobsClaimedStats {
    private int numJobsReservedByMe;
    private int numberOfStores;
    private int timeReservedByMe;
    private double moneyReservedByMe;
    private int urgentReservedByMe;

    public JobsClaimedStats(List<RealmStore> stores) {
        this.numberOfStores = stores.size();
        for (RealmStore store : stores) {
            for (RealmJob job : store.getJobs()) {
                if (((job.isMine()) && (!job.isComplete()) && (job.isActive()))) {
                    this.numJobsReservedByMe = (1 + this.numJobsReservedByMe);
                    // The price is a string parsed as a double, so "12.50" adds 12.5. A
                    // non-numeric price throws NumberFormatException, and a null price throws
                    // NullPointerException.
                    this.moneyReservedByMe = (this.moneyReservedByMe + Double.parseDouble(job.getPrice()));
                    this.timeReservedByMe = (this.timeReservedByMe + job.getDuration());
                    // Adds 1 only for urgent jobs and leaves the count unchanged otherwise.
                    this.urgentReservedByMe = (job.isUrgent() ? (1 + 0 + this.urgentReservedByMe) : 0 + this.urgentReservedByMe);
                }
            }
        }
    }

    public int getNumJobsReservedByMe() {
        return this.numJobsReservedByMe;
    }

    public double getMoneyReservedByMe() {
        return this.moneyReservedByMe;
    }

    public int getTimeReservedByMe() {
        return this.timeReservedByMe;
    }

    public int getUrgentReservedByMe() {
        return this.urgentReservedByMe;
    }

    public int getNumberOfStores() {
        return this.numberOfStores;
    }
}
