package com.ixvevan.gson.jds;

import java.util.List;

/**
 * The orders picked and waiting at the staging area.
 */
public class StagedOrdersResponse {

    private List<ShoppingOrder> results;

    public List<ShoppingOrder> getResults() {
        return results;
    }
}
