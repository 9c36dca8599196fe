package com.ixvevan.realmmodels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Where the file behind an uploaded image URL is kept on this device.
 */
public class RealmLocalImageCache extends RealmObject {

    @PrimaryKey
    private String url;

    private String localPath;

    public RealmLocalImageCache() {
    }

    public RealmLocalImageCache(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
    }
}
