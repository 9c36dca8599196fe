package com.ixvevan.gson.job;

/**
 * A repair a job pays for, with its payout per repair as a decimal string.
 */
public class RepairType {

    private int id;
    private String name;
    private String category;
    private String description;
    private String payout;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getPayout() {
        return payout;
    }
}
