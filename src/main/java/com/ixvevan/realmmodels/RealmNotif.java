/*
 * Keeps one inbox notification from the server's Notif reply in Realm, copied field by field by
 * the Notif constructor and read back through getters named like the fields. The id is the primary
 * key, so Realm holds at most one stored notification per id. Apart from the realmSet$ pairs, only
 * should_hide and action_was_taken have setters, so these two flags are the state the app changes
 * after a notification arrives. The realmGet$ and realmSet$ pairs are required by the implemented
 * proxy interface, so renaming or retyping a field means changing its pair as well.
 */
package com.ixvevan.realmmodels;

import com.ixvevan.gson.notif.Notif;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmNotifRealmProxyInterface;

/**
 * An inbox notification. Accessor names keep the underscores of the fields.
 */
public class RealmNotif extends RealmObject implements com_ixvevan_realmmodels_RealmNotifRealmProxyInterface {

    /**
     * Taken from the server's notification id, not generated on the device.
     */
    @PrimaryKey
    private int id;

    private String category;
    private String title;
    private String contents;
    private String tap_action;
    private String linkUrl;
    private String imageUrl;
    /**
     * The dates arrive as Date objects from Notif, so this class does no date parsing.
     */
    private Date created_at;
    private Date updated_at;
    /**
     * Boxed Double so a notification without a position can store null; callers of getLat and
     * getLon must check for null before unboxing.
     */
    private Double lat;
    private Double lon;
    /**
     * job_id and store_id are primitive ints, so unlike lat and lon they always hold a number.
     */
    private int job_id;
    private int store_id;
    private boolean should_hide;
    private String credentialType;
    private boolean action_was_taken;
    private String phone_number;

    public RealmNotif() {
    }

    /**
     * Copies each Notif field one to one, but three change name on the way (link_url to linkUrl,
     * image_url to imageUrl, credential_type to credentialType), so Realm queries on this class
     * must use the new names.
     */
    public RealmNotif(Notif notif) {
        this.id = notif.getId();
        this.category = notif.getCategory();
        this.title = notif.getTitle();
        this.contents = notif.getContents();
        this.tap_action = notif.getTap_action();
        this.linkUrl = notif.getLink_url();
        this.imageUrl = notif.getImage_url();
        this.created_at = notif.getCreated_at();
        this.updated_at = notif.getUpdated_at();
        this.lat = notif.getLat();
        this.lon = notif.getLon();
        this.job_id = notif.getJob_id();
        this.store_id = notif.getStore_id();
        this.should_hide = notif.isShould_hide();
        this.credentialType = notif.getCredential_type();
        this.action_was_taken = notif.isAction_was_taken();
        this.phone_number = notif.getPhone_number();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getTap_action() {
        return tap_action;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public int getJob_id() {
        return job_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public boolean isShould_hide() {
        return should_hide;
    }

    /**
     * Changing this on a managed object needs an open Realm write transaction, as with any Realm
     * field.
     */
    public void setShould_hide(boolean should_hide) {
        this.should_hide = should_hide;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public boolean isAction_was_taken() {
        return action_was_taken;
    }

    public void setAction_was_taken(boolean action_was_taken) {
        this.action_was_taken = action_was_taken;
    }

    public String getPhone_number() {
        return phone_number;
    }

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public String realmGet$category() { return category; }
    public void realmSet$category(String value) { this.category = value; }
    public String realmGet$title() { return title; }
    public void realmSet$title(String value) { this.title = value; }
    public String realmGet$contents() { return contents; }
    public void realmSet$contents(String value) { this.contents = value; }
    public String realmGet$tap_action() { return tap_action; }
    public void realmSet$tap_action(String value) { this.tap_action = value; }
    public String realmGet$linkUrl() { return linkUrl; }
    public void realmSet$linkUrl(String value) { this.linkUrl = value; }
    public String realmGet$imageUrl() { return imageUrl; }
    public void realmSet$imageUrl(String value) { this.imageUrl = value; }
    public Date realmGet$created_at() { return created_at; }
    public void realmSet$created_at(Date value) { this.created_at = value; }
    public Date realmGet$updated_at() { return updated_at; }
    public void realmSet$updated_at(Date value) { this.updated_at = value; }
    public Double realmGet$lat() { return lat; }
    public void realmSet$lat(Double value) { this.lat = value; }
    public Double realmGet$lon() { return lon; }
    public void realmSet$lon(Double value) { this.lon = value; }
    public int realmGet$job_id() { return job_id; }
    public void realmSet$job_id(int value) { this.job_id = value; }
    public int realmGet$store_id() { return store_id; }
    public void realmSet$store_id(int value) { this.store_id = value; }
    public boolean realmGet$should_hide() { return should_hide; }
    public void realmSet$should_hide(boolean value) { this.should_hide = value; }
    public String realmGet$credentialType() { return credentialType; }
    public void realmSet$credentialType(String value) { this.credentialType = value; }
    public boolean realmGet$action_was_taken() { return action_was_taken; }
    public void realmSet$action_was_taken(boolean value) { this.action_was_taken = value; }
    public String realmGet$phone_number() { return phone_number; }
    public void realmSet$phone_number(String value) { this.phone_number = value; }
}
