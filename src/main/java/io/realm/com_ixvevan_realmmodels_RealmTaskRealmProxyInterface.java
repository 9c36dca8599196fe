/*
 * Realm accessors for a task record. It has an int id and number, a required flag, and text for
 * the description, purpose, validations, response, type and store set. It also has a flag for
 * showing only scanned items, a list of upc ids, a to-one link to a RealmData object, start and
 * completion dates, and a list of RealmReference objects.
 */
package io.realm;

import com.ixvevan.realmmodels.RealmData;
import com.ixvevan.realmmodels.RealmReference;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmTaskRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$number();
    public void realmSet$number(int value);
    public boolean realmGet$is_required();
    public void realmSet$is_required(boolean value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$purpose();
    public void realmSet$purpose(String value);
    public String realmGet$validations();
    public void realmSet$validations(String value);
    public String realmGet$response();
    public void realmSet$response(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$storeSet();
    public void realmSet$storeSet(String value);
    public boolean realmGet$showOnlyScannedItems();
    public void realmSet$showOnlyScannedItems(boolean value);
    /**
     * The RealmList here holds plain Strings, not linked objects, so each upc id is stored as a
     * value inside the task.
     */
    public RealmList<String> realmGet$upcIds();
    public void realmSet$upcIds(RealmList<String> value);
    public RealmData realmGet$data();
    public void realmSet$data(RealmData value);
    public Date realmGet$date_started();
    public void realmSet$date_started(Date value);
    public Date realmGet$date_completed();
    public void realmSet$date_completed(Date value);
    /**
     * The job is named by its int id rather than by an object link, so code must look the job up
     * separately to reach it.
     */
    public int realmGet$jobId();
    public void realmSet$jobId(int value);
    public RealmList<RealmReference> realmGet$references();
    public void realmSet$references(RealmList<RealmReference> value);
}
