/*
 * Maps the three persisted fields of the RLMStripeCustomer model (an int primary key m_id and two
 * nullable strings) onto a database row, and moves objects between unmanaged and managed form.
 * Instances of the proxy read and write their row through proxyState, using column indices held in
 * a shared RLMStripeCustomerColumnInfo. Static helpers build objects from JSON, copy or merge
 * unmanaged objects into a Realm, insert them straight into the table through native calls, and
 * make detached copies. Each of these helpers looks up existing rows by m_id. Helpers that create
 * a proxy must set the thread-local object context first and clear it afterwards, because the
 * proxy picks up its realm, row and column info from that context.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMStripeCustomer;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed subclass of the model: every accessor goes to the bound row instead of the Java fields,
 * and equality is by row identity rather than by field values.
 */
public class RLMStripeCustomerRealmProxy extends RLMStripeCustomer
        implements RealmObjectProxy, RLMStripeCustomerRealmProxyInterface {

    /**
     * Holds the column index of each persisted field, resolved by name from the schema, so
     * accessors can address row cells without looking up names on each call.
     */
    static final class RLMStripeCustomerColumnInfo extends ColumnInfo {
        /**
         * Index values come from addColumnDetails and are only valid for the schema they were
         * resolved against; copy() carries them to a new instance unchanged.
         */
        long m_idIndex;
        long m_customer_idIndex;
        long m_descriptionIndex;

        /**
         * The 3 passed to super must equal the number of addColumnDetails calls below, one for
         * each persisted field.
         */
        RLMStripeCustomerColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMStripeCustomer");
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_customer_idIndex = addColumnDetails("m_customer_id", objectSchemaInfo);
            this.m_descriptionIndex = addColumnDetails("m_description", objectSchemaInfo);
        }

        /**
         * Creates a copy of another column info, with the given mutability, by calling copy(src,
         * this) to move the three indices across.
         */
        RLMStripeCustomerColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMStripeCustomerColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RLMStripeCustomerColumnInfo src = (RLMStripeCustomerColumnInfo) rawSrc;
            final RLMStripeCustomerColumnInfo dst = (RLMStripeCustomerColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_customer_idIndex = src.m_customer_idIndex;
            dst.m_descriptionIndex = src.m_descriptionIndex;
        }
    }

    /**
     * Set only by realm$injectObjectContext; every accessor dereferences it, so a proxy used
     * before injection throws NullPointerException.
     */
    private RLMStripeCustomerColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm and row, and records whether construction is still in
     * progress, which changes how the setters behave.
     */
    private ProxyState<RLMStripeCustomer> proxyState;
    /**
     * Field names in schema order, wrapped unmodifiable so callers of getFieldNames cannot change
     * the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("m_id");
        fieldNames.add("m_customer_id");
        fieldNames.add("m_description");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Relies on proxyState already being set by realm$injectObjectContext from the thread-local
     * context; every caller here sets that context before constructing. Once construction is
     * marked finished, setters stop taking their under-construction branch.
     */
    RLMStripeCustomerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent: a second call keeps the first realm and row binding.
        if (this.proxyState != null) {
            return;
        }
        // The context is thread-local and is filled by callers just before construction, so it
        // must be read here before they clear it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RLMStripeCustomerColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RLMStripeCustomer>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    public void realmSet$m_id(int value) {
        // While under construction the call is silently ignored, so a default assigned to m_id in
        // the model cannot overwrite the key the row was created with. After construction it
        // checks the realm, then always throws, because the primary key is fixed.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'm_id' cannot be changed after object was created.");
    }

    public String realmGet$m_customer_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_customer_idIndex);
    }

    public void realmSet$m_customer_id(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context says default values are rejected (as copy() requests), field
            // initialisers running during construction are dropped instead of written.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the table with true as the last argument,
            // marking it as a default value, unlike the plain row setters used later.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_customer_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_customer_idIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction the realm is checked first, then null and non-null values go to
        // separate row setters, since the column is nullable.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_customer_idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_customer_idIndex, value);
        }
    }

    public String realmGet$m_description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_descriptionIndex);
    }

    /**
     * Same two-phase logic as realmSet$m_customer_id, applied to the m_description column.
     */
    public void realmSet$m_description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_descriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_descriptionIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_descriptionIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_descriptionIndex, value);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Built once when the class loads; the static block for FIELD_NAMES runs earlier because it
     * appears earlier in the class.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares 3 persisted and 0 computed properties. m_id is flagged as primary key, indexed
        // and required; the two string columns are not, so they accept null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMStripeCustomer", 3, 0);
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("m_customer_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_description", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Resolves column indices against the given schema; the result is what
     * realm$injectObjectContext later casts back from the context.
     */
    public static RLMStripeCustomerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMStripeCustomerColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RLMStripeCustomer";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static RLMStripeCustomer createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        RLMStripeCustomer obj = null;
        if (update) {
            Table table = realm.getTable(RLMStripeCustomer.class);
            RLMStripeCustomerColumnInfo columnInfo = (RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // isNull is true both for a missing key and for an explicit JSON null, and in either
            // case no lookup is done.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is cleared in finally so a failed construction cannot leave this row
                // bound for the next proxy built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMStripeCustomer.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMStripeCustomerRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; an absent m_id key throws, while an
        // explicit null is passed on to createObjectInternal as a null key.
        if (obj == null) {
            if (json.has("m_id")) {
                if (json.isNull("m_id")) {
                    obj = (io.realm.RLMStripeCustomerRealmProxy) realm.createObjectInternal(RLMStripeCustomer.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RLMStripeCustomerRealmProxy) realm.createObjectInternal(RLMStripeCustomer.class, json.getInt("m_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
        }
        // Absent keys are skipped rather than set to null, which keeps existing values when
        // updating a found row.
        if (json.has("m_customer_id")) {
            if (json.isNull("m_customer_id")) {
                ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_customer_id(null);
            } else {
                ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_customer_id((String) json.getString("m_customer_id"));
            }
        }
        if (json.has("m_description")) {
            if (json.isNull("m_description")) {
                ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_description(null);
            } else {
                ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_description((String) json.getString("m_description"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RLMStripeCustomer createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Reads into a plain unmanaged object first and copies it into the realm only after the
        // whole JSON object is read and m_id has been seen.
        RLMStripeCustomer obj = new RLMStripeCustomer();
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                // The null token is consumed before throwing, so the reader is left past the
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_id((int) reader.nextInt());
                    jsonHasPrimaryKey = true;
                }
            }
            else if (name.equals("m_customer_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_customer_id(null);
                } else {
                    ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_customer_id((String) reader.nextString());
                }
            }
            else if (name.equals("m_description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_description(null);
                } else {
                    ((RLMStripeCustomerRealmProxyInterface) obj).realmSet$m_description((String) reader.nextString());
                }
            }
            else {
                // Keys other than the three fields are skipped so the stream stays in step.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject because m_id may appear at any position among the keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        // copyToRealm turns the complete unmanaged object into a managed one.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object itself if it already belongs to a realm at the same path. Otherwise, with
     * update true, it merges into the row whose m_id matches, and in every other case it creates a
     * new row through copy().
     */
    public static RLMStripeCustomer copyOrUpdate(Realm realm, RLMStripeCustomer object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so a proxy from another thread is
                // rejected even when it points at this same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to results already made in this operation, so one source
        // object yields only one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RLMStripeCustomer) cachedRealmObject;
        } else {
            RLMStripeCustomer realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(RLMStripeCustomer.class);
                long pkColumnIndex = ((RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class)).m_idIndex;
                // The key is read from the source object; a managed source from another path is
                // read through its own proxy accessors.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMStripeCustomer.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.RLMStripeCustomerRealmProxy();
                        // Cached before update() writes fields, matching how copy() registers new
                        // objects.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this key, so the object is created through copy() instead, and
                    // update is still passed on there.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row keyed by the source's m_id and then copies each string field; the key must
     * not already exist for creation to succeed.
     */
    public static RLMStripeCustomer copy(Realm realm, RLMStripeCustomer newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RLMStripeCustomer) cachedRealmObject;
        } else {
            // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
            RLMStripeCustomer realmObject = realm.createObjectInternal(RLMStripeCustomer.class, ((RLMStripeCustomerRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
            // Registered before the fields are copied, so a later lookup of the same source in
            // this operation returns this object.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RLMStripeCustomerRealmProxyInterface) realmObject).realmSet$m_customer_id(((RLMStripeCustomerRealmProxyInterface) newObject).realmGet$m_customer_id());
            ((RLMStripeCustomerRealmProxyInterface) realmObject).realmSet$m_description(((RLMStripeCustomerRealmProxyInterface) newObject).realmGet$m_description());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls and returns its row index. A
     * managed object from the same path just returns its own row index; a key that already exists
     * throws instead of being overwritten.
     */
    public static long insert(Realm realm, RLMStripeCustomer object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            // The path comparison is what treats the object as already stored; objects from
            // another path are inserted like unmanaged ones.
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RLMStripeCustomer.class);
        long tableNativePtr = table.getNativePtr();
        RLMStripeCustomerColumnInfo columnInfo = (RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        Integer primaryKeyValue = (Integer) ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
        }
        // Example: inserting m_id 7 when row 7 exists reaches throwDuplicatePrimaryKeyException;
        // otherwise a new row is created with key 7.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$m_customer_id = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_customer_id();
        // Null strings are not written, so those columns keep whatever value the new row was
        // created with.
        if (realmGet$m_customer_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, realmGet$m_customer_id, false);
        }
        String realmGet$m_description = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_description();
        if (realmGet$m_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert; the table, its native pointer and column info are resolved once before
     * the loop and reused for every object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMStripeCustomer.class);
        long tableNativePtr = table.getNativePtr();
        RLMStripeCustomerColumnInfo columnInfo = (RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMStripeCustomer object = null;
        while (objects.hasNext()) {
            object = (RLMStripeCustomer) objects.next();
            // Objects already in the cache were handled earlier in this operation and are skipped,
            // so each object is processed only once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy row = (RealmObjectProxy) object;
                    if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from the same path is recorded with its existing row
                        // index and nothing is written.
                        cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                Integer primaryKeyValue = (Integer) ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$m_customer_id = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_customer_id();
                if (realmGet$m_customer_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, realmGet$m_customer_id, false);
                }
                String realmGet$m_description = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_description();
                if (realmGet$m_description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
                }
            }
        }
    }

    /**
     * Like insert, except a matching key reuses the existing row instead of throwing, and null
     * strings are written as explicit nulls so values from the old row are cleared.
     */
    public static long insertOrUpdate(Realm realm, RLMStripeCustomer object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RLMStripeCustomer.class);
        long tableNativePtr = table.getNativePtr();
        RLMStripeCustomerColumnInfo columnInfo = (RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        Integer primaryKeyValue = (Integer) ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        String realmGet$m_customer_id = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_customer_id();
        if (realmGet$m_customer_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, realmGet$m_customer_id, false);
        } else {
            // Writing null is needed here because the row may be an existing one holding an old
            // value.
            Table.nativeSetNull(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, false);
        }
        String realmGet$m_description = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_description();
        if (realmGet$m_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same cache skip and same-path shortcut as the batch
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMStripeCustomer.class);
        long tableNativePtr = table.getNativePtr();
        RLMStripeCustomerColumnInfo columnInfo = (RLMStripeCustomerColumnInfo) realm.getSchema().getColumnInfo(RLMStripeCustomer.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMStripeCustomer object = null;
        while (objects.hasNext()) {
            object = (RLMStripeCustomer) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy row = (RealmObjectProxy) object;
                    if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                Integer primaryKeyValue = (Integer) ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_id());
                }
                cache.put(object, rowIndex);
                String realmGet$m_customer_id = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_customer_id();
                if (realmGet$m_customer_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, realmGet$m_customer_id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_customer_idIndex, rowIndex, false);
                }
                String realmGet$m_description = ((RLMStripeCustomerRealmProxyInterface) object).realmGet$m_description();
                if (realmGet$m_description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null input. Example: with maxDepth 0, depth 0 copies the
     * object and depth 1 returns null. The cache ensures one detached object per source, refreshed
     * only when it is reached at a shallower depth.
     */
    public static RLMStripeCustomer createDetachedCopy(RLMStripeCustomer realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RLMStripeCustomer unmanagedObject;
        // Cached before the fields are set, recording the depth at which this copy was made.
        if (cachedObject == null) {
            unmanagedObject = new RLMStripeCustomer();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RLMStripeCustomer)cachedObject.object;
            }
            // Reached at a shallower depth than before: the same instance is refilled and the
            // lower depth recorded, so later visits at that depth return it.
            unmanagedObject = (RLMStripeCustomer)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((RLMStripeCustomerRealmProxyInterface) unmanagedObject).realmSet$m_id(((RLMStripeCustomerRealmProxyInterface) realmObject).realmGet$m_id());
        ((RLMStripeCustomerRealmProxyInterface) unmanagedObject).realmSet$m_customer_id(((RLMStripeCustomerRealmProxyInterface) realmObject).realmGet$m_customer_id());
        ((RLMStripeCustomerRealmProxyInterface) unmanagedObject).realmSet$m_description(((RLMStripeCustomerRealmProxyInterface) realmObject).realmGet$m_description());
        return unmanagedObject;
    }

    /**
     * Copies only the two string fields; m_id already matches, and the managed setter would throw
     * if it were called.
     */
    static RLMStripeCustomer update(Realm realm, RLMStripeCustomer realmObject, RLMStripeCustomer newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RLMStripeCustomerRealmProxyInterface) realmObject).realmSet$m_customer_id(((RLMStripeCustomerRealmProxyInterface) newObject).realmGet$m_customer_id());
        ((RLMStripeCustomerRealmProxyInterface) realmObject).realmSet$m_description(((RLMStripeCustomerRealmProxyInterface) newObject).realmGet$m_description());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because the getters would throw on a deleted object or a closed realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RLMStripeCustomer = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_customer_id:");
        // Example: m_id 3, customer id null, description "x" gives RLMStripeCustomer =
        // proxy[{m_id:3},{m_customer_id:null},{m_description:x}].
        stringBuilder.append(realmGet$m_customer_id() != null ? realmGet$m_customer_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_description:");
        stringBuilder.append(realmGet$m_description() != null ? realmGet$m_description() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash comes from realm path, table name and row index rather than field values, so it
        // agrees with equals and stays fixed while the row's content changes.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low 32 bits folds the long index into an int; for example index 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact same proxy class, so an unmanaged object never equals a proxy even when
        // its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        RLMStripeCustomerRealmProxy aRLMStripeCustomer = (RLMStripeCustomerRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMStripeCustomer.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and one null path does not
        // equal a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMStripeCustomer.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm path and table with different row indices means different objects.
        if (proxyState.getRow$realm().getIndex() != aRLMStripeCustomer.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
