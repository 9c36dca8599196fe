/*
 * Maps the RealmJobRequirement model onto one Realm table row: each realmGet$/realmSet$ pair reads
 * or writes a single column through the Row held in proxyState, using column indexes resolved once
 * into RealmJobRequirementColumnInfo. Static helpers describe the expected schema, build or update
 * rows from a JSONObject or a streaming JsonReader, copy unmanaged objects in (copyOrUpdate, copy,
 * update), write rows directly through the native table pointer (insert, insertOrUpdate), and
 * produce unmanaged detached copies. A proxy's context must be injected before any accessor runs,
 * and setters behave differently while the object is still under construction. The lessonly link
 * is handed to the RealmLesson proxy, while requirementsFull recurses into this same class, with
 * identity caches that stop repeated work and cycles.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of RealmJobRequirement: every accessor overrides the model's field access and goes
 * to the database row instead, so the inherited Java fields are not used once an instance of this
 * class exists.
 */
public class com_ixvevan_realmmodels_RealmJobRequirementRealmProxy extends com.ixvevan.realmmodels.RealmJobRequirement
    implements RealmObjectProxy, com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface {

    /**
     * Holds the table column index of each of the 16 persisted fields, so that accessors can
     * address a column by a stored long instead of by name on every call.
     */
    static final class RealmJobRequirementColumnInfo extends ColumnInfo {
        long idIndex;
        long nameIndex;
        long descriptionIndex;
        long urlIndex;
        long iconIndex;
        long typeIndex;
        long inviteOnlyIndex;
        long lessonlyIndex;
        long requirementsIndex;
        long dateAchievedIndex;
        long invitedAtIndex;
        long requirementsFullIndex;
        long remainingTaskCountIndex;
        long archivedAtIndex;
        long isGrantedFromJyveAlongIndex;
        long estimatedCompletionTimeIndex;

        /**
         * Resolves every column against the "RealmJobRequirement" entry of the live schema; the
         * argument 16 passed to super must equal the number of addColumnDetails calls below.
         */
        RealmJobRequirementColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmJobRequirement");
            // Each field is registered with the same Java name and internal column name, so
            // renaming a field here without changing the schema breaks the lookup.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.descriptionIndex = addColumnDetails("description", "description", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.iconIndex = addColumnDetails("icon", "icon", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.inviteOnlyIndex = addColumnDetails("inviteOnly", "inviteOnly", objectSchemaInfo);
            this.lessonlyIndex = addColumnDetails("lessonly", "lessonly", objectSchemaInfo);
            this.requirementsIndex = addColumnDetails("requirements", "requirements", objectSchemaInfo);
            this.dateAchievedIndex = addColumnDetails("dateAchieved", "dateAchieved", objectSchemaInfo);
            this.invitedAtIndex = addColumnDetails("invitedAt", "invitedAt", objectSchemaInfo);
            this.requirementsFullIndex = addColumnDetails("requirementsFull", "requirementsFull", objectSchemaInfo);
            this.remainingTaskCountIndex = addColumnDetails("remainingTaskCount", "remainingTaskCount", objectSchemaInfo);
            this.archivedAtIndex = addColumnDetails("archivedAt", "archivedAt", objectSchemaInfo);
            this.isGrantedFromJyveAlongIndex = addColumnDetails("isGrantedFromJyveAlong", "isGrantedFromJyveAlong", objectSchemaInfo);
            this.estimatedCompletionTimeIndex = addColumnDetails("estimatedCompletionTime", "estimatedCompletionTime", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class records the mutability flag and
         * copy(src, this) then brings over all 16 indexes.
         */
        RealmJobRequirementColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmJobRequirementColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmJobRequirementColumnInfo src = (RealmJobRequirementColumnInfo) rawSrc;
            final RealmJobRequirementColumnInfo dst = (RealmJobRequirementColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.nameIndex = src.nameIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.urlIndex = src.urlIndex;
            dst.iconIndex = src.iconIndex;
            dst.typeIndex = src.typeIndex;
            dst.inviteOnlyIndex = src.inviteOnlyIndex;
            dst.lessonlyIndex = src.lessonlyIndex;
            dst.requirementsIndex = src.requirementsIndex;
            dst.dateAchievedIndex = src.dateAchievedIndex;
            dst.invitedAtIndex = src.invitedAtIndex;
            dst.requirementsFullIndex = src.requirementsFullIndex;
            dst.remainingTaskCountIndex = src.remainingTaskCountIndex;
            dst.archivedAtIndex = src.archivedAtIndex;
            dst.isGrantedFromJyveAlongIndex = src.isGrantedFromJyveAlongIndex;
            dst.estimatedCompletionTimeIndex = src.estimatedCompletionTimeIndex;
        }
    }

    /**
     * Built once when the class loads and shared by all callers of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext; until that runs this field and proxyState are null,
     * and every accessor would fail on them.
     */
    private RealmJobRequirementColumnInfo columnInfo;
    private ProxyState<com.ixvevan.realmmodels.RealmJobRequirement> proxyState;
    /**
     * Lazily created wrapper around the native integer list, kept so that repeated getter calls
     * return the same RealmList instance.
     */
    private RealmList<java.lang.Integer> requirementsRealmList;
    /**
     * Same lazy cache as requirementsRealmList, but for the list of linked RealmJobRequirement
     * rows.
     */
    private RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullRealmList;

    /**
     * proxyState has no initializer here and is assigned only in realm$injectObjectContext, so
     * that method must already have run for this instance when this line executes; the helpers in
     * this class set the thread's object context just before they construct a proxy.
     */
    com_ixvevan_realmmodels_RealmJobRequirementRealmProxy() {
        // Marks the end of construction, after which the realmSet$ methods stop using their
        // under-construction branch and write through the normal path.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads the per-thread context that createOrUpdateUsingJsonObject and copyOrUpdate fill
        // with objectContext.set just before they construct a proxy and clear afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmJobRequirementColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.ixvevan.realmmodels.RealmJobRequirement>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Copies the accept-default flag and the excluded-field list, which the setters consult
        // only while the object is still under construction.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$id() {
        // Every getter checks the realm first, so reading from a closed realm or from the wrong
        // thread fails here rather than inside the native row.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and the (int) cast keeps only its low 32 bits; for example, a
        // stored 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        // While under construction the call returns silently, so an id assigned in the model's own
        // field initializer never reaches the row, whose key is fixed when the row is created.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field and should never be set again
        proxyState.getRealm$realm().checkIfValid();
        // checkIfValid runs first, so a closed realm reports that error instead of the primary key
        // error; once construction has finished, every call with any value ends in this exception.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns the string stored in the name column of the bound row.
     */
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * Two-phase setter: during construction it writes only when default values are accepted, and
     * through the Table; afterwards it checks validity and writes through the Row.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context says defaults are not accepted, for example during copy, which
            // creates the object with false, the initializer's value is dropped and the row is
            // left as it was.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table by row index, with true as the
            // final argument, unlike insert, which passes false.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Normal path: null becomes an explicit null cell and any other value replaces the string,
        // so a nullable column may hold either.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
        }
    }

    /**
     * Returns the description column of the bound row, checking validity first in the same way as
     * the name getter.
     */
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    /**
     * Follows the same construction rule and null handling as realmSet$name, but targets the
     * description column.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
        }
    }

    /**
     * Returns the url column of the bound row.
     */
    public String realmGet$url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlIndex);
    }

    /**
     * Follows the same construction rule and null handling as realmSet$name, but targets the url
     * column.
     */
    public void realmSet$url(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.urlIndex, value);
        }
    }

    /**
     * Returns the icon column of the bound row.
     */
    public String realmGet$icon() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.iconIndex);
    }

    /**
     * Follows the same construction rule and null handling as realmSet$name, but targets the icon
     * column.
     */
    public void realmSet$icon(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.iconIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.iconIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.iconIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.iconIndex, value);
        }
    }

    /**
     * Returns the type column of the bound row.
     */
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.typeIndex);
    }

    /**
     * Follows the same construction rule and null handling as realmSet$name, but targets the type
     * column.
     */
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeIndex, value);
        }
    }

    public boolean realmGet$inviteOnly() {
        proxyState.getRealm$realm().checkIfValid();
        // The inviteOnly column is declared required in the schema, so it holds no null and the
        // value maps directly to a primitive boolean.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.inviteOnlyIndex);
    }

    /**
     * A primitive boolean cannot be null, so, unlike the string setters, there is no setNull
     * branch; the construction rule is otherwise the same.
     */
    public void realmSet$inviteOnly(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.inviteOnlyIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.inviteOnlyIndex, value);
    }

    /**
     * Resolves the lessonly link into a RealmLesson object from the same realm.
     */
    public com.ixvevan.realmmodels.RealmLesson realmGet$lessonly() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link returns null without touching the RealmLesson table.
        if (proxyState.getRow$realm().isNullLink(columnInfo.lessonlyIndex)) {
            return null;
        }
        // Looks up the target by the row index stored in the link, with accept-default false and
        // no excluded fields, so the returned object is bound to an existing row.
        return proxyState.getRealm$realm().get(com.ixvevan.realmmodels.RealmLesson.class, proxyState.getRow$realm().getLink(columnInfo.lessonlyIndex), false, Collections.<String> emptyList());
    }

    /**
     * Sets or clears the single link to a RealmLesson; an unmanaged argument is first copied into
     * this realm so that a row index exists to link to.
     */
    public void realmSet$lessonly(com.ixvevan.realmmodels.RealmLesson value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // A field listed in excludeFields is skipped during construction;
            // createOrUpdateUsingJsonObject adds "lessonly" when its JSON has that key and sets
            // the link itself afterwards.
            if (!proxyState.getExcludeFields$realm().contains("lessonly")) {
                if (value != null && !RealmObject.isManaged(value)) {
                    // The cast to Realm assumes the proxy belongs to a Realm instance, since
                    // copyToRealm is called on that type.
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.lessonlyIndex);
                } else {
                    // checkValidObject must pass before the proxy's row index is read, since the
                    // link stores only that index.
                    proxyState.checkValidObject(value);
                    // Links by row index, passing true as the final argument like the other
                    // construction-time writes.
                    row.getTable().setLink(columnInfo.lessonlyIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // After construction, null clears the link and any other object must already be managed,
        // because it is cast straight to RealmObjectProxy.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.lessonlyIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.lessonlyIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Returns a live RealmList view of the integer value list, so changes made through it go
     * straight to the row.
     */
    public RealmList<java.lang.Integer> realmGet$requirements() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (requirementsRealmList != null) {
            return requirementsRealmList;
        } else {
            Class<java.lang.Integer> clazz = java.lang.Integer.class;
            // Asks the row for its value list of type INTEGER_LIST; a column of any other type
            // would not match this request.
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.requirementsIndex, RealmFieldType.INTEGER_LIST);
            requirementsRealmList = new RealmList<java.lang.Integer>(clazz, osList, proxyState.getRealm$realm());
            return requirementsRealmList;
        }
    }

    /**
     * Unlike the scalar setters, a construction-time call that is accepted and not excluded does
     * not return, and instead falls through to the same replace logic as a normal call.
     */
    public void realmSet$requirements(RealmList<java.lang.Integer> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject excludes "requirements" when its JSON carries that
            // key, and ProxyUtils then fills the list after creation.
            if (proxyState.getExcludeFields$realm().contains("requirements")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.requirementsIndex, RealmFieldType.INTEGER_LIST);
        // The stored list is always emptied first, so a null argument leaves an empty list rather
        // than the old contents.
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Elements are appended in order, and null entries stay null; for example, [3, null, 5]
        // becomes addLong(3), addNull(), addLong(5).
        for (java.lang.Integer item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addLong(item.longValue());
            }
        }
    }

    /**
     * dateAchieved is nullable, so the null check comes first and getDate is reached only when a
     * value is stored.
     */
    public Date realmGet$dateAchieved() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateAchievedIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateAchievedIndex);
    }

    /**
     * Same construction rule and null handling as the string setters, but it stores a Date in the
     * dateAchieved column.
     */
    public void realmSet$dateAchieved(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateAchievedIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.dateAchievedIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateAchievedIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dateAchievedIndex, value);
        }
    }

    /**
     * Reads invitedAt, returning null for an empty cell in the same way as realmGet$dateAchieved.
     */
    public Date realmGet$invitedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.invitedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.invitedAtIndex);
    }

    /**
     * Same construction rule and null handling as realmSet$dateAchieved, but for the invitedAt
     * column.
     */
    public void realmSet$invitedAt(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.invitedAtIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.invitedAtIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.invitedAtIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.invitedAtIndex, value);
        }
    }

    /**
     * Returns a cached live list of links to other RealmJobRequirement rows, where a row may even
     * be listed by itself.
     */
    public RealmList<com.ixvevan.realmmodels.RealmJobRequirement> realmGet$requirementsFull() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (requirementsFullRealmList != null) {
            return requirementsFullRealmList;
        } else {
            Class<com.ixvevan.realmmodels.RealmJobRequirement> clazz = com.ixvevan.realmmodels.RealmJobRequirement.class;
            // getModelList returns the list of row links, unlike getValueList, which
            // realmGet$requirements uses for plain integers.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.requirementsFullIndex);
            requirementsFullRealmList = new RealmList<com.ixvevan.realmmodels.RealmJobRequirement>(clazz, osList, proxyState.getRealm$realm());
            return requirementsFullRealmList;
        }
    }

    /**
     * Replaces the linked list; during construction an unmanaged argument list is first rebuilt so
     * that each element has a row in this realm.
     */
    public void realmSet$requirementsFull(RealmList<com.ixvevan.realmmodels.RealmJobRequirement> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The excluded-field check lets createOrUpdateUsingJsonObject fill this list itself
            // when its JSON has a "requirementsFull" key.
            if (proxyState.getExcludeFields$realm().contains("requirementsFull")) {
                return;
            }
            // A new list is built so that the caller's list is left unchanged: null and already
            // managed items are kept as they are, while unmanaged items are replaced by the result
            // of copyToRealm.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.ixvevan.realmmodels.RealmJobRequirement> original = value;
                value = new RealmList<com.ixvevan.realmmodels.RealmJobRequirement>();
                for (com.ixvevan.realmmodels.RealmJobRequirement item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.requirementsFullIndex);
        // A null argument counts as zero objects, so a null value on an already empty list takes
        // the equal-length branch and changes nothing.
        int objects = (value == null) ? 0 : value.size();
        // With matching lengths the existing slots are overwritten in place; for example, a stored
        // list of 2 and a new list of 2 overwrite positions 0 and 1 without a removeAll.
        if (objects == osList.size()) {
            // Equal lengths: overwrite each element in place.
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmJobRequirement linkedObject = value.get(i);
                // Each element must be a valid managed object, since only its row index is written
                // into the list.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // With different lengths the list is emptied and rebuilt; for example, 3 stored
            // entries and a new list of 1 end as a single entry, and a null argument ends as an
            // empty list.
            osList.removeAll();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmJobRequirement linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same narrowing read as realmGet$id: the column's long is cast to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$remainingTaskCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.remainingTaskCountIndex);
    }

    /**
     * The remainingTaskCount column is required and the parameter is primitive, so the only
     * branches are construction versus normal.
     */
    public void realmSet$remainingTaskCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.remainingTaskCountIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.remainingTaskCountIndex, value);
    }

    /**
     * archivedAt is nullable, so the null check comes before getDate.
     */
    public Date realmGet$archivedAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.archivedAtIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.archivedAtIndex);
    }

    /**
     * Same construction rule and null handling as the other Date setters, but for the archivedAt
     * column.
     */
    public void realmSet$archivedAt(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.archivedAtIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.archivedAtIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.archivedAtIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.archivedAtIndex, value);
        }
    }

    /**
     * Reads the required boolean isGrantedFromJyveAlong column of the bound row.
     */
    public boolean realmGet$isGrantedFromJyveAlong() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isGrantedFromJyveAlongIndex);
    }

    /**
     * Same pattern as realmSet$inviteOnly, but for the isGrantedFromJyveAlong column.
     */
    public void realmSet$isGrantedFromJyveAlong(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isGrantedFromJyveAlongIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isGrantedFromJyveAlongIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$estimatedCompletionTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.estimatedCompletionTimeIndex);
    }

    /**
     * Same construction and normal paths as realmSet$remainingTaskCount, but for the
     * estimatedCompletionTime column.
     */
    public void realmSet$estimatedCompletionTime(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.estimatedCompletionTimeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.estimatedCompletionTimeIndex, value);
    }

    /**
     * Describes the table this proxy expects: 16 persisted properties and 0 computed ones, in the
     * same order in which RealmJobRequirementColumnInfo registers its columns.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmJobRequirement", 16, 0);
        // id is the only property with all three flags true; the string and date columns pass
        // false for all three; the boolean and int columns set only the last flag, the same fields
        // whose JSON null values the parsers below reject.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("icon", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("inviteOnly", RealmFieldType.BOOLEAN, false, false, true);
        // A single link whose target is the RealmLesson table; the
        // realmGet$lessonly/realmSet$lessonly pair reads and writes it.
        builder.addPersistedLinkProperty("lessonly", RealmFieldType.OBJECT, "RealmLesson");
        // A list of integers whose final false is the same flag as the last flag of the scalar
        // properties; the setter accordingly accepts null elements.
        builder.addPersistedValueListProperty("requirements", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("dateAchieved", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("invitedAt", RealmFieldType.DATE, false, false, false);
        // A list of links back to this same table, which is why copy, insert and
        // createDetachedCopy recurse into this class.
        builder.addPersistedLinkProperty("requirementsFull", RealmFieldType.LIST, "RealmJobRequirement");
        builder.addPersistedProperty("remainingTaskCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("archivedAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("isGrantedFromJyveAlong", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("estimatedCompletionTime", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the schema that was built once at class load, not a fresh one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves this class's column indexes against a concrete schema; this must be done before any
     * proxy can be given that ColumnInfo through the object context.
     */
    public static RealmJobRequirementColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmJobRequirementColumnInfo(schemaInfo);
    }

    /**
     * The internal table name; it must match the name used in createExpectedObjectSchemaInfo and
     * in RealmJobRequirementColumnInfo.
     */
    public static String getSimpleClassName() {
        return "RealmJobRequirement";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmJobRequirement";
    }

    /**
     * Creates or updates one managed object from a JSONObject; fields whose keys are absent are
     * not touched, so in update mode they keep their stored values.
     */
    public static com.ixvevan.realmmodels.RealmJobRequirement createOrUpdateUsingJsonObject(Realm realm,
            JSONObject json, boolean update) throws JSONException {
        // Collects the relation fields that this method sets itself, so that object creation
        // writes no defaults for them.
        final List<String> excludeFields = new ArrayList<String>(3);
        com.ixvevan.realmmodels.RealmJobRequirement obj = null;
        // In update mode the existing row is looked up by id first; when there is no match, or
        // when not updating, the code below creates a new row.
        if (update) {
            Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
            RealmJobRequirementColumnInfo columnInfo = (RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // json.isNull is also true when the key is missing, so a missing or null id gives
            // NO_MATCH here and leads to the creation path below.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set right before the proxy is constructed so that
                    // realm$injectObjectContext binds it to the found row, with defaults rejected
                    // and no excluded fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixvevan_realmmodels_RealmJobRequirementRealmProxy();
                } finally {
                    // Clearing in finally keeps a failure during construction from leaving this
                    // row in the thread's context for the next proxy created on that thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when not updating, or when no row has this id; the new object is then created
        // with defaults accepted, except for the excluded fields.
        if (obj == null) {
            // A relation key present in the JSON, even with a null value, is excluded, because the
            // code below will set that field from the JSON.
            if (json.has("lessonly")) {
                excludeFields.add("lessonly");
            }
            if (json.has("requirements")) {
                excludeFields.add("requirements");
            }
            if (json.has("requirementsFull")) {
                excludeFields.add("requirementsFull");
            }
            // A missing "id" key throws, whereas a key with an explicit null value goes on to
            // create an object with a null primary key.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (io.realm.com_ixvevan_realmmodels_RealmJobRequirementRealmProxy) realm.createObjectInternal(com.ixvevan.realmmodels.RealmJobRequirement.class, null, true, excludeFields);
            } else {
                // getInt reads the key as an int; a JSON value that cannot be read as a number
                // makes org.json throw JSONException.
                obj = (io.realm.com_ixvevan_realmmodels_RealmJobRequirementRealmProxy) realm.createObjectInternal(com.ixvevan.realmmodels.RealmJobRequirement.class, json.getInt("id"), true, excludeFields);
            }
        }
        // Each scalar is set only when its key is present, and an explicit JSON null becomes a
        // null column through the setter.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$description(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$description((String) json.getString("description"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$url(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$url((String) json.getString("url"));
            }
        }
        if (json.has("icon")) {
            if (json.isNull("icon")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$icon(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$icon((String) json.getString("icon"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$type(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$type((String) json.getString("type"));
            }
        }
        // Required columns reject an explicit JSON null with IllegalArgumentException instead of
        // writing a default value.
        if (json.has("inviteOnly")) {
            if (json.isNull("inviteOnly")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'inviteOnly' to null.");
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$inviteOnly((boolean) json.getBoolean("inviteOnly"));
            }
        }
        // A present lessonly key either clears the link or builds the nested lesson first.
        if (json.has("lessonly")) {
            if (json.isNull("lessonly")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$lessonly(null);
            } else {
                // The nested object goes through the RealmLesson proxy with the same update flag,
                // so in update mode an existing lesson with the same key is updated rather than
                // duplicated.
                com.ixvevan.realmmodels.RealmLesson lessonlyObj = com_ixvevan_realmmodels_RealmLessonRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) json.getJSONObject("lessonly"), update);
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$lessonly(lessonlyObj);
            }
        }
        // Runs without a has() check of its own; ProxyUtils receives the live list of the object
        // and the key name, and does the rest.
        ProxyUtils.setRealmListWithJsonObject(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmGet$requirements(), json, "requirements");
        // A date may arrive as a string, parsed by JsonUtils.stringToDate, or as a number read as
        // epoch milliseconds; for example, 1500 becomes new Date(1500).
        if (json.has("dateAchieved")) {
            if (json.isNull("dateAchieved")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(null);
            } else {
                Object timestamp = json.get("dateAchieved");
                if (timestamp instanceof String) {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(new Date(json.getLong("dateAchieved")));
                }
            }
        }
        // Same string-or-number handling as dateAchieved, but applied to invitedAt.
        if (json.has("invitedAt")) {
            if (json.isNull("invitedAt")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(null);
            } else {
                Object timestamp = json.get("invitedAt");
                if (timestamp instanceof String) {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(new Date(json.getLong("invitedAt")));
                }
            }
        }
        // An explicit null goes to the list setter, which empties the stored list; an array clears
        // the live list and then appends one entry per element.
        if (json.has("requirementsFull")) {
            if (json.isNull("requirementsFull")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$requirementsFull(null);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmGet$requirementsFull().clear();
                // Each array element must be an object; every element is created or updated
                // recursively through this same method, with the same update flag.
                JSONArray array = json.getJSONArray("requirementsFull");
                for (int i = 0; i < array.length(); i++) {
                    // The element is turned into a managed object before being added, so the live
                    // list only ever receives rows of this realm.
                    com.ixvevan.realmmodels.RealmJobRequirement item = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.createOrUpdateUsingJsonObject(realm, (JSONObject) array.getJSONObject(i), update);
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmGet$requirementsFull().add(item);
                }
            }
        }
        // Rejects an explicit JSON null for the required remainingTaskCount column, like
        // inviteOnly above.
        if (json.has("remainingTaskCount")) {
            if (json.isNull("remainingTaskCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'remainingTaskCount' to null.");
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$remainingTaskCount((int) json.getInt("remainingTaskCount"));
            }
        }
        // Same string-or-number date handling as dateAchieved, but for archivedAt.
        if (json.has("archivedAt")) {
            if (json.isNull("archivedAt")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(null);
            } else {
                Object timestamp = json.get("archivedAt");
                if (timestamp instanceof String) {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(new Date(json.getLong("archivedAt")));
                }
            }
        }
        // An explicit JSON null for this required boolean throws before any value is written.
        if (json.has("isGrantedFromJyveAlong")) {
            if (json.isNull("isGrantedFromJyveAlong")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isGrantedFromJyveAlong' to null.");
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$isGrantedFromJyveAlong((boolean) json.getBoolean("isGrantedFromJyveAlong"));
            }
        }
        // The last required column: a null value throws, and otherwise getInt is stored through
        // the setter.
        if (json.has("estimatedCompletionTime")) {
            if (json.isNull("estimatedCompletionTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'estimatedCompletionTime' to null.");
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$estimatedCompletionTime((int) json.getInt("estimatedCompletionTime"));
            }
        }
        // Returns the proxy that was found or created above, now holding every field given in the
        // JSON.
        return obj;
    }

    @SuppressWarnings("cast")
    public static com.ixvevan.realmmodels.RealmJobRequirement createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Starts as a plain model instance, not a proxy, so the setters here only fill Java fields
        // until copyToRealm at the end.
        com.ixvevan.realmmodels.RealmJobRequirement obj = new com.ixvevan.realmmodels.RealmJobRequirement();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is consumed before the throw, so the reader is placed after the
                // value when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                // Records that the key was seen; the check against it runs only after the whole
                // object has been read.
                jsonHasPrimaryKey = true;
            } else if (name.equals("name")) {
                // Each nullable string key consumes a null token with skipValue and sets null, and
                // otherwise reads the next string.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$description(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$description((String) reader.nextString());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$url(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$url((String) reader.nextString());
                }
            } else if (name.equals("icon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$icon(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$icon((String) reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$type(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$type((String) reader.nextString());
                }
            } else if (name.equals("inviteOnly")) {
                // The stream path applies the same required-column rule as the JSONObject path:
                // inviteOnly rejects null with IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'inviteOnly' to null.");
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$inviteOnly((boolean) reader.nextBoolean());
                }
            } else if (name.equals("lessonly")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$lessonly(null);
                } else {
                    // The nested lesson is read from the same reader, which consumes exactly that
                    // nested object before the loop goes on to the next key.
                    com.ixvevan.realmmodels.RealmLesson lessonlyObj = com_ixvevan_realmmodels_RealmLessonRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$lessonly(lessonlyObj);
                }
            } else if (name.equals("requirements")) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$requirements(ProxyUtils.createRealmListWithJsonStream(java.lang.Integer.class, reader));
            } else if (name.equals("dateAchieved")) {
                // NULL sets null; NUMBER is read as epoch milliseconds; any other token is read as
                // a string and parsed by JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // A negative number is consumed but nothing is set; for example, -5 leaves
                    // dateAchieved as it was, while 0 sets new Date(0).
                    if (timestamp > -1) {
                        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(new Date(timestamp));
                    }
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$dateAchieved(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("invitedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // As with dateAchieved, a negative numeric invitedAt is read and then dropped.
                    if (timestamp > -1) {
                        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(new Date(timestamp));
                    }
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$invitedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("requirementsFull")) {
                // A null token sets the list to null; otherwise an empty list is set and then
                // filled from the JSON array.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$requirementsFull(null);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$requirementsFull(new RealmList<com.ixvevan.realmmodels.RealmJobRequirement>());
                    // beginArray and endArray must bracket the loop so that the reader is back at
                    // the object level for the next key.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each element goes through this same method, so every nested item is
                        // already copied into the realm before it is added to the outer, still
                        // unmanaged list.
                        com.ixvevan.realmmodels.RealmJobRequirement item = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.createUsingJsonStream(realm, reader);
                        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmGet$requirementsFull().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("remainingTaskCount")) {
                // Rejects a null token for the required remainingTaskCount column, consuming it
                // first.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'remainingTaskCount' to null.");
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$remainingTaskCount((int) reader.nextInt());
                }
            } else if (name.equals("archivedAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Negative numeric archivedAt values are read and ignored, as with the other
                    // date keys.
                    if (timestamp > -1) {
                        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(new Date(timestamp));
                    }
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$archivedAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("isGrantedFromJyveAlong")) {
                // Rejects null for the required isGrantedFromJyveAlong boolean after consuming the
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isGrantedFromJyveAlong' to null.");
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$isGrantedFromJyveAlong((boolean) reader.nextBoolean());
                }
            } else if (name.equals("estimatedCompletionTime")) {
                // Rejects null for the required estimatedCompletionTime column after consuming the
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'estimatedCompletionTime' to null.");
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) obj).realmSet$estimatedCompletionTime((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped with their whole value, including nested objects or
                // arrays, so any extra JSON is tolerated.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A missing id is detected only after the whole object has been read, but before anything
        // reaches the realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The single write into the realm: every field collected above is copied in one call,
        // together with the nested items already managed.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed version of object: either object itself when it already lives in this
     * realm file, or an updated existing row, or a newly copied row, with cache tracking every
     * source object handled in this call tree.
     */
    public static com.ixvevan.realmmodels.RealmJobRequirement copyOrUpdate(Realm realm, com.ixvevan.realmmodels.RealmJobRequirement object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy)object;
            // A managed object from another thread is rejected; one from the same file path is
            // returned unchanged, and one from a different file falls through to be copied.
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched up front because the update branch below may need it to construct a proxy bound
        // to the found row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit means this source object was already handled earlier in the same recursive
        // copy, so its managed result is reused instead of creating a second row.
        Object cachedRow = cache.get(object);
        if (cachedRow != null) {
            return (com.ixvevan.realmmodels.RealmJobRequirement) cachedRow;
        } else {
            com.ixvevan.realmmodels.RealmJobRequirement realmObject = null;
            boolean canUpdate = update;
            // With update requested, the row is searched by id; if none is found, canUpdate turns
            // false and the object is copied as new.
            if (canUpdate) {
                Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
                long pkColumnIndex = ((RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class)).idIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) object).realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Binds the new proxy to the found row with defaults rejected, following
                        // the same set, construct, clear-in-finally order as
                        // createOrUpdateUsingJsonObject.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_ixvevan_realmmodels_RealmJobRequirementRealmProxy();
                        // Cached before update runs so that a requirementsFull chain leading back
                        // to this object finds the proxy instead of recursing forever.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Either overwrites the found row's fields from object, or creates a new row through
            // copy; the update flag is passed on to nested objects.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's id and copies every other field across, recursing for
     * lessonly and requirementsFull through copyOrUpdate.
     */
    public static com.ixvevan.realmmodels.RealmJobRequirement copy(Realm realm, com.ixvevan.realmmodels.RealmJobRequirement newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Returns the earlier result when this source object was already copied during the same
        // call tree.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.ixvevan.realmmodels.RealmJobRequirement) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            com.ixvevan.realmmodels.RealmJobRequirement realmObject = realm.createObjectInternal(com.ixvevan.realmmodels.RealmJobRequirement.class, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // Cached right after creation and before the fields are copied, so that a
            // self-reference, such as an object listing itself in requirementsFull, resolves to
            // this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$name(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$name());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$description(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$description());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$url(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$url());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$icon(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$icon());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$type(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$type());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$inviteOnly(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$inviteOnly());
            // The link is cleared for null; otherwise a lesson already copied in this call tree is
            // reused, and only when none is found is it copied or updated with the same update
            // flag.
            com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$lessonly();
            if (lessonlyObj == null) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(null);
            } else {
                com.ixvevan.realmmodels.RealmLesson cachelessonly = (com.ixvevan.realmmodels.RealmLesson) cache.get(lessonlyObj);
                if (cachelessonly != null) {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(cachelessonly);
                } else {
                    ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(com_ixvevan_realmmodels_RealmLessonRealmProxy.copyOrUpdate(realm, lessonlyObj, update, cache));
                }
            }
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$requirements(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$requirements());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$dateAchieved(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$dateAchieved());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$invitedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$invitedAt());
            // A null source list leaves the new row's list as it was created; otherwise the list
            // is cleared and refilled in source order.
            RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$requirementsFull();
            if (requirementsFullList != null) {
                RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullRealmList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$requirementsFull();
                requirementsFullRealmList.clear();
                for (int i = 0; i < requirementsFullList.size(); i++) {
                    com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem = requirementsFullList.get(i);
                    // Cache lookup first, so two positions holding the same source object end up
                    // linking the same managed row.
                    com.ixvevan.realmmodels.RealmJobRequirement cacherequirementsFull = (com.ixvevan.realmmodels.RealmJobRequirement) cache.get(requirementsFullItem);
                    if (cacherequirementsFull != null) {
                        requirementsFullRealmList.add(cacherequirementsFull);
                    } else {
                        // An uncached element is copied or updated recursively, which may create
                        // rows of this class before this row's remaining scalar fields are set.
                        requirementsFullRealmList.add(com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.copyOrUpdate(realm, requirementsFullItem, update, cache));
                    }
                }
            }
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$remainingTaskCount(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$remainingTaskCount());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$archivedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$archivedAt());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$isGrantedFromJyveAlong(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$isGrantedFromJyveAlong());
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$estimatedCompletionTime(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$estimatedCompletionTime());
            // Returns the new managed object with every field copied.
            return realmObject;
        }
    }

    /**
     * Writes one object as a new row through the native table pointer, without proxies, and
     * returns its row index; cache maps source objects to row indexes for nested links.
     */
    public static long insert(Realm realm, com.ixvevan.realmmodels.RealmJobRequirement object, Map<RealmModel, Long> cache) {
        // An object that is already managed in this same file is not written again; its existing
        // row index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long tableNativePtr = table.getNativePtr();
        RealmJobRequirementColumnInfo columnInfo = (RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            // Looks up the row whose primary key matches the object's id.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
        }
        // Any existing row with this id ends in a duplicate-key exception, so insert never
        // overwrites; insertOrUpdate is the method for that.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the child links are written so that a chain of requirementsFull coming
        // back to this object reuses this row index.
        cache.put(object, rowIndex);
        String realmGet$name = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$name();
        // Only non-null strings are written, so a null field leaves the new row's column as it was
        // created.
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        String realmGet$description = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        }
        String realmGet$url = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        }
        String realmGet$icon = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$icon();
        if (realmGet$icon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
        }
        String realmGet$type = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        }
        // Booleans and ints are always written because they are primitives, and a primitive always
        // has a value.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inviteOnlyIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$inviteOnly(), false);
        com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$lessonly();
        // The lesson's row index is taken from cache if present, and otherwise comes from
        // inserting the lesson through its own proxy.
        if (lessonlyObj != null) {
            Long cachelessonly = cache.get(lessonlyObj);
            if (cachelessonly == null) {
                cachelessonly = com_ixvevan_realmmodels_RealmLessonRealmProxy.insert(realm, lessonlyObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lessonlyIndex, rowIndex, cachelessonly, false);
        }
        // A null list leaves the new row's list empty; otherwise each element is appended, with
        // null entries kept as null.
        RealmList<java.lang.Integer> requirementsList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirements();
        if (requirementsList != null) {
            OsList requirementsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsIndex);
            for (java.lang.Integer requirementsItem : requirementsList) {
                if (requirementsItem == null) {
                    requirementsOsList.addNull();
                } else {
                    requirementsOsList.addLong(requirementsItem.longValue());
                }
            }
        }
        java.util.Date realmGet$dateAchieved = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$dateAchieved();
        if (realmGet$dateAchieved != null) {
            // Dates are stored as their getTime() milliseconds, and only when the field is
            // non-null.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, realmGet$dateAchieved.getTime(), false);
        }
        java.util.Date realmGet$invitedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$invitedAt();
        if (realmGet$invitedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, realmGet$invitedAt.getTime(), false);
        }
        RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirementsFull();
        // Each linked requirement is resolved through cache or by a recursive insert; an uncached
        // nested item whose id already exists in the table throws the duplicate-key error.
        if (requirementsFullList != null) {
            OsList requirementsFullOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsFullIndex);
            for (com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem : requirementsFullList) {
                Long cacherequirementsFull = cache.get(requirementsFullItem);
                if (cacherequirementsFull == null) {
                    cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insert(realm, requirementsFullItem, cache);
                }
                requirementsFullOsList.addRow(cacherequirementsFull.longValue());
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.remainingTaskCountIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$remainingTaskCount(), false);
        java.util.Date realmGet$archivedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$archivedAt();
        if (realmGet$archivedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, realmGet$archivedAt.getTime(), false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGrantedFromJyveAlongIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$isGrantedFromJyveAlong(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimatedCompletionTimeIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$estimatedCompletionTime(), false);
        // The returned index is the one stored in cache, so callers linking to this object use the
        // same row.
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, pointer and column indexes are resolved once, and then each
     * object is written with the same per-field rules as the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long tableNativePtr = table.getNativePtr();
        RealmJobRequirementColumnInfo columnInfo = (RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.ixvevan.realmmodels.RealmJobRequirement object = null;
        while (objects.hasNext()) {
            object = (com.ixvevan.realmmodels.RealmJobRequirement) objects.next();
            // An object already in cache, from an earlier element or as a nested link, is skipped
            // so it is not inserted twice.
            if (cache.containsKey(object)) {
                continue;
            }
            // Objects already managed in this same file are only recorded in cache with their
            // existing row index.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
            } else {
                // As in the single-object insert, a matching id throws instead of overwriting that
                // row.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$name = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            }
            String realmGet$description = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
            }
            String realmGet$url = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$url();
            if (realmGet$url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
            }
            String realmGet$icon = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$icon();
            if (realmGet$icon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
            }
            String realmGet$type = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.inviteOnlyIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$inviteOnly(), false);
            com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$lessonly();
            if (lessonlyObj != null) {
                Long cachelessonly = cache.get(lessonlyObj);
                if (cachelessonly == null) {
                    cachelessonly = com_ixvevan_realmmodels_RealmLessonRealmProxy.insert(realm, lessonlyObj, cache);
                }
                // Uses table.setLink, where the single-object insert calls Table.nativeSetLink
                // with the native pointer.
                table.setLink(columnInfo.lessonlyIndex, rowIndex, cachelessonly, false);
            }
            RealmList<java.lang.Integer> requirementsList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirements();
            if (requirementsList != null) {
                // A new OsList is opened on the fresh row for each object, and elements are
                // appended in order.
                OsList requirementsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsIndex);
                for (java.lang.Integer requirementsItem : requirementsList) {
                    if (requirementsItem == null) {
                        requirementsOsList.addNull();
                    } else {
                        requirementsOsList.addLong(requirementsItem.longValue());
                    }
                }
            }
            java.util.Date realmGet$dateAchieved = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$dateAchieved();
            if (realmGet$dateAchieved != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, realmGet$dateAchieved.getTime(), false);
            }
            java.util.Date realmGet$invitedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$invitedAt();
            if (realmGet$invitedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, realmGet$invitedAt.getTime(), false);
            }
            RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirementsFull();
            if (requirementsFullList != null) {
                // Nested requirements go through the single-object insert, which shares this same
                // cache map.
                OsList requirementsFullOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsFullIndex);
                for (com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem : requirementsFullList) {
                    Long cacherequirementsFull = cache.get(requirementsFullItem);
                    if (cacherequirementsFull == null) {
                        cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insert(realm, requirementsFullItem, cache);
                    }
                    requirementsFullOsList.addRow(cacherequirementsFull.longValue());
                }
            }
            // Required numeric and boolean columns are written on every pass, whatever their
            // value.
            Table.nativeSetLong(tableNativePtr, columnInfo.remainingTaskCountIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$remainingTaskCount(), false);
            java.util.Date realmGet$archivedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$archivedAt();
            if (realmGet$archivedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, realmGet$archivedAt.getTime(), false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGrantedFromJyveAlongIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$isGrantedFromJyveAlong(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.estimatedCompletionTimeIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$estimatedCompletionTime(), false);
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten; every column is
     * rewritten, and nulls are written explicitly so that old values do not survive.
     */
    public static long insertOrUpdate(Realm realm, com.ixvevan.realmmodels.RealmJobRequirement object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long tableNativePtr = table.getNativePtr();
        RealmJobRequirementColumnInfo columnInfo = (RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
        }
        // A new row is created only when no match was found; unlike insert there is no
        // duplicate-key exception.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$name = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            // An explicit null write is needed here because the row may already hold an older
            // string from a previous write.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        String realmGet$description = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
        }
        String realmGet$url = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$url();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        String realmGet$icon = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$icon();
        if (realmGet$icon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.iconIndex, rowIndex, false);
        }
        String realmGet$type = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inviteOnlyIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$inviteOnly(), false);
        com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$lessonly();
        if (lessonlyObj != null) {
            Long cachelessonly = cache.get(lessonlyObj);
            if (cachelessonly == null) {
                cachelessonly = com_ixvevan_realmmodels_RealmLessonRealmProxy.insertOrUpdate(realm, lessonlyObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.lessonlyIndex, rowIndex, cachelessonly, false);
        } else {
            // A null lesson clears any existing link rather than leaving the old one.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.lessonlyIndex, rowIndex);
        }
        // The integer list is always emptied before it is refilled, so a null source list leaves
        // it empty.
        OsList requirementsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsIndex);
        requirementsOsList.removeAll();
        RealmList<java.lang.Integer> requirementsList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirements();
        if (requirementsList != null) {
            for (java.lang.Integer requirementsItem : requirementsList) {
                if (requirementsItem == null) {
                    requirementsOsList.addNull();
                } else {
                    requirementsOsList.addLong(requirementsItem.longValue());
                }
            }
        }
        java.util.Date realmGet$dateAchieved = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$dateAchieved();
        if (realmGet$dateAchieved != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, realmGet$dateAchieved.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, false);
        }
        java.util.Date realmGet$invitedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$invitedAt();
        if (realmGet$invitedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, realmGet$invitedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, false);
        }
        OsList requirementsFullOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsFullIndex);
        RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirementsFull();
        // With equal sizes each slot is overwritten through setRow; for example, 3 stored links
        // and 3 new ones are replaced at positions 0, 1 and 2.
        if (requirementsFullList != null && requirementsFullList.size() == requirementsFullOsList.size()) {
            // Equal lengths: overwrite each row in place.
            int requirementsFullObjectsCount = requirementsFullList.size();
            for (int i = 0; i < requirementsFullObjectsCount; i++) {
                com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem = requirementsFullList.get(i);
                Long cacherequirementsFull = cache.get(requirementsFullItem);
                if (cacherequirementsFull == null) {
                    // Nested requirements are themselves inserted or updated, with this same
                    // cache, before their index is stored.
                    cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insertOrUpdate(realm, requirementsFullItem, cache);
                }
                requirementsFullOsList.setRow(i, cacherequirementsFull.longValue());
            }
        } else {
            // With different sizes, or a null source list, the stored list is cleared; a non-null
            // list is then appended in full, so 3 stored links and 2 new ones end as exactly 2.
            requirementsFullOsList.removeAll();
            if (requirementsFullList != null) {
                for (com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem : requirementsFullList) {
                    Long cacherequirementsFull = cache.get(requirementsFullItem);
                    if (cacherequirementsFull == null) {
                        cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insertOrUpdate(realm, requirementsFullItem, cache);
                    }
                    requirementsFullOsList.addRow(cacherequirementsFull.longValue());
                }
            }
        }
        // The required columns are always overwritten from the object's primitive values.
        Table.nativeSetLong(tableNativePtr, columnInfo.remainingTaskCountIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$remainingTaskCount(), false);
        java.util.Date realmGet$archivedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$archivedAt();
        if (realmGet$archivedAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, realmGet$archivedAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isGrantedFromJyveAlongIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$isGrantedFromJyveAlong(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.estimatedCompletionTimeIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$estimatedCompletionTime(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: the table and column indexes are resolved once, and then each
     * uncached object is written with the same overwrite and null-clearing rules.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long tableNativePtr = table.getNativePtr();
        RealmJobRequirementColumnInfo columnInfo = (RealmJobRequirementColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmJobRequirement.class);
        long pkColumnIndex = columnInfo.idIndex;
        com.ixvevan.realmmodels.RealmJobRequirement object = null;
        while (objects.hasNext()) {
            object = (com.ixvevan.realmmodels.RealmJobRequirement) objects.next();
            // The cache check lets nested links resolved earlier, or duplicates in the iterator,
            // skip their second write.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                // Existing rows are reused and overwritten; only a missing id creates a row.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$name = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
            }
            String realmGet$description = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionIndex, rowIndex, realmGet$description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionIndex, rowIndex, false);
            }
            String realmGet$url = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$url();
            if (realmGet$url != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
            }
            String realmGet$icon = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$icon();
            if (realmGet$icon != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.iconIndex, rowIndex, realmGet$icon, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.iconIndex, rowIndex, false);
            }
            String realmGet$type = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeIndex, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.inviteOnlyIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$inviteOnly(), false);
            com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$lessonly();
            if (lessonlyObj != null) {
                Long cachelessonly = cache.get(lessonlyObj);
                if (cachelessonly == null) {
                    cachelessonly = com_ixvevan_realmmodels_RealmLessonRealmProxy.insertOrUpdate(realm, lessonlyObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.lessonlyIndex, rowIndex, cachelessonly, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.lessonlyIndex, rowIndex);
            }
            OsList requirementsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsIndex);
            // Clears the integer list of the reused row before appending the source values.
            requirementsOsList.removeAll();
            RealmList<java.lang.Integer> requirementsList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirements();
            if (requirementsList != null) {
                for (java.lang.Integer requirementsItem : requirementsList) {
                    if (requirementsItem == null) {
                        requirementsOsList.addNull();
                    } else {
                        requirementsOsList.addLong(requirementsItem.longValue());
                    }
                }
            }
            java.util.Date realmGet$dateAchieved = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$dateAchieved();
            if (realmGet$dateAchieved != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, realmGet$dateAchieved.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dateAchievedIndex, rowIndex, false);
            }
            java.util.Date realmGet$invitedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$invitedAt();
            if (realmGet$invitedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, realmGet$invitedAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.invitedAtIndex, rowIndex, false);
            }
            OsList requirementsFullOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requirementsFullIndex);
            RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$requirementsFull();
            // Same in-place overwrite versus clear-and-rebuild choice as the single-object
            // insertOrUpdate.
            if (requirementsFullList != null && requirementsFullList.size() == requirementsFullOsList.size()) {
                // Equal lengths: overwrite each row in place.
                int requirementsFullObjectsCount = requirementsFullList.size();
                for (int i = 0; i < requirementsFullObjectsCount; i++) {
                    com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem = requirementsFullList.get(i);
                    Long cacherequirementsFull = cache.get(requirementsFullItem);
                    if (cacherequirementsFull == null) {
                        cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insertOrUpdate(realm, requirementsFullItem, cache);
                    }
                    requirementsFullOsList.setRow(i, cacherequirementsFull.longValue());
                }
            } else {
                requirementsFullOsList.removeAll();
                if (requirementsFullList != null) {
                    for (com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem : requirementsFullList) {
                        Long cacherequirementsFull = cache.get(requirementsFullItem);
                        if (cacherequirementsFull == null) {
                            cacherequirementsFull = com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.insertOrUpdate(realm, requirementsFullItem, cache);
                        }
                        requirementsFullOsList.addRow(cacherequirementsFull.longValue());
                    }
                }
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.remainingTaskCountIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$remainingTaskCount(), false);
            java.util.Date realmGet$archivedAt = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$archivedAt();
            if (realmGet$archivedAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, realmGet$archivedAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.archivedAtIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isGrantedFromJyveAlongIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$isGrantedFromJyveAlong(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.estimatedCompletionTimeIndex, rowIndex, ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface)object).realmGet$estimatedCompletionTime(), false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth link levels; cache maps each
     * managed object to its copy together with the shallowest depth at which it was filled.
     */
    public static com.ixvevan.realmmodels.RealmJobRequirement createDetachedCopy(com.ixvevan.realmmodels.RealmJobRequirement realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond maxDepth, or for null input, the result is null; for example, with maxDepth 0 the
        // top object is copied, while its lessonly, requested at depth 1, comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        final CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.ixvevan.realmmodels.RealmJobRequirement unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.ixvevan.realmmodels.RealmJobRequirement();
            // The copy is cached before its fields are filled, so a self-reference found below
            // returns this same unmanaged instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recursively copy.
            if (currentDepth >= cachedObject.minDepth){
                return (com.ixvevan.realmmodels.RealmJobRequirement)cachedObject.object;
            }

            // Reached again at a shallower depth: the same instance is refilled so that its links
            // reach further; for example, first seen at depth 2 with maxDepth 2 (links cut), then
            // at depth 1 it gets links down to depth 2.
            unmanagedObject = (com.ixvevan.realmmodels.RealmJobRequirement)cachedObject.object;
            // Records the new, shallower depth so that later visits at this depth or below return
            // at once.
            cachedObject.minDepth = currentDepth;
        }
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$id(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$id());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$name(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$name());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$description(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$description());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$url(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$url());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$icon(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$icon());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$type(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$type());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$inviteOnly(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$inviteOnly());

        // Deep copy of lessonly
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$lessonly(com_ixvevan_realmmodels_RealmLessonRealmProxy.createDetachedCopy(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$lessonly(), currentDepth + 1, maxDepth, cache));

        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$requirements(new RealmList<java.lang.Integer>());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmGet$requirements().addAll(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$requirements());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$dateAchieved(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$dateAchieved());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$invitedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$invitedAt());

        // Deep copy of requirementsFull
        if (currentDepth == maxDepth) {
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$requirementsFull(null);
        } else {
            // Assumes the managed object's list is non-null, since its size is read directly.
            RealmList<com.ixvevan.realmmodels.RealmJobRequirement> managedrequirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$requirementsFull();
            RealmList<com.ixvevan.realmmodels.RealmJobRequirement> unmanagedrequirementsFullList = new RealmList<com.ixvevan.realmmodels.RealmJobRequirement>();
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$requirementsFull(unmanagedrequirementsFullList);
            int nextDepth = currentDepth + 1;
            int size = managedrequirementsFullList.size();
            for (int i = 0; i < size; i++) {
                // Each element is copied one level deeper through this same method and cache, so
                // shared or cyclic entries map to a single unmanaged instance.
                com.ixvevan.realmmodels.RealmJobRequirement item = createDetachedCopy(managedrequirementsFullList.get(i), nextDepth, maxDepth, cache);
                unmanagedrequirementsFullList.add(item);
            }
        }
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$remainingTaskCount(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$remainingTaskCount());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$archivedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$archivedAt());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$isGrantedFromJyveAlong(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$isGrantedFromJyveAlong());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) unmanagedObject).realmSet$estimatedCompletionTime(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$estimatedCompletionTime());
        // The result is an unmanaged RealmJobRequirement, not a proxy, so later changes to the
        // database do not reach it.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on an existing managed object with newObject's values;
     * nested objects go through copyOrUpdate with update forced to true.
     */
    static com.ixvevan.realmmodels.RealmJobRequirement update(Realm realm, com.ixvevan.realmmodels.RealmJobRequirement realmObject, com.ixvevan.realmmodels.RealmJobRequirement newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$name(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$name());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$description(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$description());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$url(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$url());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$icon(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$icon());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$type(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$type());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$inviteOnly(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$inviteOnly());
        // A null lesson clears the link; otherwise the cached managed lesson is used, or the
        // lesson is copied or updated with update set to true.
        com.ixvevan.realmmodels.RealmLesson lessonlyObj = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$lessonly();
        if (lessonlyObj == null) {
            ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(null);
        } else {
            com.ixvevan.realmmodels.RealmLesson cachelessonly = (com.ixvevan.realmmodels.RealmLesson) cache.get(lessonlyObj);
            if (cachelessonly != null) {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(cachelessonly);
            } else {
                ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$lessonly(com_ixvevan_realmmodels_RealmLessonRealmProxy.copyOrUpdate(realm, lessonlyObj, true, cache));
            }
        }
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$requirements(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$requirements());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$dateAchieved(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$dateAchieved());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$invitedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$invitedAt());
        // Compares the source list with the managed list to choose between overwriting in place
        // and rebuilding.
        RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$requirementsFull();
        RealmList<com.ixvevan.realmmodels.RealmJobRequirement> requirementsFullRealmList = ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmGet$requirementsFull();
        // With equal sizes each position is replaced through set(i, ...); for example, 2 stored
        // and 2 new entries swap both links without clearing the list.
        if (requirementsFullList != null && requirementsFullList.size() == requirementsFullRealmList.size()) {
            // Equal lengths: overwrite each element in place.
            int objects = requirementsFullList.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem = requirementsFullList.get(i);
                com.ixvevan.realmmodels.RealmJobRequirement cacherequirementsFull = (com.ixvevan.realmmodels.RealmJobRequirement) cache.get(requirementsFullItem);
                if (cacherequirementsFull != null) {
                    requirementsFullRealmList.set(i, cacherequirementsFull);
                } else {
                    // An uncached element is copied or updated recursively with update set to true
                    // before being placed at position i.
                    requirementsFullRealmList.set(i, com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.copyOrUpdate(realm, requirementsFullItem, true, cache));
                }
            }
        } else {
            // With different sizes, or a null source list, the managed list is cleared first; a
            // null source therefore leaves it empty.
            requirementsFullRealmList.clear();
            if (requirementsFullList != null) {
                for (int i = 0; i < requirementsFullList.size(); i++) {
                    com.ixvevan.realmmodels.RealmJobRequirement requirementsFullItem = requirementsFullList.get(i);
                    com.ixvevan.realmmodels.RealmJobRequirement cacherequirementsFull = (com.ixvevan.realmmodels.RealmJobRequirement) cache.get(requirementsFullItem);
                    if (cacherequirementsFull != null) {
                        requirementsFullRealmList.add(cacherequirementsFull);
                    } else {
                        requirementsFullRealmList.add(com_ixvevan_realmmodels_RealmJobRequirementRealmProxy.copyOrUpdate(realm, requirementsFullItem, true, cache));
                    }
                }
            }
        }
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$remainingTaskCount(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$remainingTaskCount());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$archivedAt(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$archivedAt());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$isGrantedFromJyveAlong(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$isGrantedFromJyveAlong());
        ((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) realmObject).realmSet$estimatedCompletionTime(((com_ixvevan_realmmodels_RealmJobRequirementRealmProxyInterface) newObject).realmGet$estimatedCompletionTime());
        // Returns the same managed object that was passed in, now holding newObject's field
        // values.
        return realmObject;
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

}
