/*
 * Gson model for one requested line item, holding product identity, its location in the store,
 * quantity and price, a note for the shopper and nested substitution preferences. The nested
 * MeasurementType enum converts a raw measurement string into a fixed set of values.
 */
package com.ixvevan.gson.jds;

import com.google.gson.annotations.SerializedName;

public class ShoppingItem {

    /**
     * id, name, measurement and quantity carry no annotation, so Gson matches them to JSON keys of
     * the same names.
     */
    private int id;
    private String name;
    @SerializedName("product_identifier")
    private String productIdentifier;
    @SerializedName("product_identifier_type")
    private String productIdentifierType;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("physical_description")
    private String physicalDescription;
    @SerializedName("location_in_store")
    private String locationInStore;
    @SerializedName("location_grouping")
    private String locationGrouping;
    private String measurement;
    private double quantity;
    @SerializedName("unit_price")
    private double unitPrice;
    @SerializedName("note_for_shopper")
    private String note;
    /**
     * Decoded as a nested object through the annotated fields of SubstitutionPreferences, and null
     * when the key is absent.
     */
    @SerializedName("substitution_preferences")
    private SubstitutionPreferences substitutionPreferences;

    public int getId() {
        return id;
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

    public String getNote() { return note; }

    public SubstitutionPreferences getSubstitutionPreferences() { return substitutionPreferences; }

    public enum MeasurementType
    {
        EACH("each"),
        WEIGHT("weight"),
        UNKNOWN("unknown");

        private final String text;

        MeasurementType(String p_text)
        {
            text = p_text;
        }

        /**
         * Compares each constant's text without regard to case, so "Weight" gives WEIGHT. Any
         * other string, including null, falls through to UNKNOWN.
         */
        public static MeasurementType fromString(String p_text)
        {
            for ( MeasurementType currentType : values() )
            {
                if ( currentType.text.equalsIgnoreCase(p_text) )
                    return currentType;
            }

            return UNKNOWN;
        }

        /**
         * Returns the lowercase text, so fromString(t.toString()) gives back t for every constant.
         */
        @Override
        public String toString()
        {
            return text;
        }
    }
}
