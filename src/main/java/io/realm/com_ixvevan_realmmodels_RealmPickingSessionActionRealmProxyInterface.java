/*
 * Declares getter and setter pairs for four Realm model fields. The identifier and the sync status
 * are Strings, and the completion time is a Date that can be null.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$action();
    public Date realmGet$dateCompleted();
    public String realmGet$syncStatusString();
    public void realmSet$id(String value);
    public void realmSet$action(String value);
    public void realmSet$dateCompleted(Date value);
    public void realmSet$syncStatusString(String value);
}
