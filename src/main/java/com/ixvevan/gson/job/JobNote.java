/*
 * Read-only note with an int id, a description and a note-type string; the id reads zero when
 * absent.
 */
package com.ixvevan.gson.job;

public class JobNote {
    private int id;
    private String description;
    private String note_type_app_version;

    public int getId() {
        return id;
    }


    public String getDescription() {
        return description;
    }


    public String getNote_type_app_version() { return note_type_app_version; }
}
