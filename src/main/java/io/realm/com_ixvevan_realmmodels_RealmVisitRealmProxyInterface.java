/*
 * A visit record: an int id and three boolean flags for staging area, order audit and shared
 * handoff. Each flag is false until set.
 */
package io.realm;

public interface com_ixvevan_realmmodels_RealmVisitRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public boolean realmGet$stagingAreaEnabled();
    public void realmSet$stagingAreaEnabled(boolean value);
    public boolean realmGet$orderAuditEnabled();
    public void realmSet$orderAuditEnabled(boolean value);
    public boolean realmGet$sharedHandoffEnabled();
    public void realmSet$sharedHandoffEnabled(boolean value);
}
