/*
 * Accessor pairs for a task action record: a String id, int job and task ids, a task type, an
 * isUpcTask flag, a completion date, a location fix, an action type, a String value, and a sync
 * status stored as text rather than as an enum.
 */
package io.realm;

import java.util.Date;

public interface com_ixvevan_realmmodels_RealmTaskActionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$jobId();
    public void realmSet$jobId(int value);
    public int realmGet$taskId();
    public void realmSet$taskId(int value);
    public String realmGet$taskType();
    public void realmSet$taskType(String value);
    public boolean realmGet$isUpcTask();
    public void realmSet$isUpcTask(boolean value);
    public Date realmGet$dateCompleted();
    public void realmSet$dateCompleted(Date value);
    /**
     * The accuracy is a boxed Float, while the coordinates are boxed Doubles. All three may be
     * null when no fix was recorded.
     */
    public Float realmGet$locationAccuracy();
    public void realmSet$locationAccuracy(Float value);
    public Double realmGet$latitude();
    public void realmSet$latitude(Double value);
    public Double realmGet$longitude();
    public void realmSet$longitude(Double value);
    public Date realmGet$locationAcquiredAt();
    public void realmSet$locationAcquiredAt(Date value);
    public String realmGet$actionType();
    public void realmSet$actionType(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
    public String realmGet$syncStatusString();
    public void realmSet$syncStatusString(String value);
}
