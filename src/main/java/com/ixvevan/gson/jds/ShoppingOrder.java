/*
 * Gson model for a customer order: customer contact details, due time, who picked it, its
 * requested and picked line items, and age-verification requirements.
 */
package com.ixvevan.gson.jds;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ShoppingOrder {

    @SerializedName("id")
    private int id;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_phone_number")
    private String customerPhoneNumber;
    @SerializedName("due_at")
    private Date dueAt;
    /**
     * Kept as a list, but getPickedBy exposes only its first entry.
     */
    @SerializedName("picked_by")
    private List<String> pickedBy;
    @SerializedName("requested_line_items")
    private List<ShoppingItem> requestedLineItems;
    @SerializedName("picked_line_items")
    private List<PickedItem> pickedLineItems;
    @SerializedName("age_verification_required")
    private boolean ageVerificationRequired;
    /**
     * Paired with ageVerificationRequired. Both are read straight from JSON, and nothing here
     * checks one against the other.
     */
    @SerializedName("age_verification_minimum_date")
    private Date ageVerificationMinimumDate;

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhoneNumber() {
        return customerPhoneNumber;
    }

    public Date getDueAt() { return dueAt; }

    /**
     * Returns the first picker, or an empty string when the list is null or empty. With two
     * entries the second is ignored.
     */
    public String getPickedBy() {
        if (pickedBy != null && pickedBy.size() != 0) {
            return pickedBy.get(0);
        }
        return "";
    }

    public List<PickedItem> getPickedLineItems() {
        return this.pickedLineItems;
    }

    public List<ShoppingItem> getRequestedLineItems() {
        return this.requestedLineItems;
    }

    public boolean isAgeVerificationRequired() {
        return this.ageVerificationRequired;
    }

    public Date getAgeVerificationMinimumDate() {
        return this.ageVerificationMinimumDate;
    }

}
