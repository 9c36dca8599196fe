package com.ixvevan.realmmodels;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvevan.ApplicationClass;

import io.realm.RealmObject;

/**
 * A photo or signature given as a task answer: the file on this device and/or its uploaded URL.
 * It is sent as {"url": "..."}.
 */
public class RealmImageValue extends RealmObject {

    private String localUrl;
    private String externalUrl;

    public RealmImageValue() {
    }

    /**
     * From a sent value: an object with "url", or the URL text alone.
     */
    RealmImageValue(JsonElement json) {
        JsonElement url = json.isJsonObject() ? json.getAsJsonObject().get("url") : json;
        this.externalUrl = url == null || url.isJsonNull() ? null : url.getAsString();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    /**
     * The uploaded URL: the known one, else where the upload of the local file puts it.
     */
    public String getUrl() {
        if (externalUrl != null || localUrl == null) return externalUrl;
        return RealmImageUploadTask.getAmazonFileUrl(ApplicationClass.getInstance(), RealmImageUploadTask.keyForFile(localUrl));
    }

    public JsonElement toJsonElement() {
        JsonObject json = new JsonObject();
        json.addProperty("url", getUrl());
        return json;
    }
}
