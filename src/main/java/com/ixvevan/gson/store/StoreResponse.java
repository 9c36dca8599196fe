package com.ixvevan.gson.store;

import java.util.List;

/**
 * One page of stores, each with the jobs that matched the request.
 */
public class StoreResponse {

    private List<Store> results;

    public List<Store> getResults() {
        return results;
    }
}
