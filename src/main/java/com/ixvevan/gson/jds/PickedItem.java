/*
 * Gson model for one picked line item: what was picked, how much, when, and whether it was
 * substituted, not found or forced to count as found. It exposes only getters, and Gson fills the
 * fields by reflection.
 */
package com.ixvevan.gson.jds;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PickedItem {
    @SerializedName("generated_id")
    private String generatedId;
    @SerializedName("id")
    private int id;
    /**
     * This field has no annotation, so the JSON key is the field name itself, measurement.
     */
    private String measurement;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("not_found")
    private boolean notFound;
    @SerializedName("picked_at")
    private Date pickedAt;
    @SerializedName("quantity")
    private double quantity;
    @SerializedName("substituted")
    private boolean substituted;
    @SerializedName("force_mark_as_found")
    private boolean forceMarkAsFound;
    /**
     * The field is named requestedItemId but is read from the requested_line_item_id key, and it
     * stays 0 when the key is absent.
     */
    @SerializedName("requested_line_item_id")
    private int requestedItemId;

    public boolean isForceMarkAsFound() {
        return forceMarkAsFound;
    }

    public int getId() {
        return id;
    }

    public int getRequestedItemId() { return requestedItemId; }

    public String getGeneratedId() {
        return generatedId;
    }

    public String getMeasurement() {
        return measurement;
    }

    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }

    public boolean isNotFound() { return notFound; }

    public Date getPickedAt() {return pickedAt; }

    public double getQuantity() {
        return quantity;
    }

    public boolean isSubstituted() { return substituted; }
}
