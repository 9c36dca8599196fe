package com.ixvevan.gson.job;

/**
 * The address of a job's store, with the same keys as a store's address.
 */
public class StoreLocationAddress {

    private String street;
    private String city;
    private String state;
    private String zip;

    @Override
    public String toString() {
        return "store_location_address{" +
                "street='" + street + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }
}
