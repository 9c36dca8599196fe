package com.ixvevan.gson.job;

/**
 * A brand offered as a search filter.
 */
public class Brand {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
