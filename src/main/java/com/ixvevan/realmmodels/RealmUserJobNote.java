/*
 * Holds one note a worker wrote as a Realm object: its text and string ids that tie it to a job, a
 * store, a banner and a brand, plus a list of other note ids. No field carries @PrimaryKey, so
 * several stored notes may share the same ids.
 */
package com.ixvevan.realmmodels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_ixvevan_realmmodels_RealmUserJobNoteRealmProxyInterface;

/**
 * A note the worker wrote about a job, store, banner or brand.
 */
public class RealmUserJobNote extends RealmObject implements com_ixvevan_realmmodels_RealmUserJobNoteRealmProxyInterface {

    /**
     * Every field starts as null until its setter runs, so readers must allow any of them to be
     * missing.
     */
    private String text;
    private String jobId;
    /**
     * Links to other notes are held as plain id strings, not as object links.
     */
    private RealmList<String> contextNoteIds;
    private String storeId;
    private String bannerId;
    private String brandId;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads them back.
     */
    public RealmUserJobNote() {
    }

    // Realm accessors of the stored fields.
    public String realmGet$text() { return text; }
    public void realmSet$text(String value) { this.text = value; }
    public String realmGet$jobId() { return jobId; }
    public void realmSet$jobId(String value) { this.jobId = value; }
    public RealmList<String> realmGet$contextNoteIds() { return contextNoteIds; }
    public void realmSet$contextNoteIds(RealmList<String> value) { this.contextNoteIds = value; }
    public String realmGet$storeId() { return storeId; }
    public void realmSet$storeId(String value) { this.storeId = value; }
    public String realmGet$bannerId() { return bannerId; }
    public void realmSet$bannerId(String value) { this.bannerId = value; }
    public String realmGet$brandId() { return brandId; }
    public void realmSet$brandId(String value) { this.brandId = value; }
}
