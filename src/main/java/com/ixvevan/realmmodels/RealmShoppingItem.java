/*
 * Stores one requested product of a picking session in Realm, copied from the server's
 * ShoppingItem reply along with the id of the session it belongs to. The item points to its
 * session only through pickingSessionId, and getPickingSession resolves that id with a query.
 * Display helpers derive values instead of storing them: isMeasuredByWeight reads the measurement
 * text and getQuantityTitle formats the quantity to match.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.jds.ShoppingItem;

import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A product a customer asked for: how much, where it is in the store and whether it may be
 * substituted. unitPrice is in cents.
 */
public class RealmShoppingItem extends RealmObject {

    @PrimaryKey
    private int id;

    private int pickingSessionId;
    private String name;
    private String productIdentifier;
    private String productIdentifierType;
    private String imageUrl;
    private String physicalDescription;
    private String locationInStore;
    private String locationGrouping;
    private String measurement;
    private double quantity;
    private double unitPrice;
    private String note;
    private boolean allowSubstitution;
    private String substitutionInstructions;

    public RealmShoppingItem() {
    }

    RealmShoppingItem(ShoppingItem item, int pickingSessionId) {
        this.id = item.getId();
        this.pickingSessionId = pickingSessionId;
        this.name = item.getName();
        this.productIdentifier = item.getProductIdentifier();
        this.productIdentifierType = item.getProductIdentifierType();
        this.imageUrl = item.getImageUrl();
        this.physicalDescription = item.getPhysicalDescription();
        this.locationInStore = item.getLocationInStore();
        this.locationGrouping = item.getLocationGrouping();
        this.measurement = item.getMeasurement();
        this.quantity = item.getQuantity();
        this.unitPrice = item.getUnitPrice();
        this.note = item.getNote();
        // Without substitution preferences in the reply, allowSubstitution stays false and
        // substitutionInstructions stays null.
        if (item.getSubstitutionPreferences() != null) {
            this.allowSubstitution = item.getSubstitutionPreferences().isAllowSubstitutions();
            this.substitutionInstructions = item.getSubstitutionPreferences().getSubstitutionInstructions();
        }
    }

    public int getId() {
        return id;
    }

    public int getPickingSessionId() {
        return pickingSessionId;
    }

    public String getName() {
        return name;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public String getProductIdentifierType() {
        return productIdentifierType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPhysicalDescription() {
        return physicalDescription;
    }

    public String getLocationInStore() {
        return locationInStore;
    }

    public String getLocationGrouping() {
        return locationGrouping;
    }

    public String getMeasurement() {
        return measurement;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getNote() {
        return note;
    }

    public boolean isAllowSubstitution() {
        return allowSubstitution;
    }

    public String getSubstitutionInstructions() {
        return substitutionInstructions;
    }

    public boolean isMeasuredByWeight() {
        return ShoppingItem.MeasurementType.fromString(measurement) == ShoppingItem.MeasurementType.WEIGHT;
    }

    /**
     * The amount and the name, e.g. "2 x Milk" or, by weight, "1.50 x Bananas".
     */
    public String getQuantityTitle() {
        // Locale.US fixes the decimal point; %.0f rounds, so quantity 2.6 of Milk not sold by
        // weight prints "3 x Milk", while 1.5 of Bananas by weight prints "1.50 x Bananas".
        return String.format(Locale.US, isMeasuredByWeight() ? "%.2f x %s" : "%.0f x %s", quantity, name);
    }

    /**
     * The stored picking session this item was requested in, or null.
     */
    public RealmPickingSession getPickingSession() {
        // A managed item answers from its own Realm, and the result is a live object valid only
        // while that Realm stays open.
        Realm realm = getRealm();
        if (realm != null) {
            return realm.where(RealmPickingSession.class).equalTo("id", pickingSessionId).findFirst();
        }
        // An unmanaged item has no Realm, so the default instance is opened just for this query.
        Realm defaultRealm = Realm.getDefaultInstance();
        try {
            RealmPickingSession session = defaultRealm.where(RealmPickingSession.class).equalTo("id", pickingSessionId).findFirst();
            // The hit is copied out before the finally block closes the Realm, because a managed
            // object can't be read after its Realm closes; the copy is detached and includes its
            // lists.
            return session != null ? defaultRealm.copyFromRealm(session) : null;
        } finally {
            defaultRealm.close();
        }
    }
}
