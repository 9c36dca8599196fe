/*
 * Get and set pairs for a stats record keyed by a String id. The payout is stored as text. The
 * job, urgent-job and claimable counts are ints and cannot be null. The estimated duration and the
 * earliest claimable date are boxed and may be null.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmStatsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$payout();
    public void realmSet$payout(String value);
    public int realmGet$jobCount();
    public void realmSet$jobCount(int value);
    public int realmGet$urgentJobCount();
    public void realmSet$urgentJobCount(int value);
    public Double realmGet$estimatedDuration();
    public void realmSet$estimatedDuration(Double value);
    public int realmGet$claimableCount();
    public void realmSet$claimableCount(int value);
    public Date realmGet$earliestClaimableDate();
    public void realmSet$earliestClaimableDate(Date value);
}
