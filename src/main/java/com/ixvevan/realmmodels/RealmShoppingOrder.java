/*
 * Stores a customer order copied from the server's ShoppingOrder so it can be worked on from the
 * database. The copying constructor takes over the scalar fields and builds both child lists
 * itself, passing a picking session id to every requested and picked item it creates. The public
 * one-argument form passes 0 for that id. The plain getters serve the app, while the
 * realmGet$/realmSet$ pairs give Realm's proxy interface access to the same fields.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.jds.PickedItem;
import com.ixvevan.gson.jds.ShoppingItem;
import com.ixvevan.gson.jds.ShoppingOrder;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface;

/**
 * A customer's order: what was requested, what was picked, and whether the customer's age must be
 * checked at handoff (born on or before ageVerificationMinimumDate).
 */
public class RealmShoppingOrder extends RealmObject implements com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface {

    @PrimaryKey
    private int id;

    private String customerName;
    private String customerPhoneNumber;
    private Date dueAt;
    private String pickedBy;
    private boolean ageVerificationRequired;
    private Date ageVerificationMinimumDate;
    /**
     * Filled only from the server's requested line items. No plain getter returns it; it is
     * reached through realmGet$requestedItems.
     */
    private RealmList<RealmShoppingItem> requestedItems;
    private RealmList<RealmPickedShoppingItem> pickedItems;

    public RealmShoppingOrder() {
    }

    public RealmShoppingOrder(ShoppingOrder order) {
        // Delegates with session id 0, so every child item built from this form carries 0 as its
        // session.
        this(order, 0);
    }

    /**
     * An order picked in a picking session; its items belong to that session.
     */
    RealmShoppingOrder(ShoppingOrder order, int pickingSessionId) {
        // Package-private, so code outside realmmodels can only reach the one-argument form and
        // session 0.
        this.id = order.getId();
        this.customerName = order.getCustomerName();
        this.customerPhoneNumber = order.getCustomerPhoneNumber();
        this.dueAt = order.getDueAt();
        this.pickedBy = order.getPickedBy();
        this.ageVerificationRequired = order.isAgeVerificationRequired();
        this.ageVerificationMinimumDate = order.getAgeVerificationMinimumDate();
        // The list is created even when the server sent none, so after this constructor the
        // requested and picked lists are never null, only empty.
        this.requestedItems = new RealmList<>();
        if (order.getRequestedLineItems() != null) {
            // Each requested item becomes a new RealmShoppingItem tagged with the session id, in
            // the order the server sent them.
            for (ShoppingItem item : order.getRequestedLineItems()) requestedItems.add(new RealmShoppingItem(item, pickingSessionId));
        }
        this.pickedItems = new RealmList<>();
        // A null picked list leaves pickedItems empty, not null.
        if (order.getPickedLineItems() != null) {
            // Each picked item becomes a new RealmPickedShoppingItem tagged with the same session
            // id, so both lists of one order agree on their session.
            for (PickedItem item : order.getPickedLineItems()) pickedItems.add(new RealmPickedShoppingItem(item, pickingSessionId));
        }
    }

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public Date getDueAt() {
        return dueAt;
    }

    public String getPickedBy() {
        return pickedBy;
    }

    public boolean isAgeVerificationRequired() {
        return ageVerificationRequired;
    }

    public Date getAgeVerificationMinimumDate() {
        return ageVerificationMinimumDate;
    }

    /**
     * Returns the live list, not a copy. Adding to it changes this order's picked items, and on a
     * managed order that needs an open Realm write transaction.
     */
    public RealmList<RealmPickedShoppingItem> getPickedItems() {
        return pickedItems;
    }

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$customerName() { return customerName; }
    public void realmSet$customerName(String value) { this.customerName = value; }
    public String realmGet$customerPhoneNumber() { return customerPhoneNumber; }
    public void realmSet$customerPhoneNumber(String value) { this.customerPhoneNumber = value; }
    public Date realmGet$dueAt() { return dueAt; }
    public void realmSet$dueAt(Date value) { this.dueAt = value; }
    public String realmGet$pickedBy() { return pickedBy; }
    public void realmSet$pickedBy(String value) { this.pickedBy = value; }
    public boolean realmGet$ageVerificationRequired() { return ageVerificationRequired; }
    public void realmSet$ageVerificationRequired(boolean value) { this.ageVerificationRequired = value; }
    public Date realmGet$ageVerificationMinimumDate() { return ageVerificationMinimumDate; }
    public void realmSet$ageVerificationMinimumDate(Date value) { this.ageVerificationMinimumDate = value; }
    public RealmList<RealmShoppingItem> realmGet$requestedItems() { return requestedItems; }
    /**
     * The list setters replace the list reference the order holds, dropping whatever the
     * constructor built.
     */
    public void realmSet$requestedItems(RealmList<RealmShoppingItem> value) { this.requestedItems = value; }
    public RealmList<RealmPickedShoppingItem> realmGet$pickedItems() { return pickedItems; }
    public void realmSet$pickedItems(RealmList<RealmPickedShoppingItem> value) { this.pickedItems = value; }
}
