/*
 * Parcelable wrapper around a list of ShoppingProduct that passes each element through
 * ShoppingProduct's own parcel code.
 */
package com.ixvevan.gson.jds;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShoppingProductResponse implements Parcelable {

    private List<ShoppingProduct> results;

    public static final Creator<ShoppingProductResponse> CREATOR = new Creator<ShoppingProductResponse>() {
        @Override
        public ShoppingProductResponse createFromParcel(Parcel source) {
            return new ShoppingProductResponse(source);
        }

        @Override
        public ShoppingProductResponse[] newArray(int size) {
            return new ShoppingProductResponse[size];
        }
    };

    public ShoppingProductResponse() {
        super();
    }

    private ShoppingProductResponse(Parcel in) {
        // Rebuilds the list with ShoppingProduct.CREATOR, and a list written as null comes back as
        // null.
        results = in.createTypedArrayList(ShoppingProduct.CREATOR);
    }

    public List<ShoppingProduct> getResults() {
        return results;
    }

    public void setResults(List<ShoppingProduct> results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each product through its writeToParcel.
        dest.writeTypedList(results);
    }

    @Override
    public String toString() {
        // Product strings are appended back to back, and a null or empty list prints the same text
        // ending in null'}'. Two products give
        // results=ShoppingProduct{...}ShoppingProduct{...}'}'.
        StringBuilder builder = new StringBuilder();
        builder.append("ShoppingProductResponse{");
        builder.append("results=");
        if (results != null && results.size() > 0) {
            for (ShoppingProduct result : results) {
                builder.append(result.toString());
            }
            builder.append("'}'");
        } else {
            builder.append("null'}'");
        }
        return builder.toString();
    }
}
