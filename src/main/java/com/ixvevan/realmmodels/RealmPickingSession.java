/*
 * Converts one PickingSession reply into a Realm object that owns three lists: the requested
 * items, the picks made so far and the customer orders. The constructor wraps each reply entry in
 * its Realm class and tags it with this session's id, which is how RealmShoppingItem and
 * RealmPickedShoppingItem find their session later. The lists are new unmanaged RealmLists, so
 * nothing is persisted until the whole session is saved to a Realm.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.jds.PickedItem;
import com.ixvevan.gson.jds.PickingSession;
import com.ixvevan.gson.jds.ShoppingItem;
import com.ixvevan.gson.jds.ShoppingOrder;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmPickingSessionRealmProxyInterface;

/**
 * One round of picking several customers' orders in a store.
 */
public class RealmPickingSession extends RealmObject implements com_ixvevan_realmmodels_RealmPickingSessionRealmProxyInterface {

    @PrimaryKey
    private int id;

    private RealmList<RealmShoppingItem> requestedItems;
    private RealmList<RealmPickedShoppingItem> pickedShoppingItems;
    private RealmList<RealmShoppingOrder> orders;
    private Date startedAt;
    private Date completedAt;

    public RealmPickingSession() {
    }

    /**
     * id is assigned first because every child constructor below reads it; moving that line below
     * the loops would tag all children with 0.
     */
    public RealmPickingSession(PickingSession session) {
        this.id = session.getId();
        this.startedAt = session.getStartedAt();
        this.completedAt = session.getCompletedAt();
        this.requestedItems = new RealmList<>();
        // A null list in the reply leaves an empty list rather than null, so for sessions built
        // here getRequestedItems and getOrders never return null.
        if (session.getRequestedItems() != null) {
            for (ShoppingItem item : session.getRequestedItems()) requestedItems.add(new RealmShoppingItem(item, id));
        }
        this.pickedShoppingItems = new RealmList<>();
        if (session.getPickedItems() != null) {
            for (PickedItem item : session.getPickedItems()) pickedShoppingItems.add(new RealmPickedShoppingItem(item, id));
        }
        this.orders = new RealmList<>();
        if (session.getOrders() != null) {
            for (ShoppingOrder order : session.getOrders()) orders.add(new RealmShoppingOrder(order, id));
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy; on a managed session, changing it needs a write
     * transaction.
     */
    public RealmList<RealmShoppingItem> getRequestedItems() {
        return requestedItems;
    }

    public RealmList<RealmShoppingOrder> getOrders() {
        return orders;
    }

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public RealmList<RealmShoppingItem> realmGet$requestedItems() { return requestedItems; }
    public void realmSet$requestedItems(RealmList<RealmShoppingItem> value) { this.requestedItems = value; }
    public RealmList<RealmPickedShoppingItem> realmGet$pickedShoppingItems() { return pickedShoppingItems; }
    public void realmSet$pickedShoppingItems(RealmList<RealmPickedShoppingItem> value) { this.pickedShoppingItems = value; }
    public RealmList<RealmShoppingOrder> realmGet$orders() { return orders; }
    public void realmSet$orders(RealmList<RealmShoppingOrder> value) { this.orders = value; }
    public Date realmGet$startedAt() { return startedAt; }
    public void realmSet$startedAt(Date value) { this.startedAt = value; }
    public Date realmGet$completedAt() { return completedAt; }
    public void realmSet$completedAt(Date value) { this.completedAt = value; }
}
