/*
 * Binds RealmShoppingOrder objects to rows of a Realm table named RealmShoppingOrder. A schema
 * description built once at class load, plus a column-index holder filled from the opened file,
 * tell every accessor where its column lives. Each proxy instance then reads and writes its own
 * row through proxyState and columnInfo, both taken from the thread-local object context by
 * realm$injectObjectContext. Static helpers move data in from a JSONObject, a streaming
 * JsonReader, unmanaged objects (by copy or update) or straight into native tables (insert and
 * insertOrUpdate), passing one cache map down through nested calls so an object reached twice
 * lands on one row. The two link lists hand each element to the proxy class of the item type, and
 * createDetachedCopy goes the other way, building unmanaged copies down to a chosen depth.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ixvevan.realmmodels.RealmPickedShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingItem;
import com.ixvevan.realmmodels.RealmShoppingOrder;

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
 * Subclass of the model whose realmGet$ and realmSet$ accessors work on a database row instead of
 * plain fields. In this class, instances are created with the thread-local object context already
 * set (see createOrUpdateUsingJsonObject and copyOrUpdate) or obtained from
 * realm.createObjectInternal and cast to this type. A plain new RealmShoppingOrder, as used in
 * createUsingJsonStream and createDetachedCopy, stays unmanaged and keeps its values in its own
 * fields.
 */
@SuppressWarnings("all")
public class com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy extends RealmShoppingOrder
        implements RealmObjectProxy, com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface {

    /**
     * Built once when the class is loaded and handed out unchanged by getExpectedObjectSchemaInfo.
     * It describes the table shape this class's code expects, with the nine persisted properties
     * declared in createExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static final class ClassNameHelper {
        /**
         * Must equal the table name used in createExpectedObjectSchemaInfo, in the schema lookup
         * of RealmShoppingOrderColumnInfo and in getSimpleClassName. All four strings name the
         * same table, so renaming one alone would make the lookups disagree.
         */
        public static final String INTERNAL_CLASS_NAME = "RealmShoppingOrder";
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The builder is sized for nine persisted properties and no computed ones, matching the
        // nine add calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmShoppingOrder", 9, 0);
        // The three flags mark id as primary key, indexed and required. The update, insert and
        // JSON paths below all find rows by searching this column, so they rely on it being the
        // key column.
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        // The string and date properties pass false for all three flags, so each is an ordinary
        // nullable column. That is why their setters and the insert methods have null branches.
        builder.addPersistedProperty("customerName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("customerPhoneNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("dueAt", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("pickedBy", RealmFieldType.STRING, false, false, false);
        // ageVerificationRequired is the one scalar besides id marked required. Its setter
        // therefore has no null branch, and both JSON readers throw when it is given null.
        builder.addPersistedProperty("ageVerificationRequired", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("ageVerificationMinimumDate", RealmFieldType.DATE, false, false, false);
        // The two list properties link to other tables by their internal names, and these strings
        // must match the names those item classes register. requestedItems and pickedItems point
        // to different item types.
        builder.addPersistedLinkProperty("requestedItems", RealmFieldType.LIST, "RealmShoppingItem");
        builder.addPersistedLinkProperty("pickedItems", RealmFieldType.LIST, "RealmPickedShoppingItem");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Holds the column index of each property, looked up by name in the schema of the opened file.
     * Every accessor and static writer reads its column positions from an instance of this class
     * rather than from fixed numbers. The code therefore keeps working whatever order the columns
     * have in the file.
     */
    static final class RealmShoppingOrderColumnInfo extends ColumnInfo {
        long idIndex;
        long customerNameIndex;
        long customerPhoneNumberIndex;
        long dueAtIndex;
        long pickedByIndex;
        long ageVerificationRequiredIndex;
        long ageVerificationMinimumDateIndex;
        long requestedItemsIndex;
        long pickedItemsIndex;

        RealmShoppingOrderColumnInfo(OsSchemaInfo schemaInfo) {
            // The base class is told to expect nine columns, one for each addColumnDetails call
            // below.
            super(9);
            // Reads the object schema as stored in the opened Realm, so the indices reflect that
            // file. Each addColumnDetails call maps the Java field name to the stored column name
            // (identical here) and returns that column's index.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmShoppingOrder");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.customerNameIndex = addColumnDetails("customerName", "customerName", objectSchemaInfo);
            this.customerPhoneNumberIndex = addColumnDetails("customerPhoneNumber", "customerPhoneNumber", objectSchemaInfo);
            this.dueAtIndex = addColumnDetails("dueAt", "dueAt", objectSchemaInfo);
            this.pickedByIndex = addColumnDetails("pickedBy", "pickedBy", objectSchemaInfo);
            this.ageVerificationRequiredIndex = addColumnDetails("ageVerificationRequired", "ageVerificationRequired", objectSchemaInfo);
            this.ageVerificationMinimumDateIndex = addColumnDetails("ageVerificationMinimumDate", "ageVerificationMinimumDate", objectSchemaInfo);
            this.requestedItemsIndex = addColumnDetails("requestedItems", "requestedItems", objectSchemaInfo);
            this.pickedItemsIndex = addColumnDetails("pickedItems", "pickedItems", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class copies its own state, and
         * copy(src, this) then duplicates the nine index fields.
         */
        RealmShoppingOrderColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces a copy of this holder with the requested mutability by going through the copy
         * constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RealmShoppingOrderColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from one holder to another. The casts assume both are
         * RealmShoppingOrderColumnInfo and throw ClassCastException otherwise. A new property
         * needs a line here too, or copies would leave its index at the default 0.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmShoppingOrderColumnInfo src = (RealmShoppingOrderColumnInfo) rawSrc;
            final RealmShoppingOrderColumnInfo dst = (RealmShoppingOrderColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.customerNameIndex = src.customerNameIndex;
            dst.customerPhoneNumberIndex = src.customerPhoneNumberIndex;
            dst.dueAtIndex = src.dueAtIndex;
            dst.pickedByIndex = src.pickedByIndex;
            dst.ageVerificationRequiredIndex = src.ageVerificationRequiredIndex;
            dst.ageVerificationMinimumDateIndex = src.ageVerificationMinimumDateIndex;
            dst.requestedItemsIndex = src.requestedItemsIndex;
            dst.pickedItemsIndex = src.pickedItemsIndex;
        }
    }

    /**
     * Column indices shared by all accessors of this instance; null until
     * realm$injectObjectContext runs.
     */
    private RealmShoppingOrderColumnInfo columnInfo;
    /**
     * Carries the Realm, the row, the construction flag, acceptDefaultValue and excludeFields for
     * this instance. Every accessor goes through it, so it must be set before any of them is
     * called.
     */
    private ProxyState<RealmShoppingOrder> proxyState;
    /**
     * Lazily created wrapper around the requestedItems link list. Later realmGet$requestedItems
     * calls reuse it, so callers share one live view of the row's list.
     */
    private RealmList<RealmShoppingItem> requestedItemsRealmList;
    /**
     * Lazily created wrapper around the pickedItems link list, reused the same way.
     */
    private RealmList<RealmPickedShoppingItem> pickedItemsRealmList;

    /**
     * Only reachable from this package. The body needs proxyState already set, and that field is
     * assigned only in realm$injectObjectContext, so that method must have run during
     * construction. Callers in this class set the thread-local object context right before calling
     * new and clear it in a finally block. After setConstructionFinished, setters stop treating
     * writes as default values and write straight to the row.
     */
    com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the thread-local object context. The early return makes
     * second and later calls do nothing, so an instance keeps the row it was first bound to.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so this reads what was set on the current thread just before
        // construction, such as by the objectContext.set calls in createOrUpdateUsingJsonObject
        // and copyOrUpdate.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmShoppingOrderColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RealmShoppingOrder>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called while the object is still under
        // construction write to the row at all. excludeFields lists the link properties the list
        // setters skip during that phase.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads id from the row after checking that the Realm is still usable. The column holds a
     * 64-bit integer and the cast keeps its low 32 bits, so a stored 4294967297 would read back as
     * 1. The ids written through this class are all ints.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    public void realmSet$id(int value) {
        // The key is fixed when the row is created, because createObjectInternal and
        // createRowWithPrimaryKey receive it directly. A value assigned during construction is
        // therefore dropped here.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed after they have been set.
        proxyState.getRealm$realm().checkIfValid();
        // Outside construction this always throws, even when the same id is written again.
        // checkIfValid runs first, so a closed or wrong-thread Realm reports that problem instead.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns the stored string, or null when the column holds null. checkIfValid runs first, so
     * an unusable Realm fails before the row is touched.
     */
    public String realmGet$customerName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.customerNameIndex);
    }

    /**
     * Works in two phases. While the object is under construction, the write happens only if
     * acceptDefaultValue is set, and it goes through the table with a trailing true flag marking
     * it as a default value. Once construction has finished, it writes to the row after
     * checkIfValid. Null is routed to setNull because setString is only given non-null strings
     * here. The other nullable setters below follow this same pattern.
     */
    public void realmSet$customerName(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, a value assigned during construction, for example by
            // field initializers, is dropped and the row keeps what it had. That is what lets a
            // proxy be bound to an existing row without overwriting its fields.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table with the row index, because
            // that form takes the default-value flag.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.customerNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.customerNameIndex, row.getIndex(), value, true);
            }
            return;
        }

        // After construction, writes need a usable Realm; checkIfValid throws before anything is
        // written otherwise.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.customerNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.customerNameIndex, value);
        }
    }

    /**
     * Same read as customerName, against the customerPhoneNumber column.
     */
    public String realmGet$customerPhoneNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.customerPhoneNumberIndex);
    }

    /**
     * Follows the two-phase pattern described at realmSet$customerName, for the
     * customerPhoneNumber column.
     */
    public void realmSet$customerPhoneNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.customerPhoneNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.customerPhoneNumberIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.customerPhoneNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.customerPhoneNumberIndex, value);
        }
    }

    /**
     * isNull is checked first so a null column comes back as null rather than being read as a
     * date.
     */
    public java.util.Date realmGet$dueAt() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dueAtIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.dueAtIndex);
    }

    /**
     * Same two-phase pattern, using setDate for non-null values and setNull otherwise.
     */
    public void realmSet$dueAt(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dueAtIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.dueAtIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dueAtIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dueAtIndex, value);
        }
    }

    public String realmGet$pickedBy() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pickedByIndex);
    }

    /**
     * Two-phase setter for pickedBy, same as customerName; null clears the column.
     */
    public void realmSet$pickedBy(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pickedByIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pickedByIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pickedByIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pickedByIndex, value);
        }
    }

    /**
     * The column is required, so it is read straight as a boolean with no null check.
     */
    public boolean realmGet$ageVerificationRequired() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.ageVerificationRequiredIndex);
    }

    /**
     * The primitive parameter cannot be null, so both phases write the value directly with no
     * setNull branch. Under construction it still respects acceptDefaultValue.
     */
    public void realmSet$ageVerificationRequired(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.ageVerificationRequiredIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.ageVerificationRequiredIndex, value);
    }

    /**
     * Same null-aware read as dueAt, for the minimum-date column.
     */
    public java.util.Date realmGet$ageVerificationMinimumDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.ageVerificationMinimumDateIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.ageVerificationMinimumDateIndex);
    }

    /**
     * Two-phase setter for ageVerificationMinimumDate, mirroring realmSet$dueAt.
     */
    public void realmSet$ageVerificationMinimumDate(java.util.Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.ageVerificationMinimumDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.ageVerificationMinimumDateIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ageVerificationMinimumDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.ageVerificationMinimumDateIndex, value);
        }
    }

    /**
     * Builds the RealmList wrapper on the first call from the row's link list and caches it in
     * requestedItemsRealmList, so later calls return the same object. The wrapper is bound to this
     * row's column rather than being a snapshot, so changes made through it land in the database.
     */
    public RealmList<RealmShoppingItem> realmGet$requestedItems() {
        proxyState.getRealm$realm().checkIfValid();
        if (requestedItemsRealmList != null) {
            return requestedItemsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.requestedItemsIndex);
            requestedItemsRealmList = new RealmList<RealmShoppingItem>(RealmShoppingItem.class, osList, proxyState.getRealm$realm());
            return requestedItemsRealmList;
        }
    }

    /**
     * Replaces the contents of the requestedItems link list with value. During construction it
     * does nothing when acceptDefaultValue is false or when requestedItems is in excludeFields. In
     * that phase an unmanaged list is first rebuilt with managed elements. Afterwards the row's
     * list is rewritten either in place or from scratch, and passing null empties it.
     */
    public void realmSet$requestedItems(RealmList<RealmShoppingItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts requestedItems in excludeFields when the JSON
            // carries that key. This keeps a list assigned during construction from being written
            // when the JSON is about to supply it.
            if (proxyState.getExcludeFields$realm().contains("requestedItems")) {
                return;
            }
            // The loops below take each element's row index, so each unmanaged element is copied
            // into the Realm first. Null and already managed elements are kept as they are. The
            // cast to Realm means this path expects a typed Realm instance.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmShoppingItem> original = value;
                value = new RealmList<RealmShoppingItem>();
                for (RealmShoppingItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // From here on both phases share the same code. The row's list is fetched fresh from the
        // row, not from requestedItemsRealmList.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.requestedItemsIndex);
        // For lists of equal lengths, each element is set in place.
        if (value != null && value.size() == osList.size()) {
            // Example: if the stored list has 3 links and value has 3 elements, positions 0 to 2
            // are overwritten with setRow and no links are removed or added.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // checkValidObject vets each element before its row index is taken. The cast to
                // RealmObjectProxy then reads the row the element is bound to, so each element
                // must be a managed object.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Different lengths, or a null value, clear the stored list first. Example: 3 stored
            // links and a 2-element value end as exactly those 2 links. A null value returns right
            // after clearing, leaving the list empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Lazy, cached wrapper for pickedItems, built the same way as realmGet$requestedItems.
     */
    public RealmList<RealmPickedShoppingItem> realmGet$pickedItems() {
        proxyState.getRealm$realm().checkIfValid();
        if (pickedItemsRealmList != null) {
            return pickedItemsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pickedItemsIndex);
            pickedItemsRealmList = new RealmList<RealmPickedShoppingItem>(RealmPickedShoppingItem.class, osList, proxyState.getRealm$realm());
            return pickedItemsRealmList;
        }
    }

    /**
     * Same rules as realmSet$requestedItems, applied to the pickedItems column and its
     * excludeFields entry.
     */
    public void realmSet$pickedItems(RealmList<RealmPickedShoppingItem> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("pickedItems")) {
                return;
            }
            // Unmanaged RealmPickedShoppingItem elements are copied into the Realm before linking;
            // null and managed ones pass through.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmPickedShoppingItem> original = value;
                value = new RealmList<RealmPickedShoppingItem>();
                for (RealmPickedShoppingItem item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.pickedItemsIndex);
        // For lists of equal lengths, each element is set in place.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // Lengths differ or value is null: the list is cleared and, unless value is null,
            // refilled in order.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Builds the column-index holder for an opened schema. The static methods below cast
     * realm.getSchema().getColumnInfo(RealmShoppingOrder.class) to this holder type.
     */
    public static RealmShoppingOrderColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmShoppingOrderColumnInfo(schemaInfo);
    }

    /**
     * Returns the table's internal name, the same string as ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "RealmShoppingOrder";
    }

    /**
     * Creates an order from a JSONObject, or with update true overwrites the order whose id
     * matches. Only keys present in the JSON are written; absent keys leave an updated row
     * unchanged and a new row as creation left it. Nested item objects go through the item proxies
     * with the same update flag. Throws IllegalArgumentException when id is missing and no row
     * matched, or when ageVerificationRequired is null. JSONException comes from the JSON getters
     * when a value has the wrong type.
     */
    public static RealmShoppingOrder createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Lists the link properties the JSON will fill, so creating the object does not first
        // write construction-time lists for them (see the excludeFields check in the list
        // setters). Capacity 2 covers both list properties.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("requestedItems")) {
            excludeFields.add("requestedItems");
        }
        if (json.has("pickedItems")) {
            excludeFields.add("pickedItems");
        }
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(RealmShoppingOrder.class);
            // Looks up the primary key column from the schema, then searches by id. A null or
            // absent id leaves rowIndex at NO_MATCH, since org.json's isNull is true for both, and
            // the code falls through to creating a new object.
            long pkColumnIndex = ((RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class)).idIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the new proxy to the found row with acceptDefaultValue false and no
                    // excluded fields, so construction-time values are not written over the
                    // existing data. The finally block clears the thread-local context even if
                    // construction fails, so the row is not left behind in it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmShoppingOrder.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched. A missing id key throws here, while
            // an explicit JSON null id is passed on as a null key.
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (io.realm.com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy) realm.createObjectInternal(RealmShoppingOrder.class, null, true, excludeFields);
            } else {
                // getInt reads the id as an int, matching the int type of the id accessors.
                obj = (io.realm.com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy) realm.createObjectInternal(RealmShoppingOrder.class, json.getInt("id"), true, excludeFields);
            }
        }

        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface objProxy = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) obj;
        // Each property is set only when its key exists. A key holding JSON null becomes a null
        // write that clears the column, while an absent key keeps the current value.
        if (json.has("customerName")) {
            if (json.isNull("customerName")) {
                objProxy.realmSet$customerName(null);
            } else {
                objProxy.realmSet$customerName((String) json.getString("customerName"));
            }
        }
        if (json.has("customerPhoneNumber")) {
            if (json.isNull("customerPhoneNumber")) {
                objProxy.realmSet$customerPhoneNumber(null);
            } else {
                objProxy.realmSet$customerPhoneNumber((String) json.getString("customerPhoneNumber"));
            }
        }
        if (json.has("dueAt")) {
            if (json.isNull("dueAt")) {
                objProxy.realmSet$dueAt(null);
            } else {
                // dueAt accepts either a string, parsed by JsonUtils.stringToDate, or a number
                // taken as milliseconds since the epoch through new Date(long). Any other non-null
                // type goes to getLong, which throws JSONException when it cannot convert the
                // value.
                Object timestamp = json.get("dueAt");
                if (timestamp instanceof String) {
                    objProxy.realmSet$dueAt(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$dueAt(new Date(json.getLong("dueAt")));
                }
            }
        }
        if (json.has("pickedBy")) {
            if (json.isNull("pickedBy")) {
                objProxy.realmSet$pickedBy(null);
            } else {
                objProxy.realmSet$pickedBy((String) json.getString("pickedBy"));
            }
        }
        // This is a required column, so a JSON null throws instead of being written. getBoolean
        // accepts a boolean or a string org.json can read as one.
        if (json.has("ageVerificationRequired")) {
            if (json.isNull("ageVerificationRequired")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'ageVerificationRequired' to null.");
            } else {
                objProxy.realmSet$ageVerificationRequired((boolean) json.getBoolean("ageVerificationRequired"));
            }
        }
        // Same string-or-number handling as dueAt.
        if (json.has("ageVerificationMinimumDate")) {
            if (json.isNull("ageVerificationMinimumDate")) {
                objProxy.realmSet$ageVerificationMinimumDate(null);
            } else {
                Object timestamp = json.get("ageVerificationMinimumDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$ageVerificationMinimumDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$ageVerificationMinimumDate(new Date(json.getLong("ageVerificationMinimumDate")));
                }
            }
        }
        // A null array clears the list through the setter. Otherwise the existing links are
        // removed, then each JSON element is created or updated through the item proxy and
        // appended in array order. The getter returns the same cached list each time, so the
        // appends accumulate on it.
        if (json.has("requestedItems")) {
            if (json.isNull("requestedItems")) {
                objProxy.realmSet$requestedItems(null);
            } else {
                objProxy.realmGet$requestedItems().clear();
                JSONArray array = json.getJSONArray("requestedItems");
                for (int i = 0; i < array.length(); i++) {
                    // The same update flag is passed down, so nested items follow the same
                    // create-or-update choice as the order.
                    RealmShoppingItem item = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$requestedItems().add(item);
                }
            }
        }
        // pickedItems follows the same clear-then-append rule through the RealmPickedShoppingItem
        // proxy.
        if (json.has("pickedItems")) {
            if (json.isNull("pickedItems")) {
                objProxy.realmSet$pickedItems(null);
            } else {
                objProxy.realmGet$pickedItems().clear();
                JSONArray array = json.getJSONArray("pickedItems");
                for (int i = 0; i < array.length(); i++) {
                    RealmPickedShoppingItem item = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$pickedItems().add(item);
                }
            }
        }
        // The returned object is the managed proxy, bound either to the matched row or to the
        // newly created one.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged RealmShoppingOrder, then copies it
     * into the Realm as a new object. Keys may come in any order, and unknown keys are skipped. id
     * must appear with a non-null value: a null throws at once, and a missing key throws once the
     * whole object has been consumed.
     */
    public static RealmShoppingOrder createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // The object is a plain model instance, so the setters called on it below only store
        // values in its fields.
        RealmShoppingOrder obj = new RealmShoppingOrder();
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface objProxy = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) obj;
        reader.beginObject();
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // skipValue consumes the null token before throwing, leaving the reader positioned
                // after it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // nextInt fails on a value that is not an integer within int range.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                // Set only after a value was read, so the check after endObject catches a missing
                // id.
                jsonHasPrimaryKey = true;
            } else if (name.equals("customerName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$customerName(null);
                } else {
                    objProxy.realmSet$customerName((String) reader.nextString());
                }
            } else if (name.equals("customerPhoneNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$customerPhoneNumber(null);
                } else {
                    objProxy.realmSet$customerPhoneNumber((String) reader.nextString());
                }
            } else if (name.equals("dueAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dueAt(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // A number is taken as milliseconds since the epoch, and only values of zero
                    // or more are applied. For example, -5 is read and dropped, leaving dueAt at
                    // the object's initial value. Any other token is read with nextString and
                    // parsed by JsonUtils.stringToDate.
                    if (timestamp > -1) {
                        objProxy.realmSet$dueAt(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$dueAt(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("pickedBy")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pickedBy(null);
                } else {
                    objProxy.realmSet$pickedBy((String) reader.nextString());
                }
            } else if (name.equals("ageVerificationRequired")) {
                // ageVerificationRequired cannot be null, and nextBoolean needs a boolean token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'ageVerificationRequired' to null.");
                } else {
                    objProxy.realmSet$ageVerificationRequired((boolean) reader.nextBoolean());
                }
            } else if (name.equals("ageVerificationMinimumDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$ageVerificationMinimumDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Same rule as dueAt: a negative number is consumed without setting the field.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$ageVerificationMinimumDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$ageVerificationMinimumDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("requestedItems")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$requestedItems(null);
                } else {
                    // A fresh list is set before the array is read, so the getter below returns it
                    // and items are appended in array order. Each pass of the loop relies on the
                    // item proxy's stream reader consuming exactly one array element.
                    objProxy.realmSet$requestedItems(new RealmList<RealmShoppingItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmShoppingItem item = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$requestedItems().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("pickedItems")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$pickedItems(null);
                } else {
                    objProxy.realmSet$pickedItems(new RealmList<RealmPickedShoppingItem>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmPickedShoppingItem item = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$pickedItems().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped together with their whole value, nested or not.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The primary key check runs only after endObject, so the entire object is consumed from
        // the stream even when id is missing.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm turns the filled unmanaged object into a managed one and returns that. The
        // caller gets the managed result, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed order for object. That is the object itself if it already belongs to this
     * Realm's file, or a cached result if one exists. Otherwise it is an update of the row with
     * the same id (update true and a row found) or a fresh copy. The cache maps source objects to
     * managed results across the whole object graph, so shared and cyclic references resolve to
     * one row.
     */
    public static RealmShoppingOrder copyOrUpdate(Realm realm, RealmShoppingOrder object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                // A managed object from a Realm on another thread cannot be copied and throws;
                // this check runs before the path comparison.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file and thread: the object is already managed here, so it is returned
                // unchanged and nothing is written.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // The context is fetched up front because the update branch below binds a proxy through
        // it.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already processed in this copy run returns its earlier result, which also stops
        // recursion on cycles.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmShoppingOrder) cachedRealmObject;
        }

        RealmShoppingOrder realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmShoppingOrder.class);
            long pkColumnIndex = ((RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class)).idIndex;
            // Looks up an existing row with the source's id. With no match, canUpdate drops to
            // false and the source is copied as a new object instead.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RealmShoppingOrder.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy();
                    // The new proxy is cached before update fills it. References back to this
                    // order, met while its lists are copied, then resolve to this proxy instead of
                    // recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // copy still receives the original update flag, so nested items can be updated even when
        // this order itself is newly created.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed order with the source's id, copies every scalar, then rebuilds both
     * link lists from the source's items. Each item is looked up in the cache first and otherwise
     * passed to the item proxy's copyOrUpdate with the same update flag.
     */
    public static RealmShoppingOrder copy(Realm realm, RealmShoppingOrder newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmShoppingOrder) cachedRealmObject;
        }

        // Default values are turned off for this creation, unlike in the JSON path, and nothing is
        // excluded. Values set while constructing the proxy are therefore dropped, and the row is
        // filled only by the setters below.
        RealmShoppingOrder realmObject = realm.createObjectInternal(RealmShoppingOrder.class, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String> emptyList());
        // Cached before the lists are copied, so item graphs that point back to this order reuse
        // it.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface realmObjectSource = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) newObject;
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface realmObjectCopy = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) realmObject;

        // The target is managed and fully constructed by now, so each setter writes straight to
        // its row.
        realmObjectCopy.realmSet$customerName(realmObjectSource.realmGet$customerName());
        realmObjectCopy.realmSet$customerPhoneNumber(realmObjectSource.realmGet$customerPhoneNumber());
        realmObjectCopy.realmSet$dueAt(realmObjectSource.realmGet$dueAt());
        realmObjectCopy.realmSet$pickedBy(realmObjectSource.realmGet$pickedBy());
        realmObjectCopy.realmSet$ageVerificationRequired(realmObjectSource.realmGet$ageVerificationRequired());
        realmObjectCopy.realmSet$ageVerificationMinimumDate(realmObjectSource.realmGet$ageVerificationMinimumDate());

        RealmList<RealmShoppingItem> requestedItemsList = realmObjectSource.realmGet$requestedItems();
        // A null source list leaves the new row's list untouched. Otherwise the target list is
        // cleared, then items are appended in source order.
        if (requestedItemsList != null) {
            RealmList<RealmShoppingItem> requestedItemsRealmList = realmObjectCopy.realmGet$requestedItems();
            requestedItemsRealmList.clear();
            for (int i = 0; i < requestedItemsList.size(); i++) {
                RealmShoppingItem requestedItemsItem = requestedItemsList.get(i);
                // Items already converted in this run are reused; the cast works because the cache
                // holds the managed results.
                RealmShoppingItem cacherequestedItems = (RealmShoppingItem) cache.get(requestedItemsItem);
                if (cacherequestedItems != null) {
                    requestedItemsRealmList.add(cacherequestedItems);
                } else {
                    requestedItemsRealmList.add(com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.copyOrUpdate(realm, requestedItemsItem, update, cache));
                }
            }
        }

        RealmList<RealmPickedShoppingItem> pickedItemsList = realmObjectSource.realmGet$pickedItems();
        if (pickedItemsList != null) {
            RealmList<RealmPickedShoppingItem> pickedItemsRealmList = realmObjectCopy.realmGet$pickedItems();
            pickedItemsRealmList.clear();
            for (int i = 0; i < pickedItemsList.size(); i++) {
                RealmPickedShoppingItem pickedItemsItem = pickedItemsList.get(i);
                RealmPickedShoppingItem cachepickedItems = (RealmPickedShoppingItem) cache.get(pickedItemsItem);
                if (cachepickedItems != null) {
                    pickedItemsRealmList.add(cachepickedItems);
                } else {
                    pickedItemsRealmList.add(com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.copyOrUpdate(realm, pickedItemsItem, update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes object straight to native tables without creating proxies and returns its row index.
     * Table.throwDuplicatePrimaryKeyException is called when a row with the same id already
     * exists. Nested items are inserted through the item proxy unless the cache already has their
     * row index.
     */
    public static long insert(Realm realm, RealmShoppingOrder object, Map<RealmModel, Long> cache) {
        // An object already managed by this file writes nothing and returns its own row index; it
        // is not added to the cache.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmShoppingOrder.class);
        // The native pointer lets the field writes below call Table's static native setters
        // directly.
        long tableNativePtr = table.getNativePtr();
        RealmShoppingOrderColumnInfo columnInfo = (RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        // The id is boxed into an Object so it can be handed to the duplicate-key exception below.
        Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // A new row is created with the id as its key, and the returned index is where all
            // following writes go.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before the lists are written, so an item graph that links back to this order
        // reuses this row index.
        cache.put(object, rowIndex);

        String realmGet$customerName = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerName();
        // Null values are skipped rather than written, so a null field leaves that column as the
        // fresh row holds it. The trailing false marks each write as not being a default value.
        if (realmGet$customerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerNameIndex, rowIndex, realmGet$customerName, false);
        }
        String realmGet$customerPhoneNumber = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerPhoneNumber();
        if (realmGet$customerPhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, realmGet$customerPhoneNumber, false);
        }
        java.util.Date realmGet$dueAt = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$dueAt();
        if (realmGet$dueAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dueAtIndex, rowIndex, realmGet$dueAt.getTime(), false);
        }
        String realmGet$pickedBy = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedBy();
        if (realmGet$pickedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickedByIndex, rowIndex, realmGet$pickedBy, false);
        }
        // The boolean has no null case and is always written.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ageVerificationRequiredIndex, rowIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationRequired(), false);
        java.util.Date realmGet$ageVerificationMinimumDate = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationMinimumDate();
        if (realmGet$ageVerificationMinimumDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, realmGet$ageVerificationMinimumDate.getTime(), false);
        }

        RealmList<RealmShoppingItem> requestedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$requestedItems();
        if (requestedItemsList != null) {
            // Null lists are skipped. Otherwise each item's row index, taken from the cache or
            // from inserting the item, is appended to the new row's link list in order.
            OsList requestedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requestedItemsIndex);
            for (RealmShoppingItem requestedItemsItem : requestedItemsList) {
                Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                if (cacheItemIndexrequestedItems == null) {
                    cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insert(realm, requestedItemsItem, cache);
                }
                requestedItemsOsList.addRow(cacheItemIndexrequestedItems);
            }
        }

        RealmList<RealmPickedShoppingItem> pickedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedItems();
        if (pickedItemsList != null) {
            OsList pickedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickedItemsIndex);
            for (RealmPickedShoppingItem pickedItemsItem : pickedItemsList) {
                Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                if (cacheItemIndexpickedItems == null) {
                    cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insert(realm, pickedItemsItem, cache);
                }
                pickedItemsOsList.addRow(cacheItemIndexpickedItems);
            }
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert: the table, pointer and column info are fetched once for all objects.
     * Objects already in the cache are skipped. Objects already managed by this file have their
     * row index recorded without writing. Every other object is written as in the single-object
     * insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmShoppingOrder.class);
        long tableNativePtr = table.getNativePtr();
        RealmShoppingOrderColumnInfo columnInfo = (RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            // Skips objects written earlier in this run, such as ones reached as list items or
            // repeated in the iterator.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
            } else {
                // An id already present in the table throws, ending the loop at this object.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before the lists, as in the single-object insert.
            cache.put(object, rowIndex);
            String realmGet$customerName = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerName();
            if (realmGet$customerName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customerNameIndex, rowIndex, realmGet$customerName, false);
            }
            String realmGet$customerPhoneNumber = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerPhoneNumber();
            if (realmGet$customerPhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, realmGet$customerPhoneNumber, false);
            }
            java.util.Date realmGet$dueAt = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$dueAt();
            if (realmGet$dueAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dueAtIndex, rowIndex, realmGet$dueAt.getTime(), false);
            }
            String realmGet$pickedBy = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedBy();
            if (realmGet$pickedBy != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickedByIndex, rowIndex, realmGet$pickedBy, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.ageVerificationRequiredIndex, rowIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationRequired(), false);
            java.util.Date realmGet$ageVerificationMinimumDate = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationMinimumDate();
            if (realmGet$ageVerificationMinimumDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, realmGet$ageVerificationMinimumDate.getTime(), false);
            }

            RealmList<RealmShoppingItem> requestedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$requestedItems();
            if (requestedItemsList != null) {
                OsList requestedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requestedItemsIndex);
                for (RealmShoppingItem requestedItemsItem : requestedItemsList) {
                    Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                    if (cacheItemIndexrequestedItems == null) {
                        cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insert(realm, requestedItemsItem, cache);
                    }
                    requestedItemsOsList.addRow(cacheItemIndexrequestedItems);
                }
            }

            RealmList<RealmPickedShoppingItem> pickedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedItems();
            if (pickedItemsList != null) {
                OsList pickedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickedItemsIndex);
                for (RealmPickedShoppingItem pickedItemsItem : pickedItemsList) {
                    Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                    if (cacheItemIndexpickedItems == null) {
                        cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insert(realm, pickedItemsItem, cache);
                    }
                    pickedItemsOsList.addRow(cacheItemIndexpickedItems);
                }
            }
        }
    }

    /**
     * Like insert, but a row with a matching id is reused instead of throwing, and every column is
     * written, so the row ends up holding exactly object's values. Link lists are rewritten in
     * place when lengths match and rebuilt otherwise. Returns the row index.
     */
    public static long insertOrUpdate(Realm realm, RealmShoppingOrder object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmShoppingOrder.class);
        long tableNativePtr = table.getNativePtr();
        RealmShoppingOrderColumnInfo columnInfo = (RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class);
        long pkColumnIndex = columnInfo.idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
        }
        // With no existing row, one is created with this id; otherwise the found row is
        // overwritten.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, rowIndex);

        String realmGet$customerName = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerName();
        if (realmGet$customerName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerNameIndex, rowIndex, realmGet$customerName, false);
        } else {
            // Unlike insert, a null value is written as null, because a reused row may hold an
            // older value that has to be cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.customerNameIndex, rowIndex, false);
        }
        String realmGet$customerPhoneNumber = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerPhoneNumber();
        if (realmGet$customerPhoneNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, realmGet$customerPhoneNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, false);
        }
        java.util.Date realmGet$dueAt = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$dueAt();
        if (realmGet$dueAt != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dueAtIndex, rowIndex, realmGet$dueAt.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dueAtIndex, rowIndex, false);
        }
        String realmGet$pickedBy = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedBy();
        if (realmGet$pickedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pickedByIndex, rowIndex, realmGet$pickedBy, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pickedByIndex, rowIndex, false);
        }
        // Written unconditionally, as it has no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.ageVerificationRequiredIndex, rowIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationRequired(), false);
        java.util.Date realmGet$ageVerificationMinimumDate = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationMinimumDate();
        if (realmGet$ageVerificationMinimumDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, realmGet$ageVerificationMinimumDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, false);
        }

        // Opens the row's existing link list; its current length decides between in-place
        // replacement and a full rebuild.
        OsList requestedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requestedItemsIndex);
        RealmList<RealmShoppingItem> requestedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$requestedItems();
        if (requestedItemsList != null && requestedItemsList.size() == requestedItemsOsList.size()) {
            // For lists of equal lengths, each element is set in place.
            int objects = requestedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmShoppingItem requestedItemsItem = requestedItemsList.get(i);
                Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                if (cacheItemIndexrequestedItems == null) {
                    cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insertOrUpdate(realm, requestedItemsItem, cache);
                }
                // Example: with 2 stored links and 2 source items, slots 0 and 1 are repointed
                // with setRow and no link is removed.
                requestedItemsOsList.setRow(i, cacheItemIndexrequestedItems);
            }
        } else {
            // Lengths differ or the source list is null: all links are removed and, for a non-null
            // source, re-added in source order. A null source leaves the list empty.
            requestedItemsOsList.removeAll();
            if (requestedItemsList != null) {
                for (RealmShoppingItem requestedItemsItem : requestedItemsList) {
                    Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                    if (cacheItemIndexrequestedItems == null) {
                        cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insertOrUpdate(realm, requestedItemsItem, cache);
                    }
                    requestedItemsOsList.addRow(cacheItemIndexrequestedItems);
                }
            }
        }

        // pickedItems follows the same in-place or rebuild rule, with items going through the
        // RealmPickedShoppingItem proxy's insertOrUpdate.
        OsList pickedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickedItemsIndex);
        RealmList<RealmPickedShoppingItem> pickedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedItems();
        if (pickedItemsList != null && pickedItemsList.size() == pickedItemsOsList.size()) {
            // For lists of equal lengths, each element is set in place.
            int objects = pickedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmPickedShoppingItem pickedItemsItem = pickedItemsList.get(i);
                Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                if (cacheItemIndexpickedItems == null) {
                    cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insertOrUpdate(realm, pickedItemsItem, cache);
                }
                pickedItemsOsList.setRow(i, cacheItemIndexpickedItems);
            }
        } else {
            pickedItemsOsList.removeAll();
            if (pickedItemsList != null) {
                for (RealmPickedShoppingItem pickedItemsItem : pickedItemsList) {
                    Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                    if (cacheItemIndexpickedItems == null) {
                        cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insertOrUpdate(realm, pickedItemsItem, cache);
                    }
                    pickedItemsOsList.addRow(cacheItemIndexpickedItems);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the shared lookups done once. Cached objects are skipped,
     * and objects managed by this file only have their row index recorded. Every other object is
     * written exactly as in the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmShoppingOrder.class);
        long tableNativePtr = table.getNativePtr();
        RealmShoppingOrderColumnInfo columnInfo = (RealmShoppingOrderColumnInfo) realm.getSchema().getColumnInfo(RealmShoppingOrder.class);
        long pkColumnIndex = columnInfo.idIndex;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$id());
            }
            cache.put(object, rowIndex);
            String realmGet$customerName = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerName();
            if (realmGet$customerName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customerNameIndex, rowIndex, realmGet$customerName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.customerNameIndex, rowIndex, false);
            }
            String realmGet$customerPhoneNumber = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$customerPhoneNumber();
            if (realmGet$customerPhoneNumber != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, realmGet$customerPhoneNumber, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.customerPhoneNumberIndex, rowIndex, false);
            }
            java.util.Date realmGet$dueAt = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$dueAt();
            if (realmGet$dueAt != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dueAtIndex, rowIndex, realmGet$dueAt.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dueAtIndex, rowIndex, false);
            }
            String realmGet$pickedBy = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedBy();
            if (realmGet$pickedBy != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pickedByIndex, rowIndex, realmGet$pickedBy, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pickedByIndex, rowIndex, false);
            }
            Table.nativeSetBoolean(tableNativePtr, columnInfo.ageVerificationRequiredIndex, rowIndex, ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationRequired(), false);
            java.util.Date realmGet$ageVerificationMinimumDate = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$ageVerificationMinimumDate();
            if (realmGet$ageVerificationMinimumDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, realmGet$ageVerificationMinimumDate.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ageVerificationMinimumDateIndex, rowIndex, false);
            }

            OsList requestedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.requestedItemsIndex);
            RealmList<RealmShoppingItem> requestedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$requestedItems();
            if (requestedItemsList != null && requestedItemsList.size() == requestedItemsOsList.size()) {
                // For lists of equal lengths, each element is set in place.
                int objectCount = requestedItemsList.size();
                for (int i = 0; i < objectCount; i++) {
                    RealmShoppingItem requestedItemsItem = requestedItemsList.get(i);
                    Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                    if (cacheItemIndexrequestedItems == null) {
                        cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insertOrUpdate(realm, requestedItemsItem, cache);
                    }
                    requestedItemsOsList.setRow(i, cacheItemIndexrequestedItems);
                }
            } else {
                requestedItemsOsList.removeAll();
                if (requestedItemsList != null) {
                    for (RealmShoppingItem requestedItemsItem : requestedItemsList) {
                        Long cacheItemIndexrequestedItems = cache.get(requestedItemsItem);
                        if (cacheItemIndexrequestedItems == null) {
                            cacheItemIndexrequestedItems = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.insertOrUpdate(realm, requestedItemsItem, cache);
                        }
                        requestedItemsOsList.addRow(cacheItemIndexrequestedItems);
                    }
                }
            }

            OsList pickedItemsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.pickedItemsIndex);
            RealmList<RealmPickedShoppingItem> pickedItemsList = ((com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) object).realmGet$pickedItems();
            if (pickedItemsList != null && pickedItemsList.size() == pickedItemsOsList.size()) {
                // For lists of equal lengths, each element is set in place.
                int objectCount = pickedItemsList.size();
                for (int i = 0; i < objectCount; i++) {
                    RealmPickedShoppingItem pickedItemsItem = pickedItemsList.get(i);
                    Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                    if (cacheItemIndexpickedItems == null) {
                        cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insertOrUpdate(realm, pickedItemsItem, cache);
                    }
                    pickedItemsOsList.setRow(i, cacheItemIndexpickedItems);
                }
            } else {
                pickedItemsOsList.removeAll();
                if (pickedItemsList != null) {
                    for (RealmPickedShoppingItem pickedItemsItem : pickedItemsList) {
                        Long cacheItemIndexpickedItems = cache.get(pickedItemsItem);
                        if (cacheItemIndexpickedItems == null) {
                            cacheItemIndexpickedItems = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.insertOrUpdate(realm, pickedItemsItem, cache);
                        }
                        pickedItemsOsList.addRow(cacheItemIndexpickedItems);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed order, following its lists down to at most maxDepth
     * levels. The cache maps each managed object to its copy and the smallest depth it was reached
     * at, so shared items are copied once and cycles end. Returns null when realmObject is null or
     * currentDepth is already past maxDepth.
     */
    public static RealmShoppingOrder createDetachedCopy(RealmShoppingOrder realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Example: with currentDepth 0 and maxDepth 1, the order is copied with its lists filled
        // and each item is requested at depth 1. A call at depth 2 would return null here.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmShoppingOrder unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RealmShoppingOrder();
            // A first visit records the copy with its depth before the fields are filled, so a
            // cycle back to this order finds the entry and stops.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an order first copied at depth 1 and met again at depth 1 or 2 returns
                // the existing copy as is.
                return (RealmShoppingOrder) cachedObject.object;
            } else {
                // Example: an order first copied at depth 1 and met again at depth 0 has the same
                // copy refilled from depth 0. Its lists can now go one level deeper, and the
                // recorded depth drops to 0.
                unmanagedObject = (RealmShoppingOrder) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface unmanagedObjectProxy = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) unmanagedObject;
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface realmObjectProxy = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) realmObject;

        // The copy is a plain model object, so these setters store into its fields. id is copied
        // here too, whereas the managed copy path fixes the key at row creation.
        unmanagedObjectProxy.realmSet$id(realmObjectProxy.realmGet$id());
        unmanagedObjectProxy.realmSet$customerName(realmObjectProxy.realmGet$customerName());
        unmanagedObjectProxy.realmSet$customerPhoneNumber(realmObjectProxy.realmGet$customerPhoneNumber());
        unmanagedObjectProxy.realmSet$dueAt(realmObjectProxy.realmGet$dueAt());
        unmanagedObjectProxy.realmSet$pickedBy(realmObjectProxy.realmGet$pickedBy());
        unmanagedObjectProxy.realmSet$ageVerificationRequired(realmObjectProxy.realmGet$ageVerificationRequired());
        unmanagedObjectProxy.realmSet$ageVerificationMinimumDate(realmObjectProxy.realmGet$ageVerificationMinimumDate());

        // Deep copy of requestedItems
        if (currentDepth == maxDepth) {
            // At the depth limit the lists are set to null rather than to empty lists, so a null
            // list on the copy marks where copying stopped.
            unmanagedObjectProxy.realmSet$requestedItems(null);
        } else {
            RealmList<RealmShoppingItem> managedrequestedItemsList = realmObjectProxy.realmGet$requestedItems();
            RealmList<RealmShoppingItem> unmanagedrequestedItemsList = new RealmList<RealmShoppingItem>();
            // The empty list is attached before it is filled, so the copy already holds it while
            // item copies recurse.
            unmanagedObjectProxy.realmSet$requestedItems(unmanagedrequestedItemsList);
            int nextDepth = currentDepth + 1;
            int size = managedrequestedItemsList.size();
            for (int i = 0; i < size; i++) {
                // Each item is copied by the item proxy at nextDepth, sharing the same cache, and
                // added in the managed list's order.
                RealmShoppingItem item = com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.createDetachedCopy(managedrequestedItemsList.get(i), nextDepth, maxDepth, cache);
                unmanagedrequestedItemsList.add(item);
            }
        }

        // Deep copy of pickedItems
        if (currentDepth == maxDepth) {
            // Same depth rule for pickedItems: a null list at the limit, otherwise a filled
            // unmanaged list.
            unmanagedObjectProxy.realmSet$pickedItems(null);
        } else {
            RealmList<RealmPickedShoppingItem> manageddomainRootList = realmObjectProxy.realmGet$pickedItems();
            RealmList<RealmPickedShoppingItem> unmanageddomainRootList = new RealmList<RealmPickedShoppingItem>();
            unmanagedObjectProxy.realmSet$pickedItems(unmanageddomainRootList);
            int nextDepth = currentDepth + 1;
            int size = manageddomainRootList.size();
            for (int i = 0; i < size; i++) {
                RealmPickedShoppingItem item = com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.createDetachedCopy(manageddomainRootList.get(i), nextDepth, maxDepth, cache);
                unmanageddomainRootList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the managed realmObject with newObject's values: every scalar except id, which
     * both already share, then both link lists. Lists are changed in place when lengths match and
     * rebuilt otherwise. Items come from the cache or from the item proxy's copyOrUpdate with
     * update true, so nested items are updated as well. Returns realmObject.
     */
    static RealmShoppingOrder update(Realm realm, RealmShoppingOrder realmObject, RealmShoppingOrder newObject, Map<RealmModel, RealmObjectProxy> cache) {
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface realmObjectTarget = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) realmObject;
        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface realmObjectSource = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxyInterface) newObject;

        realmObjectTarget.realmSet$customerName(realmObjectSource.realmGet$customerName());
        realmObjectTarget.realmSet$customerPhoneNumber(realmObjectSource.realmGet$customerPhoneNumber());
        realmObjectTarget.realmSet$dueAt(realmObjectSource.realmGet$dueAt());
        realmObjectTarget.realmSet$pickedBy(realmObjectSource.realmGet$pickedBy());
        realmObjectTarget.realmSet$ageVerificationRequired(realmObjectSource.realmGet$ageVerificationRequired());
        realmObjectTarget.realmSet$ageVerificationMinimumDate(realmObjectSource.realmGet$ageVerificationMinimumDate());
        RealmList<RealmShoppingItem> requestedItemsList = realmObjectSource.realmGet$requestedItems();
        RealmList<RealmShoppingItem> requestedItemsRealmList = realmObjectTarget.realmGet$requestedItems();
        // Equal lengths: each slot is replaced with set, so 3 source items over 3 stored links
        // rewrite positions 0, 1 and 2.
        if (requestedItemsList != null && requestedItemsList.size() == requestedItemsRealmList.size()) {
            int objects = requestedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmShoppingItem requestedItemsItem = requestedItemsList.get(i);
                RealmShoppingItem cacherequestedItems = (RealmShoppingItem) cache.get(requestedItemsItem);
                if (cacherequestedItems != null) {
                    requestedItemsRealmList.set(i, cacherequestedItems);
                } else {
                    requestedItemsRealmList.set(i, com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.copyOrUpdate(realm, requestedItemsItem, true, cache));
                }
            }
        } else {
            // Otherwise the target list is cleared. A null source leaves it empty, and a non-null
            // source is appended in order.
            requestedItemsRealmList.clear();
            if (requestedItemsList != null) {
                for (int i = 0; i < requestedItemsList.size(); i++) {
                    RealmShoppingItem requestedItemsItem = requestedItemsList.get(i);
                    RealmShoppingItem cacherequestedItems = (RealmShoppingItem) cache.get(requestedItemsItem);
                    if (cacherequestedItems != null) {
                        requestedItemsRealmList.add(cacherequestedItems);
                    } else {
                        requestedItemsRealmList.add(com_ixvevan_realmmodels_RealmShoppingItemRealmProxy.copyOrUpdate(realm, requestedItemsItem, true, cache));
                    }
                }
            }
        }

        RealmList<RealmPickedShoppingItem> pickedItemsList = realmObjectSource.realmGet$pickedItems();
        RealmList<RealmPickedShoppingItem> pickedItemsRealmList = realmObjectTarget.realmGet$pickedItems();
        // pickedItems uses the same set-in-place or clear-and-append rule.
        if (pickedItemsList != null && pickedItemsList.size() == pickedItemsRealmList.size()) {
            int objects = pickedItemsList.size();
            for (int i = 0; i < objects; i++) {
                RealmPickedShoppingItem pickedItemsItem = pickedItemsList.get(i);
                RealmPickedShoppingItem cachepickedItems = (RealmPickedShoppingItem) cache.get(pickedItemsItem);
                if (cachepickedItems != null) {
                    pickedItemsRealmList.set(i, cachepickedItems);
                } else {
                    pickedItemsRealmList.set(i, com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.copyOrUpdate(realm, pickedItemsItem, true, cache));
                }
            }
        } else {
            pickedItemsRealmList.clear();
            if (pickedItemsList != null) {
                for (int i = 0; i < pickedItemsList.size(); i++) {
                    RealmPickedShoppingItem pickedItemsItem = pickedItemsList.get(i);
                    RealmPickedShoppingItem cachepickedItems = (RealmPickedShoppingItem) cache.get(pickedItemsItem);
                    if (cachepickedItems != null) {
                        pickedItemsRealmList.add(cachepickedItems);
                    } else {
                        pickedItemsRealmList.add(com_ixvevan_realmmodels_RealmPickedShoppingItemRealmProxy.copyOrUpdate(realm, pickedItemsItem, true, cache));
                    }
                }
            }
        }
        return realmObject;
    }

    /**
     * An invalid object, such as one whose row is gone or whose Realm is closed, prints a fixed
     * marker instead of reaching the getters. Otherwise each property is written as {name:value},
     * comma separated, inside proxy[...], with null strings and dates printed as null.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmShoppingOrder = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerName:");
        stringBuilder.append(realmGet$customerName() != null ? realmGet$customerName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customerPhoneNumber:");
        stringBuilder.append(realmGet$customerPhoneNumber() != null ? realmGet$customerPhoneNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dueAt:");
        stringBuilder.append(realmGet$dueAt() != null ? realmGet$dueAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickedBy:");
        stringBuilder.append(realmGet$pickedBy() != null ? realmGet$pickedBy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ageVerificationRequired:");
        stringBuilder.append(realmGet$ageVerificationRequired());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ageVerificationMinimumDate:");
        stringBuilder.append(realmGet$ageVerificationMinimumDate() != null ? realmGet$ageVerificationMinimumDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{requestedItems:");
        // Lists are summarized by element count only, for example RealmList<RealmShoppingItem>[3],
        // not by their contents.
        stringBuilder.append("RealmList<RealmShoppingItem>[").append(realmGet$requestedItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pickedItems:");
        stringBuilder.append("RealmList<RealmPickedShoppingItem>[").append(realmGet$pickedItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state that copyOrUpdate, insert and the list setters read to reach an object's
     * Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index with the 17 and 31 multipliers, the same
     * three things equals compares, so two proxies for the same row hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits. Index 5 contributes 5, while 4294967297 XOR 1 gives
        // 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass equality means only another proxy of this exact class can be equal; an
        // unmanaged RealmShoppingOrder never is.
        if (o == null || getClass() != o.getClass()) return false;

        com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy aRealmShoppingOrder = (com_ixvevan_realmmodels_RealmShoppingOrderRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmShoppingOrder.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmShoppingOrder.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path, same table and same row index mean both proxies stand for one stored object,
        // whatever their field values.
        if (proxyState.getRow$realm().getIndex() != aRealmShoppingOrder.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
