/*
 * Binds a RealmSyncQueue object to a row of the Realm table of that name, whose only persisted
 * data are four ordered link lists pointing to task, job, shopping-item and picking-session action
 * rows. The instance getters and setters read and write those lists through the row held in
 * proxyState. They use column indices that RealmSyncQueueColumnInfo resolves once from the file's
 * schema, and realm$injectObjectContext must fill both before the constructor finishes. The static
 * methods move whole objects into and out of the database: they turn JSON into new rows, copy or
 * insert unmanaged graphs with a cache map so a shared or cyclic item is handled once, and turn
 * managed rows back into plain objects up to a depth limit. Each list step hands its elements to
 * the matching action proxy's method of the same kind.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances stand only for managed objects: every accessor goes through proxyState's row, so an
 * instance whose object context was never injected fails on its first field access. Equality and
 * hashing use the Realm file path, table name and row index rather than field contents.
 */
@SuppressWarnings("all")
public class com_ixvevan_realmmodels_RealmSyncQueueRealmProxy extends com.ixvevan.realmmodels.RealmSyncQueue
    implements RealmObjectProxy, com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface {

    /**
     * Holds the column index of each of the four list properties as found in the opened file's
     * schema, so accessors never look a column up by name. The capacity of 4 given to super
     * matches the four addColumnDetails calls below.
     */
    static final class RealmSyncQueueColumnInfo extends ColumnInfo {
        long taskActionsIndex;
        long jobActionsIndex;
        long shoppingItemActionsIndex;
        long pickingSessionActionsIndex;

        /**
         * Resolves each property against the schema entry named RealmSyncQueue. The same string is
         * passed as both the field name and the column name because they coincide for every
         * property here. If a property is renamed in the schema, these strings and the ones in
         * createExpectedObjectSchemaInfo must change together.
         */
        RealmSyncQueueColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmSyncQueue");
            this.taskActionsIndex = addColumnDetails("taskActions", "taskActions", objectSchemaInfo);
            this.jobActionsIndex = addColumnDetails("jobActions", "jobActions", objectSchemaInfo);
            this.shoppingItemActionsIndex = addColumnDetails("shoppingItemActions", "shoppingItemActions", objectSchemaInfo);
            this.pickingSessionActionsIndex = addColumnDetails("pickingSessionActions", "pickingSessionActions", objectSchemaInfo);
        }

        /**
         * Cloning constructor behind copy(boolean). The superclass constructor copies its own
         * details and copy(src, this) then fills the four index fields, so a clone needs both
         * steps to be complete.
         */
        RealmSyncQueueColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmSyncQueueColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmSyncQueueColumnInfo src = (RealmSyncQueueColumnInfo) rawSrc;
            final RealmSyncQueueColumnInfo dst = (RealmSyncQueueColumnInfo) rawDst;
            dst.taskActionsIndex = src.taskActionsIndex;
            dst.jobActionsIndex = src.jobActionsIndex;
            dst.shoppingItemActionsIndex = src.shoppingItemActionsIndex;
            dst.pickingSessionActionsIndex = src.pickingSessionActionsIndex;
        }
    }

    /**
     * Built once when the class is initialized and then handed to every caller of
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set by realm$injectObjectContext from the object context. The getters and setters read
     * column indices from it, so it must be present before any accessor runs.
     */
    private RealmSyncQueueColumnInfo columnInfo;
    /**
     * Ties this instance to its Realm and row. It stays null until realm$injectObjectContext runs,
     * and its non-null value is also what makes a second call to that method do nothing.
     */
    private ProxyState<com.ixvevan.realmmodels.RealmSyncQueue> proxyState;
    /**
     * Lazily built wrapper over this row's taskActions column, kept so that every later
     * realmGet$taskActions call returns the same instance. The next three fields do the same for
     * their own columns.
     */
    private RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsRealmList;
    private RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsRealmList;
    private RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsRealmList;
    private RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsRealmList;

    /**
     * proxyState must already be non-null here, so realm$injectObjectContext has to have run
     * during superclass construction, or this line throws NullPointerException. Marking
     * construction finished moves the setters from their construction-time rules to plain writes.
     */
    com_ixvevan_realmmodels_RealmSyncQueueRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning early keeps a repeated call from replacing the state of an object that is
        // already bound to a row.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmSyncQueueColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.ixvevan.realmmodels.RealmSyncQueue>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    @Override
    public RealmList<com.ixvevan.realmmodels.RealmTaskAction> realmGet$taskActions() {
        // Checks that the Realm can still be used on this thread before touching the row. The
        // check runs on every call, even when the cached list is returned.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (taskActionsRealmList != null) {
            return taskActionsRealmList;
        } else {
            // On the first call, the native list for this row's taskActions column is wrapped in a
            // RealmList and stored. Later calls then return the same live list, which reflects
            // writes made through it or through the setter.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.taskActionsIndex);
            taskActionsRealmList = new RealmList<com.ixvevan.realmmodels.RealmTaskAction>(com.ixvevan.realmmodels.RealmTaskAction.class, osList, proxyState.getRealm$realm());
            return taskActionsRealmList;
        }
    }

    /**
     * Replaces the links in the taskActions column with the rows behind the given elements, in
     * their order. While the object is still under construction, the call does nothing when
     * default values are not accepted, or when this field is on the excluded list so that a later
     * write, such as one from JSON, decides its content.
     */
    @Override
    public void realmSet$taskActions(RealmList<com.ixvevan.realmmodels.RealmTaskAction> value) {
        // Always treat RealmLists passed into the constructor as managed objects.
        if (proxyState.isUnderConstruction()) {
            // 1) No need to do anything if this field wasn't explicitly initialized.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // Objects created by copy pass false for default values, so a list assigned in the
                // model's constructor is dropped here and the copied source list fills the column
                // instead.
                return;
            }
            // createOrUpdateUsingJsonObject puts a field's name on this list when the JSON carries
            // that key, so the constructor's default never reaches a column the JSON will fill.
            if (proxyState.getExcludeFields$realm().contains("taskActions")) {
                return;
            }
            // An unmanaged list holds plain objects that have no rows yet, so each one is copied
            // into the Realm to get a row index it can be linked by. Null items and items that are
            // already managed are kept as they are. Example: [managed A, plain B] becomes [A,
            // managed copy of B].
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.ixvevan.realmmodels.RealmTaskAction> original = value;
                value = new RealmList<com.ixvevan.realmmodels.RealmTaskAction>();
                for (com.ixvevan.realmmodels.RealmTaskAction item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Runs both during construction, after any copying above, and for ordinary writes. In both
        // cases the column is then rewritten from value.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.taskActionsIndex);
        // Equal sizes let each slot be overwritten in place. Example: a column holding 3 links
        // given a 3-item list gets three setRow calls. Given a 2-item list, the column is emptied
        // and 2 rows are appended. A null value fails the test and takes the clearing branch.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we just update each element.
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                // Each element goes to checkValidObject before the cast to RealmObjectProxy reads
                // its row index. An element that is not a RealmObjectProxy would fail that cast.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            osList.removeAll();
            // The column has already been emptied just above, so in the database null means an
            // empty list, not an unchanged one.
            if (value == null) {
                return;
            }
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Links are appended in the value's order, so slot i of the column matches index i
                // of the value.
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Same lazy wrapping and caching as realmGet$taskActions, over the jobActions column. The
     * cached wrapper lives as long as this proxy instance.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<com.ixvevan.realmmodels.RealmJobAction> realmGet$jobActions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (jobActionsRealmList != null) {
            return jobActionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.jobActionsIndex);
            jobActionsRealmList = new RealmList<com.ixvevan.realmmodels.RealmJobAction>(com.ixvevan.realmmodels.RealmJobAction.class, osList, proxyState.getRealm$realm());
            return jobActionsRealmList;
        }
    }

    /**
     * Same write rules as realmSet$taskActions, applied to the jobActions column. The
     * excluded-field check uses the key jobActions, which must match the key that
     * createOrUpdateUsingJsonObject adds for the JSON field of that name.
     */
    @Override
    public void realmSet$jobActions(RealmList<com.ixvevan.realmmodels.RealmJobAction> value) {
        // Always treat RealmLists passed into the constructor as managed objects.
        if (proxyState.isUnderConstruction()) {
            // 1) No need to do anything if this field wasn't explicitly initialized.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("jobActions")) {
                return;
            }
            // Only an unmanaged list is rebuilt. A managed list passed in is linked element by
            // element below without copying.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.ixvevan.realmmodels.RealmJobAction> original = value;
                value = new RealmList<com.ixvevan.realmmodels.RealmJobAction>();
                for (com.ixvevan.realmmodels.RealmJobAction item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.jobActionsIndex);
        // A null value fails this test and reaches removeAll, which leaves the jobActions column
        // empty.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we just update each element.
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // setRow keeps the column's length and swaps only the linked row at slot i, so
                // setting a list with the same elements in another order just reorders the links.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazily wraps and caches the shoppingItemActions column, like the other getters. Because the
     * wrapper is live, its size and contents follow later writes to the row.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> realmGet$shoppingItemActions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (shoppingItemActionsRealmList != null) {
            return shoppingItemActionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.shoppingItemActionsIndex);
            shoppingItemActionsRealmList = new RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction>(com.ixvevan.realmmodels.RealmShoppingItemAction.class, osList, proxyState.getRealm$realm());
            return shoppingItemActionsRealmList;
        }
    }

    /**
     * Writes the shoppingItemActions column under the same construction-time and size rules as the
     * other list setters.
     */
    @Override
    public void realmSet$shoppingItemActions(RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> value) {
        // Always treat RealmLists passed into the constructor as managed objects.
        if (proxyState.isUnderConstruction()) {
            // 1) No need to do anything if this field wasn't explicitly initialized.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Excluded names are compared as plain strings, so this key must equal the property
            // name used in the schema and in the JSON handling.
            if (proxyState.getExcludeFields$realm().contains("shoppingItemActions")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> original = value;
                value = new RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction>();
                for (com.ixvevan.realmmodels.RealmShoppingItemAction item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.shoppingItemActionsIndex);
        // For example, replacing 4 stored links with 4 new elements keeps the column and
        // overwrites it slot by slot. Replacing them with 5 elements clears the column and appends
        // all 5.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we just update each element.
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazily wraps and caches the pickingSessionActions column, checking first that the Realm is
     * usable.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> realmGet$pickingSessionActions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (pickingSessionActionsRealmList != null) {
            return pickingSessionActionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pickingSessionActionsIndex);
            pickingSessionActionsRealmList = new RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction>(com.ixvevan.realmmodels.RealmPickingSessionAction.class, osList, proxyState.getRealm$realm());
            return pickingSessionActionsRealmList;
        }
    }

    /**
     * Writes the pickingSessionActions column. Plain elements in an unmanaged list are copied into
     * the Realm first, but only while the object is under construction.
     */
    @Override
    public void realmSet$pickingSessionActions(RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> value) {
        // Always treat RealmLists passed into the constructor as managed objects.
        if (proxyState.isUnderConstruction()) {
            // 1) No need to do anything if this field wasn't explicitly initialized.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pickingSessionActions")) {
                return;
            }
            // Outside construction this block is skipped, so an unmanaged list passed in after
            // construction reaches checkValidObject with its plain elements unchanged.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> original = value;
                value = new RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction>();
                for (com.ixvevan.realmmodels.RealmPickingSessionAction item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pickingSessionActionsIndex);
        // The same size rule as the other setters decides between overwriting slots and rebuilding
        // the column.
        if (value != null && value.size() == osList.size()) {
            // For lists of equal lengths we just update each element.
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < value.size(); i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Describes the table this proxy expects: one named RealmSyncQueue whose four properties are
     * LIST links, each to the table of the named action class. The builder is sized for the four
     * properties added below, so a new property needs a larger size as well as its own line.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmSyncQueue", 4, 0);
        builder.addPersistedLinkProperty("taskActions", RealmFieldType.LIST, "RealmTaskAction");
        builder.addPersistedLinkProperty("jobActions", RealmFieldType.LIST, "RealmJobAction");
        builder.addPersistedLinkProperty("shoppingItemActions", RealmFieldType.LIST, "RealmShoppingItemAction");
        builder.addPersistedLinkProperty("pickingSessionActions", RealmFieldType.LIST, "RealmPickingSessionAction");
        return builder.build();
    }

    /**
     * Returns the instance built at class initialization instead of building a new one, so every
     * caller gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices from an opened file's schema. That schema must contain
     * RealmSyncQueue with these four columns for the lookups in the constructor to succeed.
     */
    public static RealmSyncQueueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmSyncQueueColumnInfo(schemaInfo);
    }

    /**
     * Returns the same string used as the table name in the schema and in ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "RealmSyncQueue";
    }

    /**
     * Makes the internal class name available as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmSyncQueue";
    }

    /**
     * Always creates a new RealmSyncQueue row, since no primary key is declared in the schema
     * above to match an existing one, and then fills each list key present in the JSON. update is
     * only passed on to the element proxies. A missing key keeps the constructor's value, a null
     * empties the column, and an array replaces it. Example:
     * {"taskActions":[obj,obj],"jobActions":null} gives two task links and an empty jobActions
     * column.
     */
    @SuppressWarnings("cast")
    public static com.ixvevan.realmmodels.RealmSyncQueue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 4 covers every key that can be added. The keys present in the JSON are
        // collected before the object is created, so that the setters' excluded-field check keeps
        // constructor defaults out of those columns during creation.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("taskActions")) {
            excludeFields.add("taskActions");
        }
        if (json.has("jobActions")) {
            excludeFields.add("jobActions");
        }
        if (json.has("shoppingItemActions")) {
            excludeFields.add("shoppingItemActions");
        }
        if (json.has("pickingSessionActions")) {
            excludeFields.add("pickingSessionActions");
        }
        // true lets constructor defaults through for every list not named in excludeFields.
        com.ixvevan.realmmodels.RealmSyncQueue obj = realm.createObjectInternal(com.ixvevan.realmmodels.RealmSyncQueue.class, true, excludeFields);

        // The JSON values are written through the interface after creation has finished, so the
        // setters below do plain writes instead of construction-time ones.
        final com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objProxy = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) obj;
        if (json.has("taskActions")) {
            // isNull is true for an explicit JSON null. Passing null to the setter empties the
            // list column.
            if (json.isNull("taskActions")) {
                objProxy.realmSet$taskActions(null);
            } else {
                // Clearing first drops any links set during creation, so the column ends up
                // holding exactly the array's elements in array order.
                objProxy.realmGet$taskActions().clear();
                // A value that is not an array makes getJSONArray throw JSONException. Each
                // element must be a JSON object for getJSONObject to succeed.
                JSONArray array = json.getJSONArray("taskActions");
                for (int i = 0; i < array.length(); i++) {
                    com.ixvevan.realmmodels.RealmTaskAction item = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    // The getter returns the same cached list on each call, so the adds build up
                    // in one live list backed by the column.
                    objProxy.realmGet$taskActions().add(item);
                }
            }
        }
        // Handled like taskActions, with each element built from its JSON object by the job action
        // proxy.
        if (json.has("jobActions")) {
            if (json.isNull("jobActions")) {
                objProxy.realmSet$jobActions(null);
            } else {
                objProxy.realmGet$jobActions().clear();
                JSONArray array = json.getJSONArray("jobActions");
                for (int i = 0; i < array.length(); i++) {
                    com.ixvevan.realmmodels.RealmJobAction item = com_ixvevan_realmmodels_RealmJobActionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$jobActions().add(item);
                }
            }
        }
        // Handled like taskActions, with elements built by the shopping-item action proxy.
        if (json.has("shoppingItemActions")) {
            if (json.isNull("shoppingItemActions")) {
                objProxy.realmSet$shoppingItemActions(null);
            } else {
                objProxy.realmGet$shoppingItemActions().clear();
                JSONArray array = json.getJSONArray("shoppingItemActions");
                for (int i = 0; i < array.length(); i++) {
                    com.ixvevan.realmmodels.RealmShoppingItemAction item = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$shoppingItemActions().add(item);
                }
            }
        }
        // Handled like taskActions, with elements built by the picking-session action proxy.
        if (json.has("pickingSessionActions")) {
            if (json.isNull("pickingSessionActions")) {
                objProxy.realmSet$pickingSessionActions(null);
            } else {
                objProxy.realmGet$pickingSessionActions().clear();
                JSONArray array = json.getJSONArray("pickingSessionActions");
                for (int i = 0; i < array.length(); i++) {
                    com.ixvevan.realmmodels.RealmPickingSessionAction item = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$pickingSessionActions().add(item);
                }
            }
        }
        // The object returned is the managed one created above, now holding every list the JSON
        // supplied.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain RealmSyncQueue. copyToRealm then copies
     * it into the Realm at the end, and the managed copy is returned. Names other than the four
     * list keys are skipped, a list key missing from the stream leaves the plain object's own
     * value, and null is passed to the plain object's setter.
     */
    @SuppressWarnings("cast")
    public static com.ixvevan.realmmodels.RealmSyncQueue createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final com.ixvevan.realmmodels.RealmSyncQueue obj = new com.ixvevan.realmmodels.RealmSyncQueue();
        final com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objProxy = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) obj;
        // The reader must be positioned just before an object. After endObject it stands just past
        // that object, so the caller can go on reading the next value.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("taskActions")) {
                // peek looks at the next token without consuming it. The null still has to be
                // consumed with skipValue so that the next nextName call finds a name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$taskActions(null);
                } else {
                    // A fresh list is set before the array is read so that the getter below has a
                    // list to append to. Elements are read in order until hasNext reports the end
                    // of the array.
                    objProxy.realmSet$taskActions(new RealmList<com.ixvevan.realmmodels.RealmTaskAction>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // The element proxy reads one whole object from the same reader and leaves
                        // it positioned at the next array element.
                        com.ixvevan.realmmodels.RealmTaskAction item = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$taskActions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("jobActions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$jobActions(null);
                } else {
                    // Same array handling as taskActions, with elements read by the job action
                    // proxy.
                    objProxy.realmSet$jobActions(new RealmList<com.ixvevan.realmmodels.RealmJobAction>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.ixvevan.realmmodels.RealmJobAction item = com_ixvevan_realmmodels_RealmJobActionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$jobActions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("shoppingItemActions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$shoppingItemActions(null);
                } else {
                    // Same array handling as taskActions, with elements read by the shopping-item
                    // action proxy.
                    objProxy.realmSet$shoppingItemActions(new RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.ixvevan.realmmodels.RealmShoppingItemAction item = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$shoppingItemActions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pickingSessionActions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pickingSessionActions(null);
                } else {
                    // Same array handling as taskActions, with elements read by the
                    // picking-session action proxy.
                    objProxy.realmSet$pickingSessionActions(new RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.ixvevan.realmmodels.RealmPickingSessionAction item = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$pickingSessionActions().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Any other name is consumed with skipValue, nested objects and arrays included,
                // so unknown data is passed over rather than rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Nothing about this object is written to the Realm before this call. copyToRealm copies
        // the filled plain object, with its lists, and returns the managed result.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed RealmSyncQueue in realm for object. A managed object from the same file
     * comes back unchanged and one owned by another thread is rejected. Anything else is looked up
     * in cache or copied by copy. update is only passed on to the element proxies.
     */
    public static com.ixvevan.realmmodels.RealmSyncQueue copyOrUpdate(Realm realm, com.ixvevan.realmmodels.RealmSyncQueue object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Runs before the path check, so a managed object owned by a Realm on another
                // thread throws IllegalArgumentException even when both Realms use the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching file path means the object already lives in this Realm, so no copy is
                // made. A managed object from a different file on this thread falls through and is
                // copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the copies already made in this operation, so an object
        // reached twice, or through a cycle, gets only one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.ixvevan.realmmodels.RealmSyncQueue) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies the four lists from newObject into it, element by element. The
     * new row is put into cache before any list is copied, so an element that links back to
     * newObject finds this row instead of recursing without end.
     */
    public static com.ixvevan.realmmodels.RealmSyncQueue copy(Realm realm, com.ixvevan.realmmodels.RealmSyncQueue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.ixvevan.realmmodels.RealmSyncQueue) cachedRealmObject;
        } else {
            // default values are rejected here
            com.ixvevan.realmmodels.RealmSyncQueue realmObject = realm.createObjectInternal(com.ixvevan.realmmodels.RealmSyncQueue.class, false, Collections.<String>emptyList());
            // The new managed object is the value stored for newObject. Later lookups of
            // newObject, from this method or from element proxies sharing the cache, return it.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            final com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface realmObjectSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) newObject;
            final com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface realmObjectCopy = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) realmObject;

            RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsList = realmObjectSource.realmGet$taskActions();
            // A null source list skips the copy, so the new row's column stays empty.
            if (taskActionsList != null) {
                RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsRealmList = realmObjectCopy.realmGet$taskActions();
                // Clearing makes sure the copied column holds exactly the source's elements and
                // nothing that was set during creation.
                taskActionsRealmList.clear();
                for (int i = 0; i < taskActionsList.size(); i++) {
                    com.ixvevan.realmmodels.RealmTaskAction taskActionsItem = taskActionsList.get(i);
                    // An element found in the cache is linked to the copy already made for it.
                    // Other elements go through the element proxy's copyOrUpdate with the same
                    // cache and update flag.
                    com.ixvevan.realmmodels.RealmTaskAction cacheTaskAction = (com.ixvevan.realmmodels.RealmTaskAction) cache.get(taskActionsItem);
                    if (cacheTaskAction != null) {
                        taskActionsRealmList.add(cacheTaskAction);
                    } else {
                        taskActionsRealmList.add(com_ixvevan_realmmodels_RealmTaskActionRealmProxy.copyOrUpdate(realm, taskActionsItem, update, cache));
                    }
                }
            }

            RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsList = realmObjectSource.realmGet$jobActions();
            // The jobActions list is copied the same way, with the job action proxy copying
            // elements that are not yet in the cache.
            if (jobActionsList != null) {
                RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsRealmList = realmObjectCopy.realmGet$jobActions();
                jobActionsRealmList.clear();
                for (int i = 0; i < jobActionsList.size(); i++) {
                    com.ixvevan.realmmodels.RealmJobAction jobActionsItem = jobActionsList.get(i);
                    com.ixvevan.realmmodels.RealmJobAction cacheJobAction = (com.ixvevan.realmmodels.RealmJobAction) cache.get(jobActionsItem);
                    if (cacheJobAction != null) {
                        jobActionsRealmList.add(cacheJobAction);
                    } else {
                        jobActionsRealmList.add(com_ixvevan_realmmodels_RealmJobActionRealmProxy.copyOrUpdate(realm, jobActionsItem, update, cache));
                    }
                }
            }

            RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsList = realmObjectSource.realmGet$shoppingItemActions();
            // The shoppingItemActions list is copied the same way. Elements keep their source
            // order because each one is appended in turn.
            if (shoppingItemActionsList != null) {
                RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsRealmList = realmObjectCopy.realmGet$shoppingItemActions();
                shoppingItemActionsRealmList.clear();
                for (int i = 0; i < shoppingItemActionsList.size(); i++) {
                    com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem = shoppingItemActionsList.get(i);
                    com.ixvevan.realmmodels.RealmShoppingItemAction cacheShoppingItemAction = (com.ixvevan.realmmodels.RealmShoppingItemAction) cache.get(shoppingItemActionsItem);
                    if (cacheShoppingItemAction != null) {
                        shoppingItemActionsRealmList.add(cacheShoppingItemAction);
                    } else {
                        shoppingItemActionsRealmList.add(com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.copyOrUpdate(realm, shoppingItemActionsItem, update, cache));
                    }
                }
            }

            RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsList = realmObjectSource.realmGet$pickingSessionActions();
            // The pickingSessionActions list is copied the same way, and the cache is still shared
            // with the element proxies.
            if (pickingSessionActionsList != null) {
                RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsRealmList = realmObjectCopy.realmGet$pickingSessionActions();
                pickingSessionActionsRealmList.clear();
                for (int i = 0; i < pickingSessionActionsList.size(); i++) {
                    com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem = pickingSessionActionsList.get(i);
                    com.ixvevan.realmmodels.RealmPickingSessionAction cachePickingSessionAction = (com.ixvevan.realmmodels.RealmPickingSessionAction) cache.get(pickingSessionActionsItem);
                    if (cachePickingSessionAction != null) {
                        pickingSessionActionsRealmList.add(cachePickingSessionAction);
                    } else {
                        pickingSessionActionsRealmList.add(com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.copyOrUpdate(realm, pickingSessionActionsItem, update, cache));
                    }
                }
            }

            // The result is the managed copy, the same instance stored in cache under newObject.
            return realmObject;
        }
    }

    /**
     * Writes object as a new row without building any proxy objects and returns its row index. An
     * object already managed by a Realm with the same path returns its existing index, and nothing
     * is written. The index goes into cache before the lists are written, so links that lead back
     * to object resolve to this row.
     */
    public static long insert(Realm realm, com.ixvevan.realmmodels.RealmSyncQueue object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmSyncQueue.class);
        table.getNativePtr();
        // Column indices come from the opened Realm's schema here, because no proxy instance with
        // its own columnInfo is involved.
        RealmSyncQueueColumnInfo columnInfo = (RealmSyncQueueColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmSyncQueue.class);
        // The row is new, so each list column on it starts empty, and addRow below can only
        // append.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objectSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) object;

        RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsList = objectSource.realmGet$taskActions();
        // A null list writes nothing. Elements are appended in order, each looked up in the cache
        // first, so an element shared by several lists or objects is inserted once and linked by
        // the same index.
        if (taskActionsList != null) {
            // getUncheckedRow gives a handle on the row that createRow just produced, and the
            // OsList works on that row's taskActions column.
            OsList taskActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.taskActionsIndex);
            for (com.ixvevan.realmmodels.RealmTaskAction taskActionsItem : taskActionsList) {
                Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                if (cacheItemIndexTaskActions == null) {
                    // The element proxy's insert returns the element's row index, and that index
                    // is what addRow links.
                    cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insert(realm, taskActionsItem, cache);
                }
                taskActionsOsList.addRow(cacheItemIndexTaskActions);
            }
        }

        RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsList = objectSource.realmGet$jobActions();
        // jobActions is written the same way, with the job action proxy's insert supplying row
        // indices for elements not yet cached.
        if (jobActionsList != null) {
            OsList jobActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.jobActionsIndex);
            for (com.ixvevan.realmmodels.RealmJobAction jobActionsItem : jobActionsList) {
                Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                if (cacheItemIndexJobActions == null) {
                    cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insert(realm, jobActionsItem, cache);
                }
                jobActionsOsList.addRow(cacheItemIndexJobActions);
            }
        }

        RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsList = objectSource.realmGet$shoppingItemActions();
        // shoppingItemActions is written the same way, using the shopping-item action proxy's
        // insert for uncached elements.
        if (shoppingItemActionsList != null) {
            OsList shoppingItemActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.shoppingItemActionsIndex);
            for (com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem : shoppingItemActionsList) {
                Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                if (cacheItemIndexShoppingItemActions == null) {
                    cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insert(realm, shoppingItemActionsItem, cache);
                }
                shoppingItemActionsOsList.addRow(cacheItemIndexShoppingItemActions);
            }
        }

        RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsList = objectSource.realmGet$pickingSessionActions();
        // pickingSessionActions is written the same way, using the picking-session action proxy's
        // insert for uncached elements.
        if (pickingSessionActionsList != null) {
            OsList pickingSessionActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickingSessionActionsIndex);
            for (com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem : pickingSessionActionsList) {
                Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                if (cacheItemIndexPickingSessionActions == null) {
                    cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insert(realm, pickingSessionActionsItem, cache);
                }
                pickingSessionActionsOsList.addRow(cacheItemIndexPickingSessionActions);
            }
        }
        // The same index is also in cache under object, where batch callers look it up.
        return rowIndex;
    }

    /**
     * Inserts every object from the iterator as the single-object insert does, but looks up the
     * table and column info once for the whole batch. Objects already in cache are skipped, so a
     * duplicate in the iterator yields a single row. No indices are returned, so callers read them
     * from cache. Each element must be a RealmSyncQueue, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmSyncQueue.class);
        table.getNativePtr();
        RealmSyncQueueColumnInfo columnInfo = (RealmSyncQueueColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmSyncQueue.class);
        com.ixvevan.realmmodels.RealmSyncQueue object = null;
        while (objects.hasNext()) {
            object = (com.ixvevan.realmmodels.RealmSyncQueue) objects.next();
            // cache can also hold objects that were written earlier in the same operation through
            // links from other objects, and those are not written again.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of the same file is recorded under its existing index, and
                    // no row is written for it.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // Each object that gets this far gets a new row, cached at once for the same
                // reason as in the single-object insert.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);

                com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objectSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) object;

                RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsList = objectSource.realmGet$taskActions();
                if (taskActionsList != null) {
                    OsList taskActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.taskActionsIndex);
                    for (com.ixvevan.realmmodels.RealmTaskAction taskActionsItem : taskActionsList) {
                        Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                        if (cacheItemIndexTaskActions == null) {
                            cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insert(realm, taskActionsItem, cache);
                        }
                        taskActionsOsList.addRow(cacheItemIndexTaskActions);
                    }
                }

                RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsList = objectSource.realmGet$jobActions();
                if (jobActionsList != null) {
                    OsList jobActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.jobActionsIndex);
                    for (com.ixvevan.realmmodels.RealmJobAction jobActionsItem : jobActionsList) {
                        Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                        if (cacheItemIndexJobActions == null) {
                            cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insert(realm, jobActionsItem, cache);
                        }
                        jobActionsOsList.addRow(cacheItemIndexJobActions);
                    }
                }

                RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsList = objectSource.realmGet$shoppingItemActions();
                if (shoppingItemActionsList != null) {
                    OsList shoppingItemActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.shoppingItemActionsIndex);
                    for (com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem : shoppingItemActionsList) {
                        Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                        if (cacheItemIndexShoppingItemActions == null) {
                            cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insert(realm, shoppingItemActionsItem, cache);
                        }
                        shoppingItemActionsOsList.addRow(cacheItemIndexShoppingItemActions);
                    }
                }

                RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsList = objectSource.realmGet$pickingSessionActions();
                if (pickingSessionActionsList != null) {
                    OsList pickingSessionActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickingSessionActionsIndex);
                    for (com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem : pickingSessionActionsList) {
                        Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                        if (cacheItemIndexPickingSessionActions == null) {
                            cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insert(realm, pickingSessionActionsItem, cache);
                        }
                        pickingSessionActionsOsList.addRow(cacheItemIndexPickingSessionActions);
                    }
                }
            }
        }
    }

    /**
     * Like insert, returns the existing index for a managed object of the same file and otherwise
     * writes a new row. Each list column, however, is written with the setters' size rule, and
     * elements go through the element proxies' insertOrUpdate. Example: a source with a null
     * jobActions list leaves that column empty after removeAll.
     */
    public static long insertOrUpdate(Realm realm, com.ixvevan.realmmodels.RealmSyncQueue object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmSyncQueue.class);
        table.getNativePtr();
        RealmSyncQueueColumnInfo columnInfo = (RealmSyncQueueColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmSyncQueue.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);

        // The OsList is opened before the source list is read, because the column's current size
        // decides between overwriting slots and rebuilding the column.
        OsList taskActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.taskActionsIndex);
        com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objectSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) object;
        RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsList = objectSource.realmGet$taskActions();
        // Overwriting in place needs a non-null source of exactly the column's length. Every other
        // case, null included, rebuilds the column.
        if (taskActionsList != null && taskActionsList.size() == taskActionsOsList.size()) {
            // For lists of equal lengths we just update each element.
            int objects = taskActionsList.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmTaskAction taskActionsItem = taskActionsList.get(i);
                Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                if (cacheItemIndexTaskActions == null) {
                    cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insertOrUpdate(realm, taskActionsItem, cache);
                }
                // setRow replaces the link at slot i with the element's row index and keeps the
                // column's length.
                taskActionsOsList.setRow(i, cacheItemIndexTaskActions);
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            taskActionsOsList.removeAll();
            // removeAll has already run, so a null source list leaves the column empty.
            if (taskActionsList != null) {
                for (com.ixvevan.realmmodels.RealmTaskAction taskActionsItem : taskActionsList) {
                    Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                    if (cacheItemIndexTaskActions == null) {
                        cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insertOrUpdate(realm, taskActionsItem, cache);
                    }
                    taskActionsOsList.addRow(cacheItemIndexTaskActions);
                }
            }
        }

        // jobActions follows the same size rule, with the job action proxy's insertOrUpdate
        // supplying indices for elements not yet cached.
        OsList jobActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.jobActionsIndex);
        RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsList = objectSource.realmGet$jobActions();
        if (jobActionsList != null && jobActionsList.size() == jobActionsOsList.size()) {
            // For lists of equal lengths we just update each element.
            int objects = jobActionsList.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmJobAction jobActionsItem = jobActionsList.get(i);
                Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                if (cacheItemIndexJobActions == null) {
                    cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insertOrUpdate(realm, jobActionsItem, cache);
                }
                jobActionsOsList.setRow(i, cacheItemIndexJobActions);
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            jobActionsOsList.removeAll();
            if (jobActionsList != null) {
                for (com.ixvevan.realmmodels.RealmJobAction jobActionsItem : jobActionsList) {
                    Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                    if (cacheItemIndexJobActions == null) {
                        cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insertOrUpdate(realm, jobActionsItem, cache);
                    }
                    jobActionsOsList.addRow(cacheItemIndexJobActions);
                }
            }
        }

        // shoppingItemActions follows the same size rule, with the shopping-item action proxy's
        // insertOrUpdate for uncached elements.
        OsList shoppingItemActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.shoppingItemActionsIndex);
        RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsList = objectSource.realmGet$shoppingItemActions();
        if (shoppingItemActionsList != null && shoppingItemActionsList.size() == shoppingItemActionsOsList.size()) {
            // For lists of equal lengths we just update each element.
            int objects = shoppingItemActionsList.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem = shoppingItemActionsList.get(i);
                Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                if (cacheItemIndexShoppingItemActions == null) {
                    cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insertOrUpdate(realm, shoppingItemActionsItem, cache);
                }
                shoppingItemActionsOsList.setRow(i, cacheItemIndexShoppingItemActions);
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            shoppingItemActionsOsList.removeAll();
            if (shoppingItemActionsList != null) {
                for (com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem : shoppingItemActionsList) {
                    Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                    if (cacheItemIndexShoppingItemActions == null) {
                        cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insertOrUpdate(realm, shoppingItemActionsItem, cache);
                    }
                    shoppingItemActionsOsList.addRow(cacheItemIndexShoppingItemActions);
                }
            }
        }

        // pickingSessionActions follows the same size rule, with the picking-session action
        // proxy's insertOrUpdate for uncached elements.
        OsList pickingSessionActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickingSessionActionsIndex);
        RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsList = objectSource.realmGet$pickingSessionActions();
        if (pickingSessionActionsList != null && pickingSessionActionsList.size() == pickingSessionActionsOsList.size()) {
            // For lists of equal lengths we just update each element.
            int objects = pickingSessionActionsList.size();
            for (int i = 0; i < objects; i++) {
                com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem = pickingSessionActionsList.get(i);
                Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                if (cacheItemIndexPickingSessionActions == null) {
                    cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insertOrUpdate(realm, pickingSessionActionsItem, cache);
                }
                pickingSessionActionsOsList.setRow(i, cacheItemIndexPickingSessionActions);
            }
        } else {
            // Otherwise we clear out the linkview and reconstruct it from the object.
            pickingSessionActionsOsList.removeAll();
            if (pickingSessionActionsList != null) {
                for (com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem : pickingSessionActionsList) {
                    Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                    if (cacheItemIndexPickingSessionActions == null) {
                        cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insertOrUpdate(realm, pickingSessionActionsItem, cache);
                    }
                    pickingSessionActionsOsList.addRow(cacheItemIndexPickingSessionActions);
                }
            }
        }
        // The index is returned and is also stored in cache under object.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table and column info are looked up once, objects already
     * in cache are skipped, and managed objects of the same file are recorded under their existing
     * index. Each remaining object gets a new row whose lists are written with the equal-size
     * rule.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.ixvevan.realmmodels.RealmSyncQueue.class);
        table.getNativePtr();
        RealmSyncQueueColumnInfo columnInfo = (RealmSyncQueueColumnInfo) realm.getSchema().getColumnInfo(com.ixvevan.realmmodels.RealmSyncQueue.class);
        com.ixvevan.realmmodels.RealmSyncQueue object = null;
        while (objects.hasNext()) {
            object = (com.ixvevan.realmmodels.RealmSyncQueue) objects.next();
            // The cache check makes a repeated object in the iterator, or one already written
            // through a link, cost nothing more.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null
                        && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // The row index is cached before any list is written, so a cycle that leads back
                // to this object links to this row.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);

                OsList taskActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.taskActionsIndex);
                com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface objectSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) object;
                RealmList<com.ixvevan.realmmodels.RealmTaskAction> taskActionsList = objectSource.realmGet$taskActions();
                // objectCount is taken once from the source list and bounds the in-place
                // overwrite, slot by slot.
                if (taskActionsList != null && taskActionsList.size() == taskActionsOsList.size()) {
                    // For lists of equal lengths we just update each element.
                    int objectCount = taskActionsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.ixvevan.realmmodels.RealmTaskAction taskActionsItem = taskActionsList.get(i);
                        Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                        if (cacheItemIndexTaskActions == null) {
                            cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insertOrUpdate(realm, taskActionsItem, cache);
                        }
                        taskActionsOsList.setRow(i, cacheItemIndexTaskActions);
                    }
                } else {
                    // Otherwise we clear out the linkview and reconstruct it from the object.
                    taskActionsOsList.removeAll();
                    if (taskActionsList != null) {
                        for (com.ixvevan.realmmodels.RealmTaskAction taskActionsItem : taskActionsList) {
                            Long cacheItemIndexTaskActions = cache.get(taskActionsItem);
                            if (cacheItemIndexTaskActions == null) {
                                cacheItemIndexTaskActions = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.insertOrUpdate(realm, taskActionsItem, cache);
                            }
                            taskActionsOsList.addRow(cacheItemIndexTaskActions);
                        }
                    }
                }

                // Same handling for jobActions on this object's new row.
                OsList jobActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.jobActionsIndex);
                RealmList<com.ixvevan.realmmodels.RealmJobAction> jobActionsList = objectSource.realmGet$jobActions();
                if (jobActionsList != null && jobActionsList.size() == jobActionsOsList.size()) {
                    // For lists of equal lengths we just update each element.
                    int objectCount = jobActionsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.ixvevan.realmmodels.RealmJobAction jobActionsItem = jobActionsList.get(i);
                        Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                        if (cacheItemIndexJobActions == null) {
                            cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insertOrUpdate(realm, jobActionsItem, cache);
                        }
                        jobActionsOsList.setRow(i, cacheItemIndexJobActions);
                    }
                } else {
                    // Otherwise we clear out the linkview and reconstruct it from the object.
                    jobActionsOsList.removeAll();
                    if (jobActionsList != null) {
                        for (com.ixvevan.realmmodels.RealmJobAction jobActionsItem : jobActionsList) {
                            Long cacheItemIndexJobActions = cache.get(jobActionsItem);
                            if (cacheItemIndexJobActions == null) {
                                cacheItemIndexJobActions = com_ixvevan_realmmodels_RealmJobActionRealmProxy.insertOrUpdate(realm, jobActionsItem, cache);
                            }
                            jobActionsOsList.addRow(cacheItemIndexJobActions);
                        }
                    }
                }

                // Same handling for shoppingItemActions on this object's new row.
                OsList shoppingItemActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.shoppingItemActionsIndex);
                RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> shoppingItemActionsList = objectSource.realmGet$shoppingItemActions();
                if (shoppingItemActionsList != null && shoppingItemActionsList.size() == shoppingItemActionsOsList.size()) {
                    // For lists of equal lengths we just update each element.
                    int objectCount = shoppingItemActionsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem = shoppingItemActionsList.get(i);
                        Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                        if (cacheItemIndexShoppingItemActions == null) {
                            cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insertOrUpdate(realm, shoppingItemActionsItem, cache);
                        }
                        shoppingItemActionsOsList.setRow(i, cacheItemIndexShoppingItemActions);
                    }
                } else {
                    // Otherwise we clear out the linkview and reconstruct it from the object.
                    shoppingItemActionsOsList.removeAll();
                    if (shoppingItemActionsList != null) {
                        for (com.ixvevan.realmmodels.RealmShoppingItemAction shoppingItemActionsItem : shoppingItemActionsList) {
                            Long cacheItemIndexShoppingItemActions = cache.get(shoppingItemActionsItem);
                            if (cacheItemIndexShoppingItemActions == null) {
                                cacheItemIndexShoppingItemActions = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.insertOrUpdate(realm, shoppingItemActionsItem, cache);
                            }
                            shoppingItemActionsOsList.addRow(cacheItemIndexShoppingItemActions);
                        }
                    }
                }

                // Same handling for pickingSessionActions on this object's new row.
                OsList pickingSessionActionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickingSessionActionsIndex);
                RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> pickingSessionActionsList = objectSource.realmGet$pickingSessionActions();
                if (pickingSessionActionsList != null && pickingSessionActionsList.size() == pickingSessionActionsOsList.size()) {
                    // For lists of equal lengths we just update each element.
                    int objectCount = pickingSessionActionsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem = pickingSessionActionsList.get(i);
                        Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                        if (cacheItemIndexPickingSessionActions == null) {
                            cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insertOrUpdate(realm, pickingSessionActionsItem, cache);
                        }
                        pickingSessionActionsOsList.setRow(i, cacheItemIndexPickingSessionActions);
                    }
                } else {
                    // Otherwise we clear out the linkview and reconstruct it from the object.
                    pickingSessionActionsOsList.removeAll();
                    if (pickingSessionActionsList != null) {
                        for (com.ixvevan.realmmodels.RealmPickingSessionAction pickingSessionActionsItem : pickingSessionActionsList) {
                            Long cacheItemIndexPickingSessionActions = cache.get(pickingSessionActionsItem);
                            if (cacheItemIndexPickingSessionActions == null) {
                                cacheItemIndexPickingSessionActions = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.insertOrUpdate(realm, pickingSessionActionsItem, cache);
                            }
                            pickingSessionActionsOsList.addRow(cacheItemIndexPickingSessionActions);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged RealmSyncQueue holding the same lists and follows links down to
     * maxDepth, with depth 0 for the object passed in. At currentDepth == maxDepth the lists are
     * set to null instead of being copied. Beyond maxDepth, or for null input, the result is null.
     * cache maps each managed object to its copy and the smallest depth it was reached at.
     */
    public static com.ixvevan.realmmodels.RealmSyncQueue createDetachedCopy(com.ixvevan.realmmodels.RealmSyncQueue realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.ixvevan.realmmodels.RealmSyncQueue unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.ixvevan.realmmodels.RealmSyncQueue();
            // The copy is cached before its lists are filled, so an element that links back to
            // realmObject is given this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reaching the object again at the same depth or deeper adds nothing, so the
                // earlier copy is returned as it is. Example: first reached at depth 1 and again
                // at depth 2, the depth-1 copy is reused.
                return (com.ixvevan.realmmodels.RealmSyncQueue)cachedObject.object;
            }
            // The object is reached at a smaller depth than before, so the same unmanaged instance
            // is filled again with deeper links allowed. Example: with maxDepth 2, an object first
            // reached at depth 2 got null lists. Reached later at depth 1, its minDepth becomes 1
            // and its lists are rebuilt with elements at depth 2.
            unmanagedObject = (com.ixvevan.realmmodels.RealmSyncQueue)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface unmanagedCopy = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) unmanagedObject;
        com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface realmSource = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxyInterface) realmObject;
        // At the limit the list is set to null rather than to an empty list, so a cut-off link
        // list reads differently from one that held no elements.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$taskActions(null);
        } else {
            RealmList<com.ixvevan.realmmodels.RealmTaskAction> managedtaskActionsList = realmSource.realmGet$taskActions();
            RealmList<com.ixvevan.realmmodels.RealmTaskAction> unmanagedtaskActionsList = new RealmList<com.ixvevan.realmmodels.RealmTaskAction>();
            unmanagedCopy.realmSet$taskActions(unmanagedtaskActionsList);
            // Elements are copied one level deeper. Example: with currentDepth 0 and maxDepth 1,
            // each task action is copied at depth 1.
            int nextDepth = currentDepth + 1;
            int size = managedtaskActionsList.size();
            for (int i = 0; i < size; i++) {
                // Each element is copied through the task action proxy with the same cache, so the
                // depth bookkeeping covers the whole graph.
                com.ixvevan.realmmodels.RealmTaskAction item = com_ixvevan_realmmodels_RealmTaskActionRealmProxy.createDetachedCopy(managedtaskActionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedtaskActionsList.add(item);
            }
        }
        // jobActions is cut off or copied on the same depth rule.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$jobActions(null);
        } else {
            RealmList<com.ixvevan.realmmodels.RealmJobAction> managedjobActionsList = realmSource.realmGet$jobActions();
            RealmList<com.ixvevan.realmmodels.RealmJobAction> unmanagedjobActionsList = new RealmList<com.ixvevan.realmmodels.RealmJobAction>();
            unmanagedCopy.realmSet$jobActions(unmanagedjobActionsList);
            int nextDepth = currentDepth + 1;
            int size = managedjobActionsList.size();
            for (int i = 0; i < size; i++) {
                com.ixvevan.realmmodels.RealmJobAction item = com_ixvevan_realmmodels_RealmJobActionRealmProxy.createDetachedCopy(managedjobActionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedjobActionsList.add(item);
            }
        }
        // shoppingItemActions is cut off or copied on the same depth rule.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$shoppingItemActions(null);
        } else {
            RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> managedshoppingItemActionsList = realmSource.realmGet$shoppingItemActions();
            RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction> unmanagedshoppingItemActionsList = new RealmList<com.ixvevan.realmmodels.RealmShoppingItemAction>();
            unmanagedCopy.realmSet$shoppingItemActions(unmanagedshoppingItemActionsList);
            int nextDepth = currentDepth + 1;
            int size = managedshoppingItemActionsList.size();
            for (int i = 0; i < size; i++) {
                com.ixvevan.realmmodels.RealmShoppingItemAction item = com_ixvevan_realmmodels_RealmShoppingItemActionRealmProxy.createDetachedCopy(managedshoppingItemActionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedshoppingItemActionsList.add(item);
            }
        }
        // pickingSessionActions is cut off or copied on the same depth rule.
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$pickingSessionActions(null);
        } else {
            RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> managedpickingSessionActionsList = realmSource.realmGet$pickingSessionActions();
            RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction> unmanagedpickingSessionActionsList = new RealmList<com.ixvevan.realmmodels.RealmPickingSessionAction>();
            unmanagedCopy.realmSet$pickingSessionActions(unmanagedpickingSessionActionsList);
            int nextDepth = currentDepth + 1;
            int size = managedpickingSessionActionsList.size();
            for (int i = 0; i < size; i++) {
                com.ixvevan.realmmodels.RealmPickingSessionAction item = com_ixvevan_realmmodels_RealmPickingSessionActionRealmProxy.createDetachedCopy(managedpickingSessionActionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpickingSessionActionsList.add(item);
            }
        }
        // The copy returned is the one stored in cache, so later visits at the same depth or
        // deeper get this same instance.
        return unmanagedObject;
    }

    /**
     * Shows each list by its size only, not its elements. Example: two task actions and empty
     * other lists give RealmSyncQueue =
     * proxy[{taskActions:RealmList<RealmTaskAction>[2]},{jobActions:RealmList<RealmJobAction>[0]},{shoppingItemActions:RealmList<RealmShoppingItemAction>[0]},{pickingSessionActions:RealmList<RealmPickingSessionAction>[0]}].
     */
    @Override
    public String toString() {
        // An object that is not valid gets a fixed text instead of reaching the getters, which
        // need a usable Realm and row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmSyncQueue = proxy[");
        stringBuilder.append("{taskActions:");
        stringBuilder.append("RealmList<RealmTaskAction>[").append(realmGet$taskActions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jobActions:");
        stringBuilder.append("RealmList<RealmJobAction>[").append(realmGet$jobActions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shoppingItemActions:");
        stringBuilder.append("RealmList<RealmShoppingItemAction>[").append(realmGet$shoppingItemActions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickingSessionActions:");
        stringBuilder.append("RealmList<RealmPickingSessionAction>[").append(realmGet$pickingSessionActions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives other code access to this object's Realm and row. The setters and list-copy code in
     * this class read a linked object's row index through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the file path, the table name and the row index with the usual multiply-by-31
     * scheme, over the same three values that equals compares, so equal proxies hash alike. The
     * long row index is folded by XOR-ing its high half into its low half, so a row index below
     * 2^32, such as 5, contributes just 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they have the same class and point at the same row index of the
     * same table in the same file, even if they are different instances. Field contents are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a plain RealmSyncQueue, or any other subclass, is never equal
        // to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_ixvevan_realmmodels_RealmSyncQueueRealmProxy aRealmSyncQueue = (com_ixvevan_realmmodels_RealmSyncQueueRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmSyncQueue.proxyState.getRealm$realm().getPath();
        // A null path counts as equal only to another null path. The table name check below treats
        // null the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmSyncQueue.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Matching paths and table names still leave the row index to tell two rows of the same
        // table apart.
        if (proxyState.getRow$realm().getIndex() != aRealmSyncQueue.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
