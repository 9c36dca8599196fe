/*
 * Stores one task of a job, converted from the server's Task, with its validations and its answer
 * kept as JSON text. setAnswer records an answer and its completion date. getTaskValue parses the
 * stored JSON back into either a per-product value or a single value, choosing the shape through
 * toBasicTaskValue by the task's entry type. getJob finds the owning job by jobId in Realm, and
 * isUpcAssemblyTask and isVerificationLocked both depend on that lookup.
 */
package com.ixvevan.realmmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixvevan.Util.BasicTaskValue;
import com.ixvevan.Util.SimpleTaskValue;
import com.ixvevan.Util.TaskEntryType;
import com.ixvevan.Util.TaskValue;
import com.ixvevan.Util.UPCTaskValue;
import com.ixvevan.gson.job.Job;
import com.ixvevan.gson.job.Task;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_ixvevan_realmmodels_RealmTaskRealmProxyInterface;

/**
 * One task of a job. response holds the answer as the JSON text of its value (the same JSON the
 * task action sends); validations is a JSON object with optional "min" and "max".
 */
public class RealmTask extends RealmObject implements Parcelable, com_ixvevan_realmmodels_RealmTaskRealmProxyInterface {

    @PrimaryKey
    private int id;

    private int number;
    private boolean is_required;
    private String description;
    private String purpose;
    private String validations;
    private String response;
    private String type;
    private String storeSet;
    private boolean showOnlyScannedItems;
    private RealmList<String> upcIds;
    private RealmData data;
    private Date date_started;
    private Date date_completed;
    private int jobId;
    private RealmList<RealmReference> references;

    public RealmTask() {
    }

    RealmTask(Task task, int jobId) {
        this.id = task.getId();
        // getJob later queries RealmJob by this id, so it must be the owning job's id.
        this.jobId = jobId;
        this.number = task.getNumber();
        this.is_required = task.isRequired();
        this.description = task.getDescription();
        this.purpose = task.getPurpose();
        this.type = task.getType();
        this.storeSet = task.getStoreSet();
        this.showOnlyScannedItems = task.showOnlyScannedItems();
        // A JSON null counts as missing, so validations and response are either null or non-null
        // JSON text.
        this.validations = task.getValidations() == null || task.getValidations().isJsonNull() ? null : task.getValidations().toString();
        this.response = task.getResponse() == null || task.getResponse().isJsonNull() ? null : task.getResponse().toString();
        this.date_started = task.getDateStarted();
        this.date_completed = task.getDateCompleted();
        this.upcIds = new RealmList<>();
        // upcIds is always a list, empty when the server sent none.
        if (task.getUpcIds() != null) upcIds.addAll(task.getUpcIds());
        if (task.getData() != null) this.data = new RealmData(task.getData());
        this.references = new RealmList<>();
        if (task.getReferences() != null) {
            for (Map<String, Object> reference : task.getReferences()) {
                // Each reference map is wrapped in an org.json JSONObject for RealmReference to
                // read.
                references.add(new RealmReference(new JSONObject(reference)));
            }
        }
    }

    /**
     * Records the answer (JSON text) and when it was given; null for both clears the task.
     */
    void setAnswer(Date dateCompleted, String response) {
        this.date_completed = dateCompleted;
        // isCompleted checks only the date, so a response stored with a null date still counts as
        // not completed.
        this.response = response;
    }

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

    public String getValidations() {
        return validations;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStoreSet() {
        return storeSet;
    }

    public RealmList<String> getUpcIds() {
        return upcIds;
    }

    public RealmData getData() {
        return data;
    }

    public Date getDateCompleted() {
        return date_completed;
    }

    public int getJobId() {
        return jobId;
    }

    public RealmList<RealmReference> getReferences() {
        return references;
    }

    public boolean isCompleted() {
        // Completion is judged by the date alone, not by whether a response exists.
        return date_completed != null;
    }

    /**
     * The type as a TaskEntryType number, -1 when unknown.
     */
    public int getTaskEntryType() {
        return TaskEntryType.fromString(type);
    }

    /**
     * A UPC task only records the products that get scanned.
     */
    public boolean isScanOnly() {
        return showOnlyScannedItems;
    }

    /**
     * The stored job this task belongs to (a detached copy for an unmanaged task), or null.
     */
    public RealmJob getJob() {
        // A managed task reuses its own Realm, so the job returned is live and bound to that
        // Realm's thread.
        if (getRealm() != null) return getRealm().where(RealmJob.class).equalTo("id", jobId).findFirst();
        // An unmanaged task opens the default Realm just for this lookup and returns a detached
        // copy, because a live object is unusable once its Realm closes.
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmJob job = realm.where(RealmJob.class).equalTo("id", jobId).findFirst();
            return job != null ? realm.copyFromRealm(job) : null;
        } finally {
            // Closing in finally keeps the lookup from leaving a Realm open, even if the query
            // throws.
            realm.close();
        }
    }

    /**
     * A product task of an assembly job, whose products are sorted into product types.
     */
    public boolean isUpcAssemblyTask() {
        // Each call runs a fresh Realm lookup through getJob.
        RealmJob job = getJob();
        int entryType = getTaskEntryType();
        // Entry types 0, 2 and 14 are the same types that getTaskValue reads per product.
        return job != null && job.getType() == Job.JobType.ASSEMBLY && (entryType == 0 || entryType == 2 || entryType == 14);
    }

    /**
     * True once the job's summary has been completed (verified): changes then need a new
     * verification.
     */
    public boolean isVerificationLocked() {
        RealmJob job = getJob();
        // No job, or a job with no summary task, means not locked.
        RealmTask summary = job != null ? job.getAssemblySummaryTask() : null;
        return summary != null && summary.isCompleted();
    }

    /**
     * The stored answer as a value of the kind the task's page shows: a UPCTaskValue for a
     * per-product task, else a SimpleTaskValue. Null when there is no answer, it cannot be read, or
     * the type has no page that reads it back (date, summary).
     */
    public TaskValue getTaskValue() {
        if (response == null) return null;
        try {
            JsonElement json = JsonParser.parseString(response);
            // A stored JSON null literal also counts as no answer.
            if (json.isJsonNull()) return null;
            int entryType = getTaskEntryType();
            // Answers are keyed by product when the task only records scans or comes with a preset
            // UPC list.
            boolean perUpc = isScanOnly() || (upcIds != null && !upcIds.isEmpty());
            // Only entry types 0, 2 and 14 are read per product; any other type is read as a
            // single value, even on a UPC task.
            if (perUpc && (entryType == 0 || entryType == 2 || entryType == 14)) {
                LinkedHashMap<String, BasicTaskValue> values = new LinkedHashMap<>();
                // Each product key is read with the task's own entry type, and LinkedHashMap keeps
                // the JSON key order. For example, {"a":true,"b":false} under type 0 gives two
                // Bool entries.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    values.put(entry.getKey(), toBasicTaskValue(entryType, entry.getValue()));
                }
                return new UPCTaskValue(values);
            }
            BasicTaskValue value = toBasicTaskValue(entryType, json);
            // A type with no case in toBasicTaskValue yields null here.
            return value == null ? null : new SimpleTaskValue(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reverse of BasicTaskValue.toJsonElement for each entry type.
     */
    private static BasicTaskValue toBasicTaskValue(int entryType, JsonElement json) throws Exception {
        // Each case expects the JSON shape its type is stored in. A mismatched shape throws, and
        // getTaskValue turns that into null.
        switch (entryType) {
            case 0:
            case 1:
            case 9:
                return new BasicTaskValue.Bool(json.getAsBoolean());
            case 2:
            case 14:
                return new BasicTaskValue.Number(json.getAsDouble());
            case 3:
            case 10:
                return new BasicTaskValue.Text(json.getAsString());
            case 5:
                return new BasicTaskValue.Signature(new RealmImageValue(json));
            case 8:
                return new BasicTaskValue.Image(new RealmImageValue(json));
            case 6:
            case 7:
            case 11:
                List<String> choices = new ArrayList<>();
                for (JsonElement choice : json.getAsJsonArray()) choices.add(choice.getAsString());
                // Types 6 and 11 keep the whole list; type 7 keeps one choice.
                if (entryType != 7) return new BasicTaskValue.MultipleChoice(choices);
                // For type 7, ["A","B"] gives SingleChoice "A", and an empty array gives null.
                return choices.isEmpty() ? null : new BasicTaskValue.SingleChoice(choices.get(0));
            case 12:
                Map<Integer, Integer> repairs = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    // Keys must be integer text; for example, {"3":2} maps 3 to 2. A non-numeric
                    // key throws NumberFormatException.
                    repairs.put(Integer.valueOf(entry.getKey()), entry.getValue().getAsInt());
                }
                return new BasicTaskValue.Repairs(repairs);
            case 13:
                // Month keys in yyyy-MM form parse to the first day of that month in the default
                // time zone.
                SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
                HashMap<String, HashMap<Date, Integer>> counts = new HashMap<>();
                for (Map.Entry<String, JsonElement> upc : json.getAsJsonObject().entrySet()) {
                    HashMap<Date, Integer> byDate = new HashMap<>();
                    for (Map.Entry<String, JsonElement> date : upc.getValue().getAsJsonObject().entrySet()) {
                        // A key not in yyyy-MM form throws ParseException, and each count must be
                        // an integer.
                        byDate.put(month.parse(date.getKey()), date.getValue().getAsInt());
                    }
                    counts.put(upc.getKey(), byDate);
                }
                return new BasicTaskValue.CountsByDateByUpc(counts);
            default:
                // Unknown types, including -1, give null.
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(number);
        dest.writeByte((byte) (is_required ? 1 : 0));
        dest.writeString(description);
        dest.writeString(purpose);
        dest.writeString(validations);
        dest.writeString(response);
        dest.writeString(type);
        dest.writeString(storeSet);
        dest.writeByte((byte) (showOnlyScannedItems ? 1 : 0));
        // The RealmList is written as a plain List<String> and read back into a new list.
        dest.writeStringList(upcIds);
        dest.writeParcelable(data, flags);
        dest.writeValue(date_started);
        dest.writeValue(date_completed);
        dest.writeInt(jobId);
        dest.writeTypedList(references);
    }

    private RealmTask(Parcel in) {
        id = in.readInt();
        number = in.readInt();
        is_required = in.readByte() != 0;
        description = in.readString();
        purpose = in.readString();
        validations = in.readString();
        response = in.readString();
        type = in.readString();
        storeSet = in.readString();
        showOnlyScannedItems = in.readByte() != 0;
        // readStringList fills an existing list, so a new one is created first.
        upcIds = new RealmList<>();
        in.readStringList(upcIds);
        // Read with RealmData's class loader, matching writeParcelable; a task without data comes
        // back with null data.
        data = in.readParcelable(RealmData.class.getClassLoader());
        date_started = (Date) in.readValue(Date.class.getClassLoader());
        date_completed = (Date) in.readValue(Date.class.getClassLoader());
        jobId = in.readInt();
        references = new RealmList<>();
        // References are rebuilt through RealmReference.CREATOR into a new unmanaged list.
        in.readTypedList(references, RealmReference.CREATOR);
    }

    public static final Parcelable.Creator<RealmTask> CREATOR = new Parcelable.Creator<RealmTask>() {
        @Override
        public RealmTask createFromParcel(Parcel source) {return new RealmTask(source);}

        @Override
        public RealmTask[] newArray(int size) {return new RealmTask[size];}
    };

    // Realm accessors of the stored fields.
    public int realmGet$id() { return id; }
    public void realmSet$id(int value) { this.id = value; }
    public int realmGet$number() { return number; }
    public void realmSet$number(int value) { this.number = value; }
    public boolean realmGet$is_required() { return is_required; }
    public void realmSet$is_required(boolean value) { this.is_required = value; }
    public String realmGet$description() { return description; }
    public void realmSet$description(String value) { this.description = value; }
    public String realmGet$purpose() { return purpose; }
    public void realmSet$purpose(String value) { this.purpose = value; }
    public String realmGet$validations() { return validations; }
    public void realmSet$validations(String value) { this.validations = value; }
    public String realmGet$response() { return response; }
    public void realmSet$response(String value) { this.response = value; }
    public String realmGet$type() { return type; }
    public void realmSet$type(String value) { this.type = value; }
    public String realmGet$storeSet() { return storeSet; }
    public void realmSet$storeSet(String value) { this.storeSet = value; }
    public boolean realmGet$showOnlyScannedItems() { return showOnlyScannedItems; }
    public void realmSet$showOnlyScannedItems(boolean value) { this.showOnlyScannedItems = value; }
    public RealmList<String> realmGet$upcIds() { return upcIds; }
    public void realmSet$upcIds(RealmList<String> value) { this.upcIds = value; }
    public RealmData realmGet$data() { return data; }
    public void realmSet$data(RealmData value) { this.data = value; }
    public Date realmGet$date_started() { return date_started; }
    public void realmSet$date_started(Date value) { this.date_started = value; }
    public Date realmGet$date_completed() { return date_completed; }
    public void realmSet$date_completed(Date value) { this.date_completed = value; }
    public int realmGet$jobId() { return jobId; }
    public void realmSet$jobId(int value) { this.jobId = value; }
    public RealmList<RealmReference> realmGet$references() { return references; }
    public void realmSet$references(RealmList<RealmReference> value) { this.references = value; }
}
