/*
 * Declares a realmGet$/realmSet$ pair for each stored field of one Realm model record, with the
 * same type for a field's getter and setter.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmOnboardingStepRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$title();
    public String realmGet$summary();
    public String realmGet$type();
    public String realmGet$url();
    public boolean realmGet$canComplete();
    public boolean realmGet$hasAction();
    /**
     * The two Date fields are object types, so either can be null, unlike the primitive boolean
     * flags above.
     */
    public Date realmGet$scheduledAt();
    public Date realmGet$completedAt();
    public void realmSet$id(int value);
    public void realmSet$title(String value);
    public void realmSet$summary(String value);
    public void realmSet$type(String value);
    public void realmSet$url(String value);
    public void realmSet$canComplete(boolean value);
    public void realmSet$hasAction(boolean value);
    public void realmSet$scheduledAt(Date value);
    public void realmSet$completedAt(Date value);
}
