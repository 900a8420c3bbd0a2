/*
 * Maps the RLMProfile model onto a Realm table row with eleven columns, whose integer column m_id
 * is the primary key. Instances of the proxy class are bound to one row. Each getter and setter
 * reads or writes that row through column indexes held in the nested column-info class. The static
 * helpers build rows from a JSONObject, from a streaming JsonReader or from an unmanaged
 * RLMProfile, either as plain inserts or as inserts that update the row whose key matches.
 * createDetachedCopy goes the other way and copies a row back into a plain unmanaged RLMProfile.
 * The JSON-object path and copyOrUpdate build proxies by setting the thread-local object context
 * just before construction and clearing it in a finally block; the constructor and
 * realm$injectObjectContext depend on that order.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMProfile;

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
 * A subclass of RLMProfile whose accessors work on a database row and not on Java fields. Every
 * persisted field has a realmGet$/realmSet$ pair, and the static methods below move data between
 * JSON, unmanaged RLMProfile instances and the table.
 */
public class RLMProfileRealmProxy extends RLMProfile
    implements RealmObjectProxy, RLMProfileRealmProxyInterface {

    /**
     * Holds the column index of each persisted field for the "RLMProfile" table. Accessors look up
     * cells by these indexes instead of by name on each call.
     */
    static final class RLMProfileColumnInfo extends ColumnInfo {
        /**
         * Each index field is filled once per schema, either by name lookup in the schema
         * constructor or field by field in copy.
         */
        long m_idIndex;
        long m_emailIndex;
        long m_nameIndex;
        long m_avatarIndex;
        long m_phoneIndex;
        long m_genderIndex;
        long m_dobIndex;
        long m_tokenIndex;
        long m_social_user_idIndex;
        long m_social_mediaIndex;
        long m_push_tokenIndex;

        /**
         * The 11 passed to super matches the eleven addColumnDetails calls below. Each name must
         * equal a property name in createExpectedObjectSchemaInfo, or the lookup cannot resolve
         * it.
         */
        RLMProfileColumnInfo(OsSchemaInfo schemaInfo) {
            super(11);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMProfile");
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_emailIndex = addColumnDetails("m_email", objectSchemaInfo);
            this.m_nameIndex = addColumnDetails("m_name", objectSchemaInfo);
            this.m_avatarIndex = addColumnDetails("m_avatar", objectSchemaInfo);
            this.m_phoneIndex = addColumnDetails("m_phone", objectSchemaInfo);
            this.m_genderIndex = addColumnDetails("m_gender", objectSchemaInfo);
            this.m_dobIndex = addColumnDetails("m_dob", objectSchemaInfo);
            this.m_tokenIndex = addColumnDetails("m_token", objectSchemaInfo);
            this.m_social_user_idIndex = addColumnDetails("m_social_user_id", objectSchemaInfo);
            this.m_social_mediaIndex = addColumnDetails("m_social_media", objectSchemaInfo);
            this.m_push_tokenIndex = addColumnDetails("m_push_token", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info instance, using the mutable flag the caller gives.
         * The base constructor handles shared state, and copy then moves over the eleven indexes
         * this subclass adds.
         */
        RLMProfileColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Used by the ColumnInfo base to get a copy of the same concrete type, so the copy keeps
         * all eleven indexes.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMProfileColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to RLMProfileColumnInfo, so a ColumnInfo of any other model
         * class fails here with a ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RLMProfileColumnInfo src = (RLMProfileColumnInfo) rawSrc;
            final RLMProfileColumnInfo dst = (RLMProfileColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_emailIndex = src.m_emailIndex;
            dst.m_nameIndex = src.m_nameIndex;
            dst.m_avatarIndex = src.m_avatarIndex;
            dst.m_phoneIndex = src.m_phoneIndex;
            dst.m_genderIndex = src.m_genderIndex;
            dst.m_dobIndex = src.m_dobIndex;
            dst.m_tokenIndex = src.m_tokenIndex;
            dst.m_social_user_idIndex = src.m_social_user_idIndex;
            dst.m_social_mediaIndex = src.m_social_mediaIndex;
            dst.m_push_tokenIndex = src.m_push_tokenIndex;
        }
    }

    /**
     * Taken from the thread's object context in realm$injectObjectContext. It stays null until
     * that method runs, so every accessor depends on injection having happened first.
     */
    private RLMProfileColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm instance and row, and records whether construction is still in
     * progress. The setters branch on that last flag.
     */
    private ProxyState<RLMProfile> proxyState;
    /**
     * The persisted field names, in the same order as the column registrations and the schema
     * properties.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("m_id");
        fieldNames.add("m_email");
        fieldNames.add("m_name");
        fieldNames.add("m_avatar");
        fieldNames.add("m_phone");
        fieldNames.add("m_gender");
        fieldNames.add("m_dob");
        fieldNames.add("m_token");
        fieldNames.add("m_social_user_id");
        fieldNames.add("m_social_media");
        fieldNames.add("m_push_token");
        // Wrapped as unmodifiable because getFieldNames hands this same list to callers.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState, so realm$injectObjectContext must already have filled it
     * by the time this line runs. After this call the setters stop treating writes as
     * construction-time defaults.
     */
    RLMProfileRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * The early return makes the method idempotent, so a second call cannot replace the row or
     * column info that a proxy is already bound to.
     */
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads whatever the caller stored with objectContext.set on this thread.
        // createOrUpdateUsingJsonObject and copyOrUpdate set it just before constructing a proxy
        // and clear it in finally, so a proxy built outside such a window would pick up a cleared
        // context.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RLMProfileColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RLMProfile>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter in this class checks the Realm first and then reads one cell of the bound row
     * by its column index.
     */
    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores 64-bit integers and the value is narrowed to int. Values written by
        // this class always come from an int, so they round-trip unchanged.
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    /**
     * Writes made while the object is under construction are ignored here. Any later call checks
     * the Realm and then always throws, because the key is set only when the row is created, by
     * createObjectInternal or createRowWithPrimaryKey.
     */
    public void realmSet$m_id(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        final String errorMessage = "Primary key field 'm_id' cannot be changed after object was created.";
        throw new RealmException(errorMessage);
    }

    /**
     * Returns null when the cell is null, because m_email is declared nullable in the expected
     * schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_email() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_emailIndex);
    }

    /**
     * All nullable setters follow this pattern. During construction, a write is dropped when the
     * context did not ask for default values, so field initializers in the RLMProfile constructor
     * cannot overwrite an existing row. Otherwise the write goes through the table and passes true
     * as its final flag, which marks it as a default value. After construction the Realm is
     * checked and the row cell is set, or set to null when value is null.
     */
    public void realmSet$m_email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // While under construction the setter writes through the Table with the row index, not
            // through the Row accessor used after construction.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_emailIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_emailIndex, row.getIndex(), value, true);
            }
            return;
        }

        // The normal path, after construction has finished.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_emailIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_emailIndex, value);
        }
    }

    /**
     * Reads m_name the same way as the other string getters, returning null for a null cell.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_nameIndex);
    }

    /**
     * The same construction and default-value rules as realmSet$m_email, applied to the m_name
     * column.
     */
    public void realmSet$m_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_nameIndex, value);
        }
    }

    /**
     * Reads the m_avatar string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_avatar() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_avatarIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to the m_avatar column.
     */
    public void realmSet$m_avatar(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_avatarIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_avatarIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_avatarIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_avatarIndex, value);
        }
    }

    /**
     * Reads the m_phone string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_phone() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_phoneIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_phone.
     */
    public void realmSet$m_phone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_phoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_phoneIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_phoneIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_phoneIndex, value);
        }
    }

    /**
     * Reads the m_gender string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_gender() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_genderIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_gender.
     */
    public void realmSet$m_gender(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_genderIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_genderIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_genderIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_genderIndex, value);
        }
    }

    /**
     * Unlike the string getters, this one tests isNull explicitly before reading. A null cell
     * therefore returns null, and getDate is never called on it.
     */
    @SuppressWarnings("cast")
    public Date realmGet$m_dob() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.m_dobIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.m_dobIndex);
    }

    /**
     * The same construction rules as the string setters, but through setDate, because the column
     * has the DATE type.
     */
    public void realmSet$m_dob(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_dobIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.m_dobIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_dobIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.m_dobIndex, value);
        }
    }

    /**
     * Reads the m_token string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_token() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_tokenIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_token.
     */
    public void realmSet$m_token(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_tokenIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_tokenIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_tokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_tokenIndex, value);
        }
    }

    /**
     * Reads the m_social_user_id string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_social_user_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_social_user_idIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_social_user_id.
     */
    public void realmSet$m_social_user_id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_social_user_idIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_social_user_idIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_social_user_idIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_social_user_idIndex, value);
        }
    }

    /**
     * Reads the m_social_media string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_social_media() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_social_mediaIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_social_media.
     */
    public void realmSet$m_social_media(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_social_mediaIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_social_mediaIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_social_mediaIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_social_mediaIndex, value);
        }
    }

    /**
     * Reads the m_push_token string cell; a null cell gives null.
     */
    @SuppressWarnings("cast")
    public String realmGet$m_push_token() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_push_tokenIndex);
    }

    /**
     * The same two-phase write as the other string setters, applied to m_push_token, the last
     * persisted field.
     */
    public void realmSet$m_push_token(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_push_tokenIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_push_tokenIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_push_tokenIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.m_push_tokenIndex, value);
        }
    }

    /**
     * Declares the table layout that the code expects: 11 persisted and 0 computed properties.
     * m_id is the only property passed true for primary key, indexed and required. The other ten
     * pass false for all three flags, so they are nullable and unindexed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMProfile", 11, 0);
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("m_email", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_avatar", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_phone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_gender", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_dob", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("m_token", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_social_user_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_social_media", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_push_token", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Built once when the class loads, so every call to getExpectedObjectSchemaInfo returns the
     * same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info by resolving each field name against the given schema, through the
     * schema-based constructor.
     */
    public static RLMProfileColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMProfileColumnInfo(schemaInfo);
    }

    /**
     * The table's model name. It matches the name used in the schema builder and in the
     * column-info lookup.
     */
    public static String getSimpleClassName() {
        return "RLMProfile";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot change the field order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null m_id, the method first looks for a row with that key. If one
     * is found, a proxy is bound to it and only the JSON keys that are present overwrite its
     * columns. Otherwise a new row is created with the JSON key. Absent keys leave columns as they
     * are; explicit JSON nulls set them to null.
     */
    @SuppressWarnings("cast")
    public static RLMProfile createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, so the newly created object may accept default values for every
        // column.
        final List<String> excludeFields = Collections.<String> emptyList();
        RLMProfile obj = null;
        if (update) {
            Table table = realm.getTable(RLMProfile.class);
            RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null m_id skips the lookup, so rowIndex stays NO_MATCH and the code falls
            // through to create a new object.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            // Binds a proxy to the row that was found. The context must be set before the
            // constructor runs, because injection reads it. The finally block clears it even if
            // construction throws, so a later construction on this thread does not reuse the row.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMProfile.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMProfileRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // obj is still null when update is false or when no row matched. In both cases a new row
        // is needed, and that requires the key field.
        if (obj == null) {
            if (json.has("m_id")) {
                if (json.isNull("m_id")) {
                    // A JSON null key is passed on as a null primary key. The third argument true
                    // lets field initializers from the RLMProfile constructor be written as
                    // default values.
                    obj = (io.realm.RLMProfileRealmProxy) realm.createObjectInternal(RLMProfile.class, null, true, excludeFields);
                } else {
                    // For example, {"m_id": 42} creates the row with key 42. getInt also accepts
                    // numeric strings that the JSON library can coerce.
                    obj = (io.realm.RLMProfileRealmProxy) realm.createObjectInternal(RLMProfile.class, json.getInt("m_id"), true, excludeFields);
                }
            } else {
                // Without the m_id key no row can be found or created, so the method fails before
                // writing any fields.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
        }
        // The casts go through the interface, so these writes reach the row through the proxy
        // setters.
        final RLMProfileRealmProxyInterface objProxy = (RLMProfileRealmProxyInterface) obj;
        // Each optional field has three cases: a missing key leaves the column unchanged, a JSON
        // null sets it to null, and any other value is written as a string.
        if (json.has("m_email")) {
            if (json.isNull("m_email")) {
                objProxy.realmSet$m_email(null);
            } else {
                objProxy.realmSet$m_email((String) json.getString("m_email"));
            }
        }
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
        if (json.has("m_phone")) {
            if (json.isNull("m_phone")) {
                objProxy.realmSet$m_phone(null);
            } else {
                objProxy.realmSet$m_phone((String) json.getString("m_phone"));
            }
        }
        if (json.has("m_gender")) {
            if (json.isNull("m_gender")) {
                objProxy.realmSet$m_gender(null);
            } else {
                objProxy.realmSet$m_gender((String) json.getString("m_gender"));
            }
        }
        if (json.has("m_dob")) {
            if (json.isNull("m_dob")) {
                objProxy.realmSet$m_dob(null);
            } else {
                // m_dob accepts either a string, which JsonUtils.stringToDate parses, or a number
                // taken as milliseconds since the epoch. For example, 0 gives midnight UTC on 1
                // January 1970.
                Object timestamp = json.get("m_dob");
                if (timestamp instanceof String) {
                    objProxy.realmSet$m_dob(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$m_dob(new Date(json.getLong("m_dob")));
                }
            }
        }
        if (json.has("m_token")) {
            if (json.isNull("m_token")) {
                objProxy.realmSet$m_token(null);
            } else {
                objProxy.realmSet$m_token((String) json.getString("m_token"));
            }
        }
        if (json.has("m_social_user_id")) {
            if (json.isNull("m_social_user_id")) {
                objProxy.realmSet$m_social_user_id(null);
            } else {
                objProxy.realmSet$m_social_user_id((String) json.getString("m_social_user_id"));
            }
        }
        if (json.has("m_social_media")) {
            if (json.isNull("m_social_media")) {
                objProxy.realmSet$m_social_media(null);
            } else {
                objProxy.realmSet$m_social_media((String) json.getString("m_social_media"));
            }
        }
        if (json.has("m_push_token")) {
            if (json.isNull("m_push_token")) {
                objProxy.realmSet$m_push_token(null);
            } else {
                objProxy.realmSet$m_push_token((String) json.getString("m_push_token"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a new unmanaged RLMProfile, then copies it into
     * the Realm. Unlike the JSONObject path it never updates an existing row, and a missing key is
     * only detected after the whole object has been read.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static RLMProfile createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // obj is a plain RLMProfile, so the realmSet$ calls below run RLMProfile's own methods and
        // not the proxy setters. That is why setting m_id here does not throw.
        RLMProfile obj = new RLMProfile();
        final RLMProfileRealmProxyInterface objProxy = (RLMProfileRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                // The null token is consumed before throwing, so the reader is past the value when
                // the exception leaves this method.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    objProxy.realmSet$m_id((int) reader.nextInt());
                }
                // Set only after a non-null key has been read, because the null branch has already
                // thrown.
                jsonHasPrimaryKey = true;
            } else if (name.equals("m_email")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_email((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_email(null);
                }
            } else if (name.equals("m_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_name(null);
                }
            } else if (name.equals("m_avatar")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_avatar((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_avatar(null);
                }
            } else if (name.equals("m_phone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_phone((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_phone(null);
                }
            } else if (name.equals("m_gender")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_gender((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_gender(null);
                }
            } else if (name.equals("m_dob")) {
                // m_dob takes a null, a number of milliseconds, or any other token read as a
                // string and parsed by JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_dob(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only non-negative numbers are applied. For example, 0 sets the epoch, while
                    // -1 or -5000 leaves m_dob as the RLMProfile constructor left it.
                    if (timestamp > -1) {
                        objProxy.realmSet$m_dob(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$m_dob(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("m_token")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_token((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_token(null);
                }
            } else if (name.equals("m_social_user_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_social_user_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_social_user_id(null);
                }
            } else if (name.equals("m_social_media")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_social_media((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_social_media(null);
                }
            } else if (name.equals("m_push_token")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$m_push_token((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$m_push_token(null);
                }
            } else {
                // Unknown names are skipped together with their values, so extra JSON keys do not
                // stop the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the whole object has been consumed even when the method then
        // fails.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        // Hands the filled unmanaged object to the Realm to be copied in as a managed row.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed RLMProfile for object. An object already managed by this same Realm file
     * is returned as it is. Otherwise, with update true and a matching key, the existing row is
     * overwritten through update; in every other case copy creates a new row.
     */
    public static RLMProfile copyOrUpdate(Realm realm, RLMProfile object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy opened on another thread is rejected before any other work, so rows are
            // never read across threads.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // An object already stored in a Realm at the same path needs no copy and is returned
            // itself.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already made for them in this operation, so
        // the same source object yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RLMProfile) cachedRealmObject;
        }

        RLMProfile realmObject = null;
        // Starts as the caller's update flag and is cleared when no row with the key exists, which
        // sends the call to copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RLMProfile.class);
            RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            // The key is read from object through the interface, which works for both unmanaged
            // objects and proxies from another Realm.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // The proxy is bound to the matched row through the thread context, as in
                    // createOrUpdateUsingJsonObject. It is cached before update runs.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMProfile.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RLMProfileRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        // update overwrites every non-key column of the existing row. copy inserts a new row and,
        // if the key already exists, leaves that case to createObjectInternal.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by newObject's m_id and copies the ten other fields into it. A
     * source found in the cache returns its existing copy, so repeated references map to one row.
     */
    public static RLMProfile copy(Realm realm, RLMProfile newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RLMProfile) cachedRealmObject;
        }

        // Passing false means the construction-time writes of RLMProfile's field initializers are
        // dropped. The values that count are the ones copied from the source below.
        RLMProfile realmObject = realm.createObjectInternal(RLMProfile.class, ((RLMProfileRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
        // Cached before the fields are copied, so any lookup of the same source during the copy
        // finds this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RLMProfileRealmProxyInterface realmObjectSource = (RLMProfileRealmProxyInterface) newObject;
        RLMProfileRealmProxyInterface realmObjectCopy = (RLMProfileRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$m_email(realmObjectSource.realmGet$m_email());
        realmObjectCopy.realmSet$m_name(realmObjectSource.realmGet$m_name());
        realmObjectCopy.realmSet$m_avatar(realmObjectSource.realmGet$m_avatar());
        realmObjectCopy.realmSet$m_phone(realmObjectSource.realmGet$m_phone());
        realmObjectCopy.realmSet$m_gender(realmObjectSource.realmGet$m_gender());
        realmObjectCopy.realmSet$m_dob(realmObjectSource.realmGet$m_dob());
        realmObjectCopy.realmSet$m_token(realmObjectSource.realmGet$m_token());
        realmObjectCopy.realmSet$m_social_user_id(realmObjectSource.realmGet$m_social_user_id());
        realmObjectCopy.realmSet$m_social_media(realmObjectSource.realmGet$m_social_media());
        realmObjectCopy.realmSet$m_push_token(realmObjectSource.realmGet$m_push_token());
        return realmObject;
    }

    /**
     * Writes object straight into the table through native calls without building a proxy, and
     * returns the new row index. If a row with the same key already exists, it throws through
     * throwDuplicatePrimaryKeyException instead of updating that row.
     */
    public static long insert(Realm realm, RLMProfile object, Map<RealmModel,Long> cache) {
        // An object already managed by this Realm file is not inserted again. Its existing row
        // index is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMProfile.class);
        // The native table pointer is fetched once and used by each nativeSet call below.
        long tableNativePtr = table.getNativePtr();
        RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        // The int key is boxed into an Object, which is the form throwDuplicatePrimaryKeyException
        // takes.
        Object primaryKeyValue = ((RLMProfileRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // No row has this key, so a new row is created with the key already set, and the other
            // columns are filled next.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row under the source object, so bulk callers can skip an object they meet
        // again.
        cache.put(object, rowIndex);
        // In plain insert only non-null values are written. A null field leaves the column as the
        // new row holds it.
        String realmGet$m_email = ((RLMProfileRealmProxyInterface) object).realmGet$m_email();
        if (realmGet$m_email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_emailIndex, rowIndex, realmGet$m_email, false);
        }
        String realmGet$m_name = ((RLMProfileRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        }
        String realmGet$m_avatar = ((RLMProfileRealmProxyInterface) object).realmGet$m_avatar();
        if (realmGet$m_avatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
        }
        String realmGet$m_phone = ((RLMProfileRealmProxyInterface) object).realmGet$m_phone();
        if (realmGet$m_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, realmGet$m_phone, false);
        }
        String realmGet$m_gender = ((RLMProfileRealmProxyInterface) object).realmGet$m_gender();
        if (realmGet$m_gender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_genderIndex, rowIndex, realmGet$m_gender, false);
        }
        java.util.Date realmGet$m_dob = ((RLMProfileRealmProxyInterface) object).realmGet$m_dob();
        if (realmGet$m_dob != null) {
            // Dates are stored as a timestamp from getTime, the milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dobIndex, rowIndex, realmGet$m_dob.getTime(), false);
        }
        String realmGet$m_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_token();
        if (realmGet$m_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, realmGet$m_token, false);
        }
        String realmGet$m_social_user_id = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_user_id();
        if (realmGet$m_social_user_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, realmGet$m_social_user_id, false);
        }
        String realmGet$m_social_media = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_media();
        if (realmGet$m_social_media != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, realmGet$m_social_media, false);
        }
        String realmGet$m_push_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_push_token();
        if (realmGet$m_push_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, realmGet$m_push_token, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insert. The table, native pointer and column info are looked up once for
     * the whole batch, and each object then follows the single-object rules. A duplicate key
     * throws part way through, and rows inserted before it are not rolled back by this method.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMProfile.class);
        long tableNativePtr = table.getNativePtr();
        RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMProfile object = null;
        while (objects.hasNext()) {
            object = (RLMProfile) objects.next();
            // Objects already in the cache were handled earlier in this batch or by the caller, so
            // they are skipped.
            if(cache.containsKey(object)) {
                continue;
            }
            // A managed object from this same Realm file is only recorded with its existing row
            // index. Nothing is written for it.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((RLMProfileRealmProxyInterface) object).realmGet$m_id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$m_email = ((RLMProfileRealmProxyInterface) object).realmGet$m_email();
            if (realmGet$m_email != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_emailIndex, rowIndex, realmGet$m_email, false);
            }
            String realmGet$m_name = ((RLMProfileRealmProxyInterface) object).realmGet$m_name();
            if (realmGet$m_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
            }
            String realmGet$m_avatar = ((RLMProfileRealmProxyInterface) object).realmGet$m_avatar();
            if (realmGet$m_avatar != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
            }
            String realmGet$m_phone = ((RLMProfileRealmProxyInterface) object).realmGet$m_phone();
            if (realmGet$m_phone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, realmGet$m_phone, false);
            }
            String realmGet$m_gender = ((RLMProfileRealmProxyInterface) object).realmGet$m_gender();
            if (realmGet$m_gender != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_genderIndex, rowIndex, realmGet$m_gender, false);
            }
            java.util.Date realmGet$m_dob = ((RLMProfileRealmProxyInterface) object).realmGet$m_dob();
            if (realmGet$m_dob != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dobIndex, rowIndex, realmGet$m_dob.getTime(), false);
            }
            String realmGet$m_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_token();
            if (realmGet$m_token != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, realmGet$m_token, false);
            }
            String realmGet$m_social_user_id = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_user_id();
            if (realmGet$m_social_user_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, realmGet$m_social_user_id, false);
            }
            String realmGet$m_social_media = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_media();
            if (realmGet$m_social_media != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, realmGet$m_social_media, false);
            }
            String realmGet$m_push_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_push_token();
            if (realmGet$m_push_token != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, realmGet$m_push_token, false);
            }
        }
    }

    /**
     * Like insert, but a row with the same key is reused and overwritten instead of raising a
     * duplicate-key error. Each null field is written as an explicit null, so afterwards the row
     * mirrors the object field for field.
     */
    public static long insertOrUpdate(Realm realm, RLMProfile object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMProfile.class);
        long tableNativePtr = table.getNativePtr();
        RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMProfileRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
        }
        // A new row is created only when the key was not found. Otherwise rowIndex already points
        // at the row to overwrite.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        String realmGet$m_email = ((RLMProfileRealmProxyInterface) object).realmGet$m_email();
        if (realmGet$m_email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_emailIndex, rowIndex, realmGet$m_email, false);
        } else {
            // An explicit null is needed here because the row may be an existing one that holds an
            // old value.
            Table.nativeSetNull(tableNativePtr, columnInfo.m_emailIndex, rowIndex, false);
        }
        String realmGet$m_name = ((RLMProfileRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
        }
        String realmGet$m_avatar = ((RLMProfileRealmProxyInterface) object).realmGet$m_avatar();
        if (realmGet$m_avatar != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, false);
        }
        String realmGet$m_phone = ((RLMProfileRealmProxyInterface) object).realmGet$m_phone();
        if (realmGet$m_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, realmGet$m_phone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, false);
        }
        String realmGet$m_gender = ((RLMProfileRealmProxyInterface) object).realmGet$m_gender();
        if (realmGet$m_gender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_genderIndex, rowIndex, realmGet$m_gender, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_genderIndex, rowIndex, false);
        }
        java.util.Date realmGet$m_dob = ((RLMProfileRealmProxyInterface) object).realmGet$m_dob();
        if (realmGet$m_dob != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dobIndex, rowIndex, realmGet$m_dob.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_dobIndex, rowIndex, false);
        }
        String realmGet$m_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_token();
        if (realmGet$m_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, realmGet$m_token, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, false);
        }
        String realmGet$m_social_user_id = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_user_id();
        if (realmGet$m_social_user_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, realmGet$m_social_user_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, false);
        }
        String realmGet$m_social_media = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_media();
        if (realmGet$m_social_media != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, realmGet$m_social_media, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, false);
        }
        String realmGet$m_push_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_push_token();
        if (realmGet$m_push_token != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, realmGet$m_push_token, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * The batch form of insertOrUpdate. It shares the table lookups across the iterator and
     * applies the single-object overwrite rules to each object not yet in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMProfile.class);
        long tableNativePtr = table.getNativePtr();
        RLMProfileColumnInfo columnInfo = (RLMProfileColumnInfo) realm.getSchema().getColumnInfo(RLMProfile.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMProfile object = null;
        while (objects.hasNext()) {
            object = (RLMProfile) objects.next();
            // Skipping cached objects means an object that appears twice in the iterator is
            // written once.
            if(cache.containsKey(object)) {
                continue;
            }
            // A managed object from this same Realm file keeps its row, and only its index is
            // cached.
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }

            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((RLMProfileRealmProxyInterface) object).realmGet$m_id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMProfileRealmProxyInterface) object).realmGet$m_id());
            }
            cache.put(object, rowIndex);
            String realmGet$m_email = ((RLMProfileRealmProxyInterface) object).realmGet$m_email();
            if (realmGet$m_email != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_emailIndex, rowIndex, realmGet$m_email, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_emailIndex, rowIndex, false);
            }
            String realmGet$m_name = ((RLMProfileRealmProxyInterface) object).realmGet$m_name();
            if (realmGet$m_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
            }
            String realmGet$m_avatar = ((RLMProfileRealmProxyInterface) object).realmGet$m_avatar();
            if (realmGet$m_avatar != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, realmGet$m_avatar, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_avatarIndex, rowIndex, false);
            }
            String realmGet$m_phone = ((RLMProfileRealmProxyInterface) object).realmGet$m_phone();
            if (realmGet$m_phone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, realmGet$m_phone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_phoneIndex, rowIndex, false);
            }
            String realmGet$m_gender = ((RLMProfileRealmProxyInterface) object).realmGet$m_gender();
            if (realmGet$m_gender != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_genderIndex, rowIndex, realmGet$m_gender, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_genderIndex, rowIndex, false);
            }
            java.util.Date realmGet$m_dob = ((RLMProfileRealmProxyInterface) object).realmGet$m_dob();
            if (realmGet$m_dob != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dobIndex, rowIndex, realmGet$m_dob.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_dobIndex, rowIndex, false);
            }
            String realmGet$m_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_token();
            if (realmGet$m_token != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, realmGet$m_token, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_tokenIndex, rowIndex, false);
            }
            String realmGet$m_social_user_id = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_user_id();
            if (realmGet$m_social_user_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, realmGet$m_social_user_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_social_user_idIndex, rowIndex, false);
            }
            String realmGet$m_social_media = ((RLMProfileRealmProxyInterface) object).realmGet$m_social_media();
            if (realmGet$m_social_media != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, realmGet$m_social_media, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_social_mediaIndex, rowIndex, false);
            }
            String realmGet$m_push_token = ((RLMProfileRealmProxyInterface) object).realmGet$m_push_token();
            if (realmGet$m_push_token != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, realmGet$m_push_token, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.m_push_tokenIndex, rowIndex, false);
            }
        }
    }

    /**
     * Copies a managed RLMProfile into an unmanaged one, down to maxDepth. The cache maps each
     * source to its copy and to the smallest depth at which it was reached. Returns null for a
     * null source or when currentDepth is past maxDepth; for example, depth 3 with maxDepth 2
     * gives null.
     */
    public static RLMProfile createDetachedCopy(RLMProfile realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RLMProfile unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RLMProfile();
            // A new copy is cached before its fields are filled, together with the depth at which
            // it was first reached.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached object; when reached at a lower depth, refill it and record the new depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The cached copy is returned as it is when this visit is no shallower than the
                // recorded one. For example, a copy recorded at depth 1 is reused unchanged when
                // reached again at depth 1 or 2.
                return (RLMProfile)cachedObject.object;
            }
            unmanagedObject = (RLMProfile)cachedObject.object;
            // Lowering the recorded depth means a later visit must be shallower still before the
            // copy is refilled.
            cachedObject.minDepth = currentDepth;
        }
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_id(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_id());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_email(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_email());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_name(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_name());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_avatar(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_avatar());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_phone(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_phone());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_gender(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_gender());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_dob(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_dob());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_token(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_token());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_social_user_id(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_social_user_id());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_social_media(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_social_media());
        ((RLMProfileRealmProxyInterface) unmanagedObject).realmSet$m_push_token(((RLMProfileRealmProxyInterface) realmObject).realmGet$m_push_token());
        // The copy has every field of the source, including m_id, because an unmanaged object's
        // setters are not the proxy's.
        return unmanagedObject;
    }

    /**
     * Overwrites the ten non-key columns of realmObject with newObject's values, nulls included.
     * m_id is left out because the row was found by that key and the proxy setter would throw.
     */
    static RLMProfile update(Realm realm, RLMProfile realmObject, RLMProfile newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_email(((RLMProfileRealmProxyInterface) newObject).realmGet$m_email());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_name(((RLMProfileRealmProxyInterface) newObject).realmGet$m_name());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_avatar(((RLMProfileRealmProxyInterface) newObject).realmGet$m_avatar());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_phone(((RLMProfileRealmProxyInterface) newObject).realmGet$m_phone());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_gender(((RLMProfileRealmProxyInterface) newObject).realmGet$m_gender());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_dob(((RLMProfileRealmProxyInterface) newObject).realmGet$m_dob());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_token(((RLMProfileRealmProxyInterface) newObject).realmGet$m_token());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_social_user_id(((RLMProfileRealmProxyInterface) newObject).realmGet$m_social_user_id());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_social_media(((RLMProfileRealmProxyInterface) newObject).realmGet$m_social_media());
        ((RLMProfileRealmProxyInterface) realmObject).realmSet$m_push_token(((RLMProfileRealmProxyInterface) newObject).realmGet$m_push_token());
        return realmObject;
    }

    /**
     * Builds a fixed-format text of all eleven fields, each written as {name:value} and joined by
     * commas, with the literal text null for a null field.
     */
    @Override
    public String toString() {
        // Returns fixed text for an object that is no longer valid, so the getters below are not
        // called on it.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RLMProfile = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_email:");
        stringBuilder.append(realmGet$m_email() != null ? realmGet$m_email() : "null");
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
        stringBuilder.append("{m_phone:");
        stringBuilder.append(realmGet$m_phone() != null ? realmGet$m_phone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_gender:");
        stringBuilder.append(realmGet$m_gender() != null ? realmGet$m_gender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_dob:");
        // The date is added with Date's own toString, not as a millisecond number.
        stringBuilder.append(realmGet$m_dob() != null ? realmGet$m_dob() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_token:");
        stringBuilder.append(realmGet$m_token() != null ? realmGet$m_token() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_social_user_id:");
        stringBuilder.append(realmGet$m_social_user_id() != null ? realmGet$m_social_user_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_social_media:");
        stringBuilder.append(realmGet$m_social_media() != null ? realmGet$m_social_media() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_push_token:");
        stringBuilder.append(realmGet$m_push_token() != null ? realmGet$m_push_token() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the proxy state to the library code that needs the Realm and row behind this object.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The hash comes from the Realm file path, the table name and the row index, not from field
     * values, so two proxies for the same row hash alike. The row index is folded to 32 bits. For
     * example, 4294967298 becomes 4294967299 after the XOR, and the int cast gives 3.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and mixes in each part multiplied by 31. A null part adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index in the same table of the same
     * Realm file. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so an unmanaged RLMProfile never equals a proxy, even when
        // all of its fields match.
        if (o == null || getClass() != o.getClass()) return false;
        RLMProfileRealmProxy aRLMProfile = (RLMProfileRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMProfile.proxyState.getRealm$realm().getPath();
        // Checks that both paths are null or both are equal, before comparing the table names the
        // same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMProfile.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aRLMProfile.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
