package com.ixvevan.gson.job;

/**
 * A certification offered as a search filter.
 */
public class Certification {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
