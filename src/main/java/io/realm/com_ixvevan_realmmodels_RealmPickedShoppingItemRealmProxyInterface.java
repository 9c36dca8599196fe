/*
 * Lists the read and write accessors for one Realm model record, one realmGet$ and one realmSet$
 * per field with matching types. The setters repeat the getters' field order.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxyInterface {
    public String realmGet$generatedId();
    public String realmGet$name();
    public String realmGet$imageUrl();
    public String realmGet$code();
    public String realmGet$codeType();
    public String realmGet$measurement();
    /**
     * quantity is a primitive double, so it can hold fractional amounts but never null, unlike the
     * String and Date fields.
     */
    public double realmGet$quantity();
    public boolean realmGet$forcedMarkAsFound();
    public boolean realmGet$notFound();
    public boolean realmGet$substituted();
    public Date realmGet$pickedAt();
    /**
     * Related records are referenced here by plain int ids rather than model objects, so these
     * getters return numbers only.
     */
    public int realmGet$requestedItemId();
    public int realmGet$pickingSessionId();
    public void realmSet$generatedId(String value);
    public void realmSet$name(String value);
    public void realmSet$imageUrl(String value);
    public void realmSet$code(String value);
    public void realmSet$codeType(String value);
    public void realmSet$measurement(String value);
    public void realmSet$quantity(double value);
    public void realmSet$forcedMarkAsFound(boolean value);
    public void realmSet$notFound(boolean value);
    public void realmSet$substituted(boolean value);
    public void realmSet$pickedAt(Date value);
    public void realmSet$requestedItemId(int value);
    public void realmSet$pickingSessionId(int value);
}
