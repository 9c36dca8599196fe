/*
 * A product record keyed by a String upc, with text for brand, short description, category, image
 * and product type. The item payout is a boxed Double that may be null. The record has no links to
 * other objects.
 */
package io.realm;

public interface com_ixvevan_realmmodels_RealmUPCRealmProxyInterface {
    public String realmGet$upc();
    public void realmSet$upc(String value);
    public String realmGet$brand();
    public void realmSet$brand(String value);
    public String realmGet$short_description();
    public void realmSet$short_description(String value);
    public Double realmGet$itemPayout();
    public void realmSet$itemPayout(Double value);
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$productType();
    public void realmSet$productType(String value);
}
