/*
 * A team record with an int id that cannot be null, plus String url, name and type fields that may
 * be null.
 */
package io.realm;

public interface com_ixvevan_realmmodels_RealmTeamRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
