/*
 * Defines paired accessors for one Realm model's persisted fields. Each realmGet$ method has a
 * realmSet$ counterpart taking the same type, so a value written through one setter is read back
 * through the getter of the same name.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmNotifRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$category();
    public String realmGet$title();
    public String realmGet$contents();
    public String realmGet$tap_action();
    public String realmGet$linkUrl();
    public String realmGet$imageUrl();
    public Date realmGet$created_at();
    public Date realmGet$updated_at();
    /**
     * Latitude and longitude use boxed Double, so a record can hold no coordinate at all. The
     * primitive int and boolean fields cannot be null and always carry a value.
     */
    public Double realmGet$lat();
    public Double realmGet$lon();
    public int realmGet$job_id();
    public int realmGet$store_id();
    public boolean realmGet$should_hide();
    public String realmGet$credentialType();
    public boolean realmGet$action_was_taken();
    public String realmGet$phone_number();
    /**
     * The setters follow the same field order as the getters above, one per field.
     */
    public void realmSet$id(int value);
    public void realmSet$category(String value);
    public void realmSet$title(String value);
    public void realmSet$contents(String value);
    public void realmSet$tap_action(String value);
    public void realmSet$linkUrl(String value);
    public void realmSet$imageUrl(String value);
    public void realmSet$created_at(Date value);
    public void realmSet$updated_at(Date value);
    public void realmSet$lat(Double value);
    public void realmSet$lon(Double value);
    public void realmSet$job_id(int value);
    public void realmSet$store_id(int value);
    public void realmSet$should_hide(boolean value);
    public void realmSet$credentialType(String value);
    public void realmSet$action_was_taken(boolean value);
    public void realmSet$phone_number(String value);
}
