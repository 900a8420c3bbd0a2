/*
 * Binds the RLMUser model to a row of the "RLMUser" table. Getters and setters read and write that
 * row through proxyState and the column indices held in columnInfo. The static helpers move data
 * between JSON, unmanaged RLMUser objects and the table. RLMUserColumnInfo resolves column indices
 * per schema, and each static path fetches them from the realm's schema before touching a row. An
 * object is tied to a row either by creating a row keyed on m_id or by finding the row that
 * already has that key. Proxies are built in a fixed order: set the thread's object context,
 * construct the proxy, then clear the context in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMUser;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed RLMUser whose field values live in the table row rather than in Java fields. Every
 * accessor goes through proxyState, so an instance is only usable once realm$injectObjectContext
 * has filled that state.
 */
@SuppressWarnings("all")
public class RLMUserRealmProxy extends RLMUser
    implements RealmObjectProxy, RLMUserRealmProxyInterface {

    /**
     * Holds the table column index of each of the five persisted fields. Each index is looked up
     * by name in the schema, so the accessors don't depend on the order of columns in the table.
     */
    static final class RLMUserColumnInfo extends ColumnInfo {
        long m_idIndex;
        long m_nameIndex;
        long m_avatarIndex;
        long m_date_last_enterIndex;
        long m_date_last_exitIndex;

        RLMUserColumnInfo(OsSchemaInfo schemaInfo) {
            // Five matches the number of addColumnDetails calls below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMUser");
            // addColumnDetails registers the column under its name and returns its index, which
            // the accessors later pass to Row and Table calls.
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_nameIndex = addColumnDetails("m_name", objectSchemaInfo);
            this.m_avatarIndex = addColumnDetails("m_avatar", objectSchemaInfo);
            this.m_date_last_enterIndex = addColumnDetails("m_date_last_enter", objectSchemaInfo);
            this.m_date_last_exitIndex = addColumnDetails("m_date_last_exit", objectSchemaInfo);
        }

        /**
         * Backs copy(boolean). The mutable flag goes to ColumnInfo, then copy(src, this) moves the
         * five indices over, since the base class does not know these fields.
         */
        RLMUserColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMUserColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RLMUserColumnInfo src = (RLMUserColumnInfo) rawSrc;
            final RLMUserColumnInfo dst = (RLMUserColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_nameIndex = src.m_nameIndex;
            dst.m_avatarIndex = src.m_avatarIndex;
            dst.m_date_last_enterIndex = src.m_date_last_enterIndex;
            dst.m_date_last_exitIndex = src.m_date_last_exitIndex;
        }
    }

    /**
     * Resolved column indices for this object's realm, set together with proxyState in
     * realm$injectObjectContext.
     */
    private RLMUserColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags. It stays null until
     * realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private ProxyState<RLMUser> proxyState;
    /**
     * Built once at class load and handed out unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo EXPECTED_OBJECT_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * The field names in the same order as the schema properties, wrapped as unmodifiable so that
     * callers of getFieldNames can't alter the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("m_id");
        fieldNames.add("m_name");
        fieldNames.add("m_avatar");
        fieldNames.add("m_date_last_enter");
        fieldNames.add("m_date_last_exit");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * This body relies on proxyState already being set. realm$injectObjectContext fills it from
     * the thread's object context, which is why callers set that context right before
     * construction. Marking construction finished makes later setter calls write to the row
     * normally instead of being treated as default-value assignments.
     */
    RLMUserRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call is a no-op and keeps the state from the first.
        if (this.proxyState != null) {
            return;
        }
        // The context is a per-thread value that the caller filled with the realm, row, column
        // info and flags just before constructing the proxy; this copies them into the instance.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RLMUserColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RLMUser>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether field-initializer values assigned during construction reach the row; the
        // setters consult it while isUnderConstruction is true.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        // checkIfValid throws when the realm can't be used here, so no row read happens on a
        // closed realm.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long; the cast keeps the low 32 bits to fit the int field type.
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    /**
     * The key is fixed once the row exists. During construction the call is ignored; afterwards
     * any value, even the current one, throws RealmException.
     */
    public void realmSet$m_id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the primary key and it has already been set
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'm_id' cannot be changed after object was created.");
    }

    public String realmGet$m_name() {
        proxyState.getRealm$realm().checkIfValid();
        // The column is nullable, so a null cell comes back as null.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_nameIndex);
    }

    /**
     * Pattern shared by the nullable setters. While under construction, the value is written only
     * if default values are accepted, using the Table-level call with its trailing flag set to
     * true. After construction, the realm is checked and the value or null goes straight to the
     * row.
     */
    public void realmSet$m_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // With acceptDefaultValue false, as in the paths that wrap an existing row, the
            // field-initializer value is dropped so it cannot overwrite stored data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null is stored as a real null rather than as an empty string, so the getter returns
            // null.
            if (value == null) {
                row.getTable().setNull(columnInfo.m_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_nameIndex, value);
    }

    public String realmGet$m_avatar() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_avatarIndex);
    }

    /**
     * Same flow as realmSet$m_name, applied to the avatar column.
     */
    public void realmSet$m_avatar(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_avatarIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_avatarIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_avatarIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_avatarIndex, value);
    }

    public Date realmGet$m_date_last_enter() {
        proxyState.getRealm$realm().checkIfValid();
        // Timestamps are nullable. Null Timestamps are stored as default value on native side.
        if (proxyState.getRow$realm().isNull(columnInfo.m_date_last_enterIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.m_date_last_enterIndex);
    }

    /**
     * Same flow as the string setters, with non-null dates written through setDate.
     */
    public void realmSet$m_date_last_enter(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_date_last_enterIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.m_date_last_enterIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_date_last_enterIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.m_date_last_enterIndex, value);
    }

    public Date realmGet$m_date_last_exit() {
        proxyState.getRealm$realm().checkIfValid();
        // Timestamps are nullable. Null Timestamps are stored as default value on native side.
        if (proxyState.getRow$realm().isNull(columnInfo.m_date_last_exitIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.m_date_last_exitIndex);
    }

    /**
     * Same flow as realmSet$m_date_last_enter, applied to the exit column.
     */
    public void realmSet$m_date_last_exit(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_date_last_exitIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.m_date_last_exitIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_date_last_exitIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.m_date_last_exitIndex, value);
    }

    /**
     * Describes the table shape this class expects: the type name, five persisted properties and
     * their field types. m_id has all three flags set, matching its role as the primary key. The
     * other four have none set, so they accept null as their setters allow.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMUser", 5, 0);
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("m_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_avatar", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_date_last_enter", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("m_date_last_exit", RealmFieldType.DATE, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_OBJECT_SCHEMA_INFO;
    }

    /**
     * Each call performs the five name lookups of the RLMUserColumnInfo constructor against the
     * given schema.
     */
    public static RLMUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMUserColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RLMUser";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Applies a JSON object to the RLMUser table and returns the managed object. With update true
     * and a non-null m_id that matches a row, that row is wrapped and changed; otherwise a new row
     * keyed on m_id is created. Only keys present in the JSON are written, and explicit JSON nulls
     * clear a field. Example: {"m_id":7,"m_name":null} with update true and an existing row 7
     * clears m_name and leaves the other fields untouched.
     */
    @SuppressWarnings("cast")
    public static RLMUser createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        RLMUser obj = null;
        // The lookup runs only when update is true; otherwise the code always goes on to create a
        // new row.
        if (update) {
            Table table = realm.getTable(RLMUser.class);
            RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // In org.json, isNull is also true for a missing key. So JSON without m_id never
            // matches a row here and falls through to the check below.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false so that building the proxy does not overwrite
                    // the existing row with field-initializer values. The finally block clears the
                    // per-thread context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMUser.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMUserRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("m_id")) {
                if (json.isNull("m_id")) {
                    // A JSON null m_id is passed to createObjectInternal as a null primary key
                    // value.
                    obj = (io.realm.RLMUserRealmProxy) realm.createObjectInternal(RLMUser.class, null, true, excludeFields);
                } else {
                    // getInt converts the JSON value to an int and throws JSONException if it
                    // can't.
                    obj = (io.realm.RLMUserRealmProxy) realm.createObjectInternal(RLMUser.class, json.getInt("m_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
        }
        // From here on the setters run on a constructed proxy, so each write goes straight to the
        // row.
        final RLMUserRealmProxyInterface objProxy = (RLMUserRealmProxyInterface) obj;
        if (json.has("m_name")) {
            if (json.isNull("m_name")) {
                objProxy.realmSet$m_name(null);
            } else {
                objProxy.realmSet$m_name((String) json.getString("m_name"));
            }
        }
        if (json.has("m_avatar")) {
            if (json.isNull("m_avatar")) {
                objProxy.realmSet$m_avatar(null);
            } else {
                objProxy.realmSet$m_avatar((String) json.getString("m_avatar"));
            }
        }
        if (json.has("m_date_last_enter")) {
            if (json.isNull("m_date_last_enter")) {
                objProxy.realmSet$m_date_last_enter(null);
            } else {
                // Dates accept two JSON forms: a string, parsed by JsonUtils.stringToDate, or a
                // number read as milliseconds since the epoch (so 0 becomes the epoch start).
                Object timestamp = json.get("m_date_last_enter");
                if (timestamp instanceof String) {
                    objProxy.realmSet$m_date_last_enter(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$m_date_last_enter(new Date(json.getLong("m_date_last_enter")));
                }
            }
        }
        if (json.has("m_date_last_exit")) {
            if (json.isNull("m_date_last_exit")) {
                objProxy.realmSet$m_date_last_exit(null);
            } else {
                Object timestamp = json.get("m_date_last_exit");
                if (timestamp instanceof String) {
                    objProxy.realmSet$m_date_last_exit(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$m_date_last_exit(new Date(json.getLong("m_date_last_exit")));
                }
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RLMUser createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Fields are first collected on a plain RLMUser and copied into the realm only after the
        // whole object has been read. A stream that fails partway therefore creates no row.
        RLMUser obj = new RLMUser();
        final RLMUserRealmProxyInterface objProxy = (RLMUserRealmProxyInterface) obj;
        reader.beginObject();
        // Tracks whether m_id appeared, since a missing key can only be detected once the object
        // has ended.
        boolean hasM_id = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader sits past that
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    objProxy.realmSet$m_id((int) reader.nextInt());
                }
                hasM_id = true;
            } else if (name.equals("m_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_name(null);
                } else {
                    objProxy.realmSet$m_name((String) reader.nextString());
                }
            } else if (name.equals("m_avatar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_avatar(null);
                } else {
                    objProxy.realmSet$m_avatar((String) reader.nextString());
                }
            } else if (name.equals("m_date_last_enter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_date_last_enter(null);
                } else {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        // A numeric timestamp of -1 or below leaves the field unset. Values of 0
                        // and above become a Date with that many milliseconds since the epoch.
                        if (timestamp > -1) {
                            objProxy.realmSet$m_date_last_enter(new Date(timestamp));
                        }
                    } else {
                        // A token that is neither null nor a number is read as a string and parsed
                        // by JsonUtils.stringToDate.
                        objProxy.realmSet$m_date_last_enter(JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else if (name.equals("m_date_last_exit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_date_last_exit(null);
                } else {
                    if (reader.peek() == JsonToken.NUMBER) {
                        long timestamp = reader.nextLong();
                        if (timestamp > -1) {
                            objProxy.realmSet$m_date_last_exit(new Date(timestamp));
                        }
                    } else {
                        objProxy.realmSet$m_date_last_exit(JsonUtils.stringToDate(reader.nextString()));
                    }
                }
            } else {
                // Unknown keys are skipped along with any nested value, so extra JSON members have
                // no effect.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!hasM_id) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        // copyToRealm creates the managed row from the filled plain object and returns the managed
        // instance.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the managed counterpart of object in realm. An object already managed by a realm at
     * the same path is returned as is, and one from a realm on another thread is rejected. With
     * update true, m_id is looked up: a match becomes a proxy on that row and receives the other
     * four fields through update. No match falls back to copy, which creates a new row.
     */
    public static RLMUser copyOrUpdate(Realm realm, RLMUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = proxy.realmGet$proxyState().getRealm$realm();
                // Managed objects can't cross threads, so this throws instead of reading the other
                // thread's row.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // The same path means the object already belongs to this realm, so no copy is
                // made.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Within one copy operation, the cache maps each source object to its result, so an object
        // seen twice yields a single managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RLMUser) cachedRealmObject;
        }

        RLMUser realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RLMUser.class);
            RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            RLMUserRealmProxyInterface objectWithPK = (RLMUserRealmProxyInterface) object;
            long rowIndex = table.findFirstLong(pkColumnIndex, objectWithPK.realmGet$m_id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // acceptDefaultValue false keeps the existing row's values while the proxy is
                    // built. The proxy enters the cache before update runs.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMUser.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RLMUserRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No stored row has this key, so the object is inserted as new.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed on the source's m_id and copies the other four fields through the
     * proxy setters. The cache entry is written before the fields are copied, so another encounter
     * of newObject returns this same managed object.
     */
    public static RLMUser copy(Realm realm, RLMUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RLMUser) cachedRealmObject;
        } else {
            RLMUser realmObject = realm.createObjectInternal(RLMUser.class, ((RLMUserRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);

            RLMUserRealmProxyInterface realmObjectSource = (RLMUserRealmProxyInterface) newObject;
            RLMUserRealmProxyInterface realmObjectCopy = (RLMUserRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$m_name(realmObjectSource.realmGet$m_name());
            realmObjectCopy.realmSet$m_avatar(realmObjectSource.realmGet$m_avatar());
            realmObjectCopy.realmSet$m_date_last_enter(realmObjectSource.realmGet$m_date_last_enter());
            realmObjectCopy.realmSet$m_date_last_exit(realmObjectSource.realmGet$m_date_last_exit());
            return realmObject;
        }
    }

    /**
     * Writes object to the table through native calls without building a proxy, and returns its
     * row index. An object already managed in this realm just reports its own row index. A new row
     * is created for m_id, and a key that already exists throws through
     * throwDuplicatePrimaryKeyException. Null fields are skipped, so the new row keeps its column
     * defaults for them.
     */
    public static long insert(Realm realm, RLMUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMUser.class);
        // The native pointer is what the nativeFindFirstInt and nativeSet calls below operate on.
        long tableNativePtr = table.getNativePtr();
        RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMUserRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Caching the row index lets the batch insert skip this object if it shows up again.
        cache.put(object, rowIndex);
        String realmGet$m_name = ((RLMUserRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        }
        String realmGet$m_avatar = ((RLMUserRealmProxyInterface) object).realmGet$m_avatar();
        if (realmGet$m_avatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
        }
        Date realmGet$m_date_last_enter = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_enter();
        if (realmGet$m_date_last_enter != null) {
            // Dates are stored as their millisecond value from getTime.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, realmGet$m_date_last_enter.getTime(), false);
        }
        Date realmGet$m_date_last_exit = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_exit();
        if (realmGet$m_date_last_exit != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, realmGet$m_date_last_exit.getTime(), false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert, sharing one table lookup and one column info for all objects. Objects
     * already in the cache are skipped. Objects managed in this realm are recorded under their
     * existing row index without being written. A duplicate m_id throws partway through, after the
     * earlier objects in the iterator have been written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RLMUser.class);
        long tableNativePtr = table.getNativePtr();
        RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMUser object = null;
        while (objects.hasNext()) {
            // Every element must be an RLMUser, or the cast throws ClassCastException.
            object = (RLMUser) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RLMUserRealmProxyInterface) object).realmGet$m_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$m_name = ((RLMUserRealmProxyInterface) object).realmGet$m_name();
                if (realmGet$m_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                }
                String realmGet$m_avatar = ((RLMUserRealmProxyInterface) object).realmGet$m_avatar();
                if (realmGet$m_avatar != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
                }
                Date realmGet$m_date_last_enter = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_enter();
                if (realmGet$m_date_last_enter != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, realmGet$m_date_last_enter.getTime(), false);
                }
                Date realmGet$m_date_last_exit = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_exit();
                if (realmGet$m_date_last_exit != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, realmGet$m_date_last_exit.getTime(), false);
                }
            }
        }
    }

    /**
     * Like insert, except that an existing row with the same m_id is reused instead of rejected.
     * Every field is written, nulls included, so values already in a reused row don't survive.
     * Example: a stored row 3 with m_name "A", given an object with m_id 3 and m_name null, ends
     * with m_name null.
     */
    public static long insertOrUpdate(Realm realm, RLMUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMUser.class);
        long tableNativePtr = table.getNativePtr();
        RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMUserRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        String realmGet$m_name = ((RLMUserRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        } else {
            // The explicit null is needed because the row may be an existing one whose old value
            // would otherwise remain.
            Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
        }
        String realmGet$m_avatar = ((RLMUserRealmProxyInterface) object).realmGet$m_avatar();
        if (realmGet$m_avatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, false);
        }
        Date realmGet$m_date_last_enter = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_enter();
        if (realmGet$m_date_last_enter != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, realmGet$m_date_last_enter.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, false);
        }
        Date realmGet$m_date_last_exit = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_exit();
        if (realmGet$m_date_last_exit != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, realmGet$m_date_last_exit.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same skip rules as the batch insert. Since existing
     * keys are reused, no duplicate-key exception is raised here.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RLMUser.class);
        long tableNativePtr = table.getNativePtr();
        RLMUserColumnInfo columnInfo = (RLMUserColumnInfo) realm.getSchema().getColumnInfo(RLMUser.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMUser object = null;
        while (objects.hasNext()) {
            object = (RLMUser) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RLMUserRealmProxyInterface) object).realmGet$m_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMUserRealmProxyInterface) object).realmGet$m_id());
                }
                cache.put(object, rowIndex);
                String realmGet$m_name = ((RLMUserRealmProxyInterface) object).realmGet$m_name();
                if (realmGet$m_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
                }
                String realmGet$m_avatar = ((RLMUserRealmProxyInterface) object).realmGet$m_avatar();
                if (realmGet$m_avatar != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, false);
                }
                Date realmGet$m_date_last_enter = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_enter();
                if (realmGet$m_date_last_enter != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, realmGet$m_date_last_enter.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_date_last_enterIndex, rowIndex, false);
                }
                Date realmGet$m_date_last_exit = ((RLMUserRealmProxyInterface) object).realmGet$m_date_last_exit();
                if (realmGet$m_date_last_exit != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, realmGet$m_date_last_exit.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_date_last_exitIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged RLMUser holding the values of realmObject. A null input, or a depth
     * beyond maxDepth, gives null: with maxDepth 0, depth 0 copies and depth 1 returns null. The
     * cache records each result with the smallest depth it was reached at. A later visit at the
     * same or a greater depth reuses that result, while a shallower visit refills the same
     * instance and lowers minDepth.
     */
    public static RLMUser createDetachedCopy(RLMUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RLMUser standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new RLMUser();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RLMUser)cachedObject.object;
            }
            standaloneObject = (RLMUser) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RLMUserRealmProxyInterface standaloneObjectProxy = (RLMUserRealmProxyInterface) standaloneObject;
        RLMUserRealmProxyInterface realmObjectProxy = (RLMUserRealmProxyInterface) realmObject;
        // standaloneObject is a plain RLMUser, not this proxy, so the key-change check in the
        // proxy's realmSet$m_id does not apply to it.
        standaloneObjectProxy.realmSet$m_id(realmObjectProxy.realmGet$m_id());
        standaloneObjectProxy.realmSet$m_name(realmObjectProxy.realmGet$m_name());
        standaloneObjectProxy.realmSet$m_avatar(realmObjectProxy.realmGet$m_avatar());
        standaloneObjectProxy.realmSet$m_date_last_enter(realmObjectProxy.realmGet$m_date_last_enter());
        standaloneObjectProxy.realmSet$m_date_last_exit(realmObjectProxy.realmGet$m_date_last_exit());
        return standaloneObject;
    }

    /**
     * Copies the four non-key fields from newObject onto the managed realmObject. m_id is left out
     * because the target was found by that key and the proxy setter refuses to change it.
     */
    static RLMUser update(Realm realm, RLMUser realmObject, RLMUser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RLMUserRealmProxyInterface realmObjectTarget = (RLMUserRealmProxyInterface) realmObject;
        RLMUserRealmProxyInterface realmObjectSource = (RLMUserRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$m_name(realmObjectSource.realmGet$m_name());
        realmObjectTarget.realmSet$m_avatar(realmObjectSource.realmGet$m_avatar());
        realmObjectTarget.realmSet$m_date_last_enter(realmObjectSource.realmGet$m_date_last_enter());
        realmObjectTarget.realmSet$m_date_last_exit(realmObjectSource.realmGet$m_date_last_exit());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object, such as one whose row was deleted or whose realm was closed, gets
        // fixed text instead of a field read, which would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output has the form RLMUser =
        // proxy[{m_id:4},{m_name:x},{m_avatar:null},{m_date_last_enter:...},{m_date_last_exit:null}],
        // with each date shown as Date.toString prints it.
        StringBuilder stringBuilder = new StringBuilder("RLMUser = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_name:");
        stringBuilder.append(realmGet$m_name() != null ? realmGet$m_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_avatar:");
        stringBuilder.append(realmGet$m_avatar() != null ? realmGet$m_avatar() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_date_last_enter:");
        stringBuilder.append(realmGet$m_date_last_enter() != null ? realmGet$m_date_last_enter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_date_last_exit:");
        stringBuilder.append(realmGet$m_date_last_exit() != null ? realmGet$m_date_last_exit() : "null");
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
        // Identity is the realm path, the table name and the row index, the same three values
        // equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR with its high half; for index 5 the high half
        // is 0, which gives 5. With a null path and table name, the result is 17, then 527, then
        // 16337, then 31 * 16337 + 5 = 506452.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The test uses getClass rather than instanceof, so only another RLMUserRealmProxy can be
        // equal; a plain RLMUser never is.
        if (o == null || getClass() != o.getClass()) return false;
        RLMUserRealmProxy aRLMUser = (RLMUserRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMUser.proxyState.getRealm$realm().getPath();
        // Two null paths count as equal; otherwise the path strings must match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMUser.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same path and table with different rows means different objects, even when every
        // field value matches.
        if (proxyState.getRow$realm().getIndex() != aRLMUser.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
