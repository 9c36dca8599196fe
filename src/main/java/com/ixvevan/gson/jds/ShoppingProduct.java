/*
 * Product record that Android can pass between components as a Parcel, with getters, setters and a
 * readable toString. A Parcel is read back by position, so writeToParcel and the private Parcel
 * constructor must handle the fields in exactly the same order and with the same types. CREATOR is
 * the entry point Android uses to rebuild instances.
 */
package com.ixvevan.gson.jds;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingProduct implements Parcelable {

    /**
     * Android looks up this static CREATOR by name to unparcel. newArray only allocates an array
     * of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<ShoppingProduct> CREATOR = new Parcelable.Creator<ShoppingProduct>() {
        @Override
        public ShoppingProduct createFromParcel(Parcel source) {
            return new ShoppingProduct(source);
        }

        @Override
        public ShoppingProduct[] newArray(int size) {
            return new ShoppingProduct[size];
        }
    };
    private int id;
    private String name;
    private String description;
    private String size_weight;
    private String image_url;
    private String category;
    private String subcategory;
    private String primary_identifier;
    private String primary_identifier_type;
    private boolean is_variable_weight;

    /**
     * The empty constructor leaves every field at its default, so the object can then be filled
     * through the setters.
     */
    public ShoppingProduct() {
        super();
    }

    /**
     * Reads one int, eight strings and one byte, matching writeToParcel step for step. Reordering
     * only one side shifts every later value.
     */
    private ShoppingProduct(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        size_weight = in.readString();
        image_url = in.readString();
        category = in.readString();
        subcategory = in.readString();
        primary_identifier = in.readString();
        primary_identifier_type = in.readString();
        // A byte holds the boolean: any nonzero value reads as true, and writeToParcel only writes
        // 1 or 0.
        is_variable_weight = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSizeWeight() {
        return size_weight;
    }

    public void setSizeWeight(String sizeWeight) {
        this.size_weight = sizeWeight;
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String imageUrl) {
        this.image_url = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getPrimaryIdentifier() {
        return primary_identifier;
    }

    public String getPrimaryIdentifierType() {
        return primary_identifier_type;
    }

    public boolean isVariableWeight() {
        return is_variable_weight;
    }

    public void setIsVariableWeight(boolean p_is_variable_weight) {
        is_variable_weight = p_is_variable_weight;
    }

    /*
     * Change the String used to represent this class
     */
    @Override
    public String toString()
    {
        // Each string field is wrapped in single quotes, and a null string prints as 'null'.
        return "ShoppingProduct{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", size_weight='" + size_weight + '\'' +
                ", image_url='" + image_url + '\'' +
                ", category='" + category + '\'' +
                ", subcategory='" + subcategory + '\'' +
                ", primary_identifier='" + primary_identifier + '\'' +
                ", primary_identifier_type='" + primary_identifier_type + '\'' +
                ", is_variable_weight=" + is_variable_weight +
                '}';
    }

    /**
     * A result of 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(size_weight);
        dest.writeString(image_url);
        dest.writeString(category);
        dest.writeString(subcategory);
        dest.writeString(primary_identifier);
        dest.writeString(primary_identifier_type);
        // The boolean is written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte)(is_variable_weight ? 1 : 0));
    }
}
