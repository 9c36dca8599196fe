/*
 * Declares accessors for a Realm model record that holds an int id, two Date timestamps and links
 * to three lists of other models, each field with a getter and a matching setter.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingOrder;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmPickingSessionRealmProxyInterface {
    public int realmGet$id();
    /**
     * The list fields are typed RealmList, Realm's container for to-many relations, so each getter
     * returns linked model objects rather than their ids.
     */
    public RealmList<RealmShoppingItem> realmGet$requestedItems();
    public RealmList<RealmPickedShoppingItem> realmGet$pickedShoppingItems();
    public RealmList<RealmShoppingOrder> realmGet$orders();
    public Date realmGet$startedAt();
    public Date realmGet$completedAt();
    public void realmSet$id(int value);
    public void realmSet$requestedItems(RealmList<RealmShoppingItem> value);
    public void realmSet$pickedShoppingItems(RealmList<RealmPickedShoppingItem> value);
    public void realmSet$orders(RealmList<RealmShoppingOrder> value);
    public void realmSet$startedAt(Date value);
    public void realmSet$completedAt(Date value);
}
