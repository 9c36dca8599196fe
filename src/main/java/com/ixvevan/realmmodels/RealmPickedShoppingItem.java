/*
 * Records one pick result for a requested shopping item, linked back to it by requestedItemId and
 * to its picking session by pickingSessionId rather than by Realm links. The public constructor
 * makes a new pick on the device and gives it a random UUID key; the package-private one copies a
 * pick the server already has. getStatus reduces the notFound and substituted flags to one Status,
 * whose constant order is also its sort order. getRequestedItem looks the requested item up again
 * in a Realm the caller passes in.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.R;
import com.ixvevan.gson.jds.PickedItem;

import java.util.Date;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxyInterface;

/**
 * What the worker picked for a requested item: the item itself, a substitute, or nothing (not
 * found). code and codeType identify the product picked.
 */
public class RealmPickedShoppingItem extends RealmObject implements com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxyInterface {

    /**
     * In the order the done list shows them.
     */
    public enum Status {
        /**
         * sortOrder is the ordinal, so moving a constant changes where its items sort; each
         * constant also carries the string resource shown for it.
         */
        AS_REQUESTED(R.string.picked_as_requested),
        SUBSTITUTED(R.string.picked_substituted),
        NOT_FOUND(R.string.picked_not_found);

        private final int displayStringId;

        Status(int displayStringId) {
            this.displayStringId = displayStringId;
        }

        public int sortOrder() {
            return ordinal();
        }

        public int displayStringId() {
            return displayStringId;
        }
    }

    @PrimaryKey
    private String generatedId;

    private String name;
    private String imageUrl;
    private String code;
    private String codeType;
    private String measurement;
    private double quantity;
    private boolean forcedMarkAsFound;
    private boolean notFound;
    private boolean substituted;
    private Date pickedAt;
    private int requestedItemId;
    private int pickingSessionId;

    public RealmPickedShoppingItem() {
    }

    /**
     * requestedItem must be non-null, since its id and session id are read at once; imageUrl is
     * left null here and can be filled in later with setImageUrl.
     */
    public RealmPickedShoppingItem(RealmShoppingItem requestedItem, Date pickedAt, String code, String codeType, String name,
                                   String measurement, double quantity, boolean substituted, boolean notFound, boolean forcedMarkAsFound) {
        // Each call yields a new random key, so picking the same item twice gives two separate
        // stored picks.
        this.generatedId = UUID.randomUUID().toString();
        this.requestedItemId = requestedItem.getId();
        this.pickingSessionId = requestedItem.getPickingSessionId();
        this.pickedAt = pickedAt;
        this.code = code;
        this.codeType = codeType;
        this.name = name;
        this.measurement = measurement;
        this.quantity = quantity;
        this.substituted = substituted;
        this.notFound = notFound;
        this.forcedMarkAsFound = forcedMarkAsFound;
    }

    RealmPickedShoppingItem(PickedItem item, int pickingSessionId) {
        this.pickingSessionId = pickingSessionId;
        // Uses the server's generatedId when it has one and otherwise the numeric id as text, e.g.
        // id 42 gives the key "42", so the key stays a String either way.
        this.generatedId = item.getGeneratedId() != null ? item.getGeneratedId() : String.valueOf(item.getId());
        this.requestedItemId = item.getRequestedItemId();
        this.pickedAt = item.getPickedAt();
        this.name = item.getName();
        this.imageUrl = item.getImageUrl();
        this.measurement = item.getMeasurement();
        this.quantity = item.getQuantity();
        this.substituted = item.isSubstituted();
        this.notFound = item.isNotFound();
        this.forcedMarkAsFound = item.isForceMarkAsFound();
    }

    public String getGeneratedId() {
        return generatedId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCode() {
        return code;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getMeasurement() {
        return measurement;
    }

    public double getQuantity() {
        return quantity;
    }

    public boolean isForcedMarkAsFound() {
        return forcedMarkAsFound;
    }

    public boolean isNotFound() {
        return notFound;
    }

    public boolean isSubstituted() {
        return substituted;
    }

    public Date getPickedAt() {
        return pickedAt;
    }

    public int getRequestedItemId() {
        return requestedItemId;
    }

    /**
     * notFound wins over substituted: notFound true with substituted true gives NOT_FOUND, and
     * both false gives AS_REQUESTED.
     */
    public Status getStatus() {
        return notFound ? Status.NOT_FOUND : substituted ? Status.SUBSTITUTED : Status.AS_REQUESTED;
    }

    /**
     * Queries the given Realm for the RealmShoppingItem whose id equals requestedItemId; findFirst
     * gives null when that item isn't stored there, so callers must handle null.
     */
    public RealmShoppingItem getRequestedItem(Realm realm) {
        return realm.where(RealmShoppingItem.class).equalTo("id", requestedItemId).findFirst();
    }

    // Realm accessors of the stored fields.
    public String realmGet$generatedId() { return generatedId; }
    public void realmSet$generatedId(String value) { this.generatedId = value; }
    public String realmGet$name() { return name; }
    public void realmSet$name(String value) { this.name = value; }
    public String realmGet$imageUrl() { return imageUrl; }
    public void realmSet$imageUrl(String value) { this.imageUrl = value; }
    public String realmGet$code() { return code; }
    public void realmSet$code(String value) { this.code = value; }
    public String realmGet$codeType() { return codeType; }
    public void realmSet$codeType(String value) { this.codeType = value; }
    public String realmGet$measurement() { return measurement; }
    public void realmSet$measurement(String value) { this.measurement = value; }
    public double realmGet$quantity() { return quantity; }
    public void realmSet$quantity(double value) { this.quantity = value; }
    public boolean realmGet$forcedMarkAsFound() { return forcedMarkAsFound; }
    public void realmSet$forcedMarkAsFound(boolean value) { this.forcedMarkAsFound = value; }
    public boolean realmGet$notFound() { return notFound; }
    public void realmSet$notFound(boolean value) { this.notFound = value; }
    public boolean realmGet$substituted() { return substituted; }
    public void realmSet$substituted(boolean value) { this.substituted = value; }
    public Date realmGet$pickedAt() { return pickedAt; }
    public void realmSet$pickedAt(Date value) { this.pickedAt = value; }
    public int realmGet$requestedItemId() { return requestedItemId; }
    public void realmSet$requestedItemId(int value) { this.requestedItemId = value; }
    public int realmGet$pickingSessionId() { return pickingSessionId; }
    public void realmSet$pickingSessionId(int value) { this.pickingSessionId = value; }
}
