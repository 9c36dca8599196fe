/*
 * Gson model for a picking session: its id, its start and completion times, the orders it covers,
 * and session-level requested and picked line item lists keyed the same way as on ShoppingOrder.
 * The getters hand back the held list objects themselves, so callers share them with the session.
 */
package com.ixvevan.gson.jds;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class PickingSession {

    @SerializedName("id")
    private int id;
    @SerializedName("orders")
    private List<ShoppingOrder> orders;
    @SerializedName("completed_at")
    private Date completedAt;
    @SerializedName("started_at")
    private Date startedAt;
    @SerializedName("requested_line_items")
    private List<ShoppingItem> requestedItems;
    @SerializedName("picked_line_items")
    private List<PickedItem> pickedItems;

    public int getId() {
        return id;
    }
    public List<ShoppingOrder> getOrders() {
        return orders;
    }

    public Date getCompletedAt() {
        return completedAt;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public List<ShoppingItem> getRequestedItems() { return requestedItems; }

    public List<PickedItem> getPickedItems() { return pickedItems; }
}
