/*
 * Holds one inbox notification as Gson reads it from JSON. Each field name is its JSON key, and
 * each field has a getter that returns it unchanged, with no setters.
 */
package com.ixvevan.gson.notif;

import java.util.Date;

/**
 * One inbox notification. tap_action says what a tap opens (for example OPEN_FIND_JYVES or
 * CALL_STORE); the ids, position, link and phone number are what that action needs.
 */
public class Notif {

    private int id;
    private String category;
    private String title;
    private String contents;
    private String tap_action;
    private String link_url;
    private String image_url;
    private String credential_type;
    private String phone_number;
    private Date created_at;
    private Date updated_at;
    /**
     * Boxed, so a missing or null lat or lon stays null and a caller can tell "no position" apart
     * from a real position of 0.
     */
    private Double lat;
    private Double lon;
    /**
     * An int cannot be null, so a missing job id reads as 0, the same as an id of 0; store_id
     * works the same way.
     */
    private int job_id;
    private int store_id;
    /**
     * Both flags read false when the JSON omits them.
     */
    private boolean should_hide;
    private boolean action_was_taken;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    /**
     * Getter names keep the field's underscore as it stands.
     */
    public String getTap_action() {
        return tap_action;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCredential_type() {
        return credential_type;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public Date getUpdated_at() {
        return updated_at;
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

    public boolean isAction_was_taken() {
        return action_was_taken;
    }
}
