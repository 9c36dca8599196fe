/*
 * Holds a store's address, filled by Gson from the street, city, state and zip keys, and lets
 * Android pass it in a Parcel. All four fields are strings, so if the write and read orders
 * drifted apart nothing would fail; the values would silently land in the wrong fields.
 */
package com.ixvevan.gson.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store's street address.
 */
public class Address implements Parcelable {

    private String street;
    private String city;
    private String state;
    private String zip;

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "Address{" +
                "street='" + street + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip='" + zip + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeString(this.street);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
    }

    /**
     * The no-argument constructor gives Gson a way to create the object before it sets the fields.
     */
    public Address() {
    }

    /**
     * Must read exactly one string for each writeString in writeToParcel, in the same order.
     */
    protected Address(Parcel in) {
        this.street = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.zip = in.readString();
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
