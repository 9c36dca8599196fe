/*
 * One Gson-filled page of brands, read back through getResults.
 */
package com.ixvevan.gson.job;

import java.util.ArrayList;

public class BrandResponse {

    private ArrayList<Brand> results;

    public ArrayList<Brand> getResults() {
        return results;
    }
}
