/*
 * Holds product data for one UPC code: the code, an image string, brand, short description,
 * category, product type and item payout, as read by Gson. It travels as a Parcelable, and
 * writeToParcel and the private constructor share one field order.
 */
package com.ixvevan.gson.job;

import android.os.Parcel;
import android.os.Parcelable;

public class UPC implements Parcelable {

    private String upc;
    private String image;
    private String brand;
    private String short_description;
    private String category;
    private String product_type;
    private String item_payout;

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getCategory() {
        return category;
    }

    /**
     * category, product_type and item_payout have only getters, so within this class they get
     * their values only from deserialization.
     */
    public String getProduct_type() {
        return product_type;
    }

    public String getItem_payout() {
        return item_payout;
    }

    @Override
    public String toString() {
        return "upcs{" +
                "upc='" + upc + '\'' +
                ", image='" + image + '\'' +
                ", brand='" + brand + '\'' +
                ", short_description='" + short_description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes upc, image, brand and short_description in that order. The Parcel constructor
        // reads the same four values in the same order, so any new field must be added to both at
        // the same position.
        dest.writeString(upc);
        dest.writeString(image);
        dest.writeString(brand);
        dest.writeString(short_description);
    }

    public UPC() {}

    private UPC(Parcel in) {
        this.upc = in.readString();
        this.image = in.readString();
        this.brand = in.readString();
        this.short_description = in.readString();
    }

    public static final Creator<UPC> CREATOR = new Creator<UPC>() {
        @Override
        public UPC createFromParcel(Parcel source) {
            return new UPC(source);
        }

        @Override
        public UPC[] newArray(int size) {
            return new UPC[size];
        }
    };
}
