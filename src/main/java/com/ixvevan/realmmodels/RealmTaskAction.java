/*
 * Records one worker completion or reset of a task so it can be stored in Realm and later sent to
 * the server as a POST through the SyncableAction methods. The constructor fixes everything at
 * creation time: a random id, the answer turned into JSON text, and the device's last known
 * position. applyActionToTask writes the same outcome onto the stored RealmTask in a separate
 * transaction. getPath and getParameters build the request from the stored fields, and the sync
 * status string lets the queue track each action.
 */
package com.ixvevan.realmmodels;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvevan.Util.LegacyDateUtil;
import com.ixvevan.Util.SyncableAction;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.helpers.LocationManager;

import java.util.Date;
import java.util.UUID;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmTaskActionRealmProxyInterface;

/**
 * A queued answer to a task (complete) or its removal (reset). The value is kept as the JSON text
 * the server gets, with the worker's last known position at the time.
 */
public class RealmTaskAction extends RealmObject implements SyncableAction, com_ixvevan_realmmodels_RealmTaskActionRealmProxyInterface {

    /**
     * The constant names are stored as text in actionType and also form the last segment of the
     * request path.
     */
    public enum TaskActionType {
        complete,
        reset
    }

    /**
     * A fresh random UUID per action, so two actions on the same task are separate rows rather
     * than one replacing the other.
     */
    @PrimaryKey
    private String id;

    private int jobId;
    private int taskId;
    private String taskType;
    private boolean isUpcTask;
    private Date dateCompleted;
    /**
     * Latitude, longitude, accuracy and acquisition time are filled together from one fix, or all
     * stay null when no position was known; accuracy alone may also be null.
     */
    private Float locationAccuracy;
    private Double latitude;
    private Double longitude;
    private Date locationAcquiredAt;
    private String actionType;
    /**
     * The answer as JSON text rather than a Gson tree; getParameters parses it back. Null for a
     * reset built without a value.
     */
    private String value;
    /**
     * Holds the SyncStatus constant name; null is read back as idle.
     */
    private String syncStatusString;

    public RealmTaskAction() {
    }

    /**
     * Completes the task with value.
     */
    public RealmTaskAction(int taskId, int jobId, TaskValue value, String taskType, Date dateCompleted, boolean isUpcTask) {
        this(taskId, jobId, TaskActionType.complete, value, taskType, dateCompleted, isUpcTask);
    }

    /**
     * value may be null for a reset.
     */
    public RealmTaskAction(int taskId, int jobId, TaskActionType actionType, TaskValue value, String taskType, Date dateCompleted, boolean isUpcTask) {
        this.id = UUID.randomUUID().toString();
        this.taskId = taskId;
        this.jobId = jobId;
        this.actionType = actionType.toString();
        this.value = value == null ? null : value.toJsonElement().toString();
        this.taskType = taskType;
        this.dateCompleted = dateCompleted;
        this.isUpcTask = isUpcTask;
        this.syncStatusString = SyncStatus.idle.toString();
        // The position is taken when the action is built, not when it is sent, so a later retry
        // still reports the position from creation time.
        Location location = LocationManager.getLastKnownLocation();
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            // Without an accuracy on the fix, the field is stored as null instead of reading
            // getAccuracy.
            this.locationAccuracy = location.hasAccuracy() ? location.getAccuracy() : null;
            // getTime is the fix time in milliseconds since the epoch, which can be earlier than
            // dateCompleted.
            this.locationAcquiredAt = new Date(location.getTime());
        }
    }

    /**
     * Sets the answer and completion date on the stored task, or clears both for a reset, in its
     * own transaction.
     */
    public void applyActionToTask(Realm realm) {
        // Enum toString returns the constant name, so this matches the text the constructor
        // stored.
        boolean complete = TaskActionType.complete.toString().equals(actionType);
        // Opens its own write transaction, so it cannot be called while a write transaction is
        // already open on this Realm.
        realm.executeTransaction(r -> {
            RealmTask task = r.where(RealmTask.class).equalTo("id", taskId).findFirst();
            // A task missing from the store is skipped without an error.
            if (task != null) {
                task.setAnswer(complete ? dateCompleted : null, complete ? value : null);
            }
        });
    }

    public int getJobId() {
        return jobId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public Date getDateCompleted() {
        return dateCompleted;
    }

    @Override
    public SyncStatus getSyncStatus() {
        // valueOf throws IllegalArgumentException for text that names no SyncStatus constant.
        return syncStatusString == null ? SyncStatus.idle : SyncStatus.valueOf(syncStatusString);
    }

    @Override
    public void setSyncStatus(SyncStatus status) {
        this.syncStatusString = status.toString();
    }

    @Override
    public Date getDate() {
        return dateCompleted;
    }

    @Override
    public String getPath() {
        // For jobId 12, taskId 34 and a completion this gives "jobs/12/tasks/34/complete/",
        // trailing slash included.
        return "jobs/" + jobId + "/tasks/" + taskId + "/" + actionType + "/";
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * {timestamp, value} plus latitude, longitude, location_accuracy and location_acquired_at when
     * a position was known.
     */
    @Override
    public JsonObject getParameters(Context context) {
        JsonObject params = new JsonObject();
        // dateCompleted must be non-null here, since it is handed straight to the formatter.
        params.addProperty("timestamp", LegacyDateUtil.getOutgoingDateFormat().format(dateCompleted));
        // A null value sends "value": null; otherwise the stored text goes out as a JSON tree, not
        // as a quoted string.
        params.add("value", value == null ? JsonNull.INSTANCE : JsonParser.parseString(value));
        // Only latitude and longitude are checked; the constructor sets the acquisition time
        // together with them, which the formatter below relies on.
        if (latitude != null && longitude != null) {
            params.addProperty("latitude", latitude);
            params.addProperty("longitude", longitude);
            // Gson adds a null accuracy as JSON null, so the key is still present.
            params.addProperty("location_accuracy", locationAccuracy);
            params.addProperty("location_acquired_at", LegacyDateUtil.getOutgoingDateFormat().format(locationAcquiredAt));
        }
        return params;
    }

    // Realm accessors of the stored fields.
    public String realmGet$id() { return id; }
    public void realmSet$id(String value) { this.id = value; }
    public int realmGet$jobId() { return jobId; }
    public void realmSet$jobId(int value) { this.jobId = value; }
    public int realmGet$taskId() { return taskId; }
    public void realmSet$taskId(int value) { this.taskId = value; }
    public String realmGet$taskType() { return taskType; }
    public void realmSet$taskType(String value) { this.taskType = value; }
    public boolean realmGet$isUpcTask() { return isUpcTask; }
    public void realmSet$isUpcTask(boolean value) { this.isUpcTask = value; }
    public Date realmGet$dateCompleted() { return dateCompleted; }
    public void realmSet$dateCompleted(Date value) { this.dateCompleted = value; }
    public Float realmGet$locationAccuracy() { return locationAccuracy; }
    public void realmSet$locationAccuracy(Float value) { this.locationAccuracy = value; }
    public Double realmGet$latitude() { return latitude; }
    public void realmSet$latitude(Double value) { this.latitude = value; }
    public Double realmGet$longitude() { return longitude; }
    public void realmSet$longitude(Double value) { this.longitude = value; }
    public Date realmGet$locationAcquiredAt() { return locationAcquiredAt; }
    public void realmSet$locationAcquiredAt(Date value) { this.locationAcquiredAt = value; }
    public String realmGet$actionType() { return actionType; }
    public void realmSet$actionType(String value) { this.actionType = value; }
    public String realmGet$value() { return value; }
    public void realmSet$value(String value) { this.value = value; }
    public String realmGet$syncStatusString() { return syncStatusString; }
    public void realmSet$syncStatusString(String value) { this.syncStatusString = value; }
}
