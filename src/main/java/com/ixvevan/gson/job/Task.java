/*
 * Models one task of a job as Gson reads it from JSON. Each field name is its JSON key, and every
 * field has only a getter with no setter.
 */
package com.ixvevan.gson.job;

import com.google.gson.JsonElement;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One task of a job. validations and response are kept as raw JSON; each reference is an object
 * with url and caption.
 */
public class Task {

    private int id;
    private int number;
    private boolean is_required;
    private String description;
    private String purpose;
    private String type;
    private String store_set;
    private boolean show_only_scanned_items;
    /**
     * Typed as JsonElement so that any JSON shape, whether object, array or primitive, is kept
     * unparsed for later code to read.
     */
    private JsonElement validations;
    private JsonElement response;
    private List<String> upc_ids;
    private Data data;
    private Date date_started;
    private Date date_completed;
    /**
     * Each map is one JSON object; with Gson's default Object handling a value comes back as a
     * String, Double, Boolean, List or Map, so numbers arrive as Double.
     */
    private List<Map<String, Object>> references;

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public boolean isRequired() {
        return is_required;
    }

    public String getDescription() {
        return description;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getType() {
        return type;
    }

    public String getStoreSet() {
        return store_set;
    }

    /**
     * Reads the show_only_scanned_items field; it is false when the JSON leaves the key out.
     */
    public boolean showOnlyScannedItems() {
        return show_only_scanned_items;
    }

    public JsonElement getValidations() {
        return validations;
    }

    public JsonElement getResponse() {
        return response;
    }

    public List<String> getUpcIds() {
        return upc_ids;
    }

    public Data getData() {
        return data;
    }

    public Date getDateStarted() {
        return date_started;
    }

    public Date getDateCompleted() {
        return date_completed;
    }

    public List<Map<String, Object>> getReferences() {
        return references;
    }
}
