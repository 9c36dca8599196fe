/*
 * Gives Realm a getter and setter for each stored field of a shopping order: the customer's name
 * and phone number, due and age-check dates, who picked it, and two lists linking the order to
 * requested items and to picked items.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$customerName();
    public void realmSet$customerName(String value);
    public String realmGet$customerPhoneNumber();
    public void realmSet$customerPhoneNumber(String value);
    public Date realmGet$dueAt();
    public void realmSet$dueAt(Date value);
    public String realmGet$pickedBy();
    public void realmSet$pickedBy(String value);
    public boolean realmGet$ageVerificationRequired();
    public void realmSet$ageVerificationRequired(boolean value);
    /**
     * This is a boxed Date, so it may be null. The ageVerificationRequired flag above it is a
     * primitive boolean and always holds true or false.
     */
    public Date realmGet$ageVerificationMinimumDate();
    public void realmSet$ageVerificationMinimumDate(Date value);
    public RealmList<RealmShoppingItem> realmGet$requestedItems();
    public void realmSet$requestedItems(RealmList<RealmShoppingItem> value);
    public RealmList<RealmPickedShoppingItem> realmGet$pickedItems();
    public void realmSet$pickedItems(RealmList<RealmPickedShoppingItem> value);
}
