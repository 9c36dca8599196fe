/*
 * Stores one product code with its description, payout, category and photo URL, either copied from
 * a parsed UPC or built from values the worker entered. It is also a Parcelable, so the same
 * fields are written to and read from a Parcel in one fixed order that both sides must keep.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevan.gson.job.UPC;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmUPCRealmProxyInterface;

/**
 * A product a job lists or the worker added. image is the product photo's URL.
 */
public class RealmUPC extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmUPCRealmProxyInterface {

    /**
     * The product code is the primary key, so at most one row exists per code.
     */
    @PrimaryKey
    private String upc;

    private String brand;
    private String short_description;
    /**
     * Null when no payout was given, as distinct from a payout of 0.
     */
    private Double itemPayout;
    private String category;
    private String image;
    private String productType;

    public RealmUPC() {
    }

    RealmUPC(UPC upc) {
        this.upc = upc.getUpc();
        this.brand = upc.getBrand();
        this.short_description = upc.getShort_description();
        // A missing payout stays null instead of becoming 0; any other value goes through
        // Double.valueOf.
        this.itemPayout = upc.getItem_payout() == null ? null : Double.valueOf(upc.getItem_payout());
        this.category = upc.getCategory();
        this.image = upc.getImage();
        this.productType = upc.getProduct_type();
    }

    /**
     * A product entered by the worker: its code, description, product type and photo URL.
     */
    public RealmUPC(String upc, String description, String productType, String imageUrl) {
        // Brand, category and payout are not set here and stay null for a product the worker
        // entered.
        this.upc = upc;
        this.short_description = description;
        this.productType = productType;
        this.image = imageUrl;
    }

    public String getUpc() {
        return upc;
    }

    public String getShort_description() {
        return short_description;
    }

    public Double getItemPayout() {
        return itemPayout;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upc);
        dest.writeString(brand);
        dest.writeString(short_description);
        // writeValue records a type marker before the value, so a null payout comes back as null,
        // which writeDouble could not express.
        dest.writeValue(itemPayout);
        dest.writeString(category);
        dest.writeString(image);
        dest.writeString(productType);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must be added to the
     * other at the same position.
     */
    private RealmUPC(Parcel in) {
        upc = in.readString();
        brand = in.readString();
        short_description = in.readString();
        // The class loader lets readValue rebuild the boxed value, and the cast holds because the
        // write side put only a Double or null in this slot.
        itemPayout = (Double) in.readValue(Double.class.getClassLoader());
        category = in.readString();
        image = in.readString();
        productType = in.readString();
    }

    /**
     * Objects rebuilt from a Parcel are plain, not attached to any Realm.
     */
    public static final Parcelable.Creator<RealmUPC> CREATOR = new Parcelable.Creator<RealmUPC>() {
        @Override
        public RealmUPC createFromParcel(Parcel source) {return new RealmUPC(source);}

        @Override
        public RealmUPC[] newArray(int size) {return new RealmUPC[size];}
    };

    // Realm accessors of the stored fields.
    public String realmGet$upc() { return upc; }
    public void realmSet$upc(String value) { this.upc = value; }
    public String realmGet$brand() { return brand; }
    public void realmSet$brand(String value) { this.brand = value; }
    public String realmGet$short_description() { return short_description; }
    public void realmSet$short_description(String value) { this.short_description = value; }
    public Double realmGet$itemPayout() { return itemPayout; }
    public void realmSet$itemPayout(Double value) { this.itemPayout = value; }
    public String realmGet$category() { return category; }
    public void realmSet$category(String value) { this.category = value; }
    public String realmGet$image() { return image; }
    public void realmSet$image(String value) { this.image = value; }
    public String realmGet$productType() { return productType; }
    public void realmSet$productType(String value) { this.productType = value; }
}
