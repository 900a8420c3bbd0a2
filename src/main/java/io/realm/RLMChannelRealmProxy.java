/*
 * Binds the RLMChannel model to a row of the RLMChannel table: m_id is the primary key, m_page and
 * m_user_id are required integers, m_type is an optional string and m_chats is a list of links to
 * RLMChat rows. Instance accessors read and write through proxyState's row, using the column
 * indices held in RLMChannelColumnInfo and checking the Realm before each access. Static helpers
 * build objects from JSON, copy unmanaged objects in (copyOrUpdate, copy, update), write rows
 * directly through native table calls (insert, insertOrUpdate) and make detached copies, handing
 * each RLMChat to the matching RLMChatRealmProxy helper. The copy, insert and detached-copy
 * helpers thread a cache keyed by source object, so an object reached twice maps to one row or one
 * copy. In this class a proxy is built only after the thread's object context has been set, and
 * that context is cleared in a finally block right afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMChannel;
import com.brarovia.comedy_speed_dating.common.model.RLMChat;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RLMChannelRealmProxy extends RLMChannel
    implements RealmObjectProxy, RLMChannelRealmProxyInterface {

    /**
     * Holds the column index of each of the five RLMChannel properties as resolved from the open
     * file's schema, so accessors and static helpers address columns by index instead of looking
     * them up by name on every call.
     */
    static final class RLMChannelColumnInfo extends ColumnInfo {
        long m_idIndex;
        long m_pageIndex;
        long m_user_idIndex;
        long m_typeIndex;
        long m_chatsIndex;

        RLMChannelColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 passed to the base class matches the number of columns registered below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMChannel");
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_pageIndex = addColumnDetails("m_page", objectSchemaInfo);
            this.m_user_idIndex = addColumnDetails("m_user_id", objectSchemaInfo);
            this.m_typeIndex = addColumnDetails("m_type", objectSchemaInfo);
            this.m_chatsIndex = addColumnDetails("m_chats", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base constructor copies its own state, then copy(src, this)
         * carries over the five indices.
         */
        RLMChannelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMChannelColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts assume RLMChannelColumnInfo arguments; any other ColumnInfo subclass
            // raises ClassCastException here.
            final RLMChannelColumnInfo src = (RLMChannelColumnInfo) rawSrc;
            final RLMChannelColumnInfo dst = (RLMChannelColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_pageIndex = src.m_pageIndex;
            dst.m_user_idIndex = src.m_user_idIndex;
            dst.m_typeIndex = src.m_typeIndex;
            dst.m_chatsIndex = src.m_chatsIndex;
        }
    }

    /**
     * Set by realm$injectObjectContext and null until then; every accessor dereferences it without
     * a check.
     */
    private RLMChannelColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row; once non-null it also marks the object context as
     * already injected.
     */
    private ProxyState<RLMChannel> proxyState;
    /**
     * Wrapper over the m_chats link list, created on the first realmGet$m_chats call and returned
     * as is on every later call.
     */
    private RealmList<RLMChat> m_chatsRealmList;

    /**
     * Built once when the class loads; describes five persisted properties and no computed ones,
     * the shape this class expects of the file.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMChannel", 5, 0);
        // flags: primary key, indexed, required
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        // Not a key and not indexed, but required, so the column cannot hold null; m_type is the
        // only scalar column declared nullable.
        builder.addPersistedProperty("m_page", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_user_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_type", RealmFieldType.STRING, false, false, false);
        // m_chats stores links into the RLMChat table rather than values, so both tables take part
        // in every read and write of the list.
        builder.addPersistedLinkProperty("m_chats", RealmFieldType.LIST, "RLMChat");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Same names, in the same order, as the properties registered in
     * createExpectedObjectSchemaInfo.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("m_id");
        fieldNames.add("m_page");
        fieldNames.add("m_user_id");
        fieldNames.add("m_type");
        fieldNames.add("m_chats");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Expects proxyState to be set already by realm$injectObjectContext, which reads the
     * per-thread context that callers such as copyOrUpdate fill with objectContext.set just before
     * constructing a proxy.
     */
    RLMChannelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returns early once injected, so a second call cannot swap the row or Realm under an
        // existing proxy.
        if (this.proxyState != null) {
            return;
        }
        // Reads the per-thread context set by the caller; realm, row, column info, the
        // default-value flag and excluded fields all come from that one snapshot.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RLMChannelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RLMChannel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        // Checks that the Realm is still usable before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit long; the cast to int keeps only the low 32 bits of a value
        // outside the int range.
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    public void realmSet$m_id(int value) {
        // The key was already given to createObjectInternal when the row was made, so a value
        // assigned during construction is dropped.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // After construction every call ends in the exception below, so a stored channel's m_id
        // can never change; a different key needs a new object.
        proxyState.getRealm$realm().checkIfValid();
        // Primary Key
        throw new io.realm.exceptions.RealmException("Primary key field 'm_id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public int realmGet$m_page() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_pageIndex);
    }

    public void realmSet$m_page(int value) {
        // During construction, a value assigned while the object is being built is written only
        // when the context accepts default values; copy passes false,
        // createOrUpdateUsingJsonObject passes true.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Writes through the table with a final true argument, which marks the value as a
            // default rather than an explicit change.
            row.getTable().setLong(columnInfo.m_pageIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Normal path once construction has finished: a plain row write after the validity check.
        proxyState.getRow$realm().setLong(columnInfo.m_pageIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$m_user_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_user_idIndex);
    }

    public void realmSet$m_user_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_user_idIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_user_idIndex, value);
    }

    public String realmGet$m_type() {
        proxyState.getRealm$realm().checkIfValid();
        // Yields null when the column holds null, which only this nullable column allows among the
        // scalars.
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_typeIndex);
    }

    public void realmSet$m_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // A null value needs setNull, because setString takes only a real string.
            if (value == null) {
                row.getTable().setNull(columnInfo.m_typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.m_typeIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_typeIndex, value);
    }

    public RealmList<RLMChat> realmGet$m_chats() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (m_chatsRealmList != null) {
            return m_chatsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.m_chatsIndex);
            m_chatsRealmList = new RealmList<RLMChat>(RLMChat.class, osList, proxyState.getRealm$realm());
            return m_chatsRealmList;
        }
    }

    public void realmSet$m_chats(RealmList<RLMChat> value) {
        if (proxyState.isUnderConstruction()) {
            // Construction path: runs only when defaults are accepted and m_chats is not excluded;
            // createOrUpdateUsingJsonObject excludes it when the JSON will fill the list itself.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("m_chats")) {
                return;
            }
            // A link list can hold only stored rows, so each unmanaged RLMChat is copied in with
            // copyToRealm first; null and already managed items are kept as they are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RLMChat> original = value;
                value = new RealmList<RLMChat>();
                for (RLMChat item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList links = proxyState.getRow$realm().getModelList(columnInfo.m_chatsIndex);
        // A null value counts as 0 items, which sends it to the clearing branch below.
        int objects = (value == null) ? 0 : value.size();
        // Equal sizes overwrite links in place with setRow, e.g. 3 stored links and a new list of
        // 3 give three setRow calls; any other size clears the list and re-adds every item, and a
        // null value just leaves it empty.
        if ((objects == links.size()) && (value != null)) {
            for (int i=0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each item is checked before its row index is read; the cast that follows assumes
                // a managed proxy.
                proxyState.checkValidObject(linkedObject);
                links.setRow(i, ((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            links.removeAll();
            if (value == null) {
                return;
            }
            for (int i=0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.addRow(((RealmObjectProxy)linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    public static RLMChannelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMChannelColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RLMChannel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, looks up an existing row by m_id and wraps it; when update is false or no
     * row matches, a new object is created with the JSON's key. Only keys present in the JSON are
     * applied to the object afterwards, so absent keys leave stored or default values in place.
     */
    @SuppressWarnings("cast")
    public static RLMChannel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        RLMChannel obj = null;
        if (update) {
            Table table = realm.getTable(RLMChannel.class);
            RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // A JSON null m_id skips the lookup, leaving rowIndex at NO_MATCH so the create path
            // below runs.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is set just for the proxy constructor and cleared in finally, so a
                // failing constructor cannot leave a stale row on the thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMChannel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMChannelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Excluding m_chats keeps construction from filling the list that the JSON will set
            // below.
            if (json.has("m_chats")) {
                excludeFields.add("m_chats");
            }
            // m_id must be present whenever a new object is created, including when update is true
            // but no row matched.
            if (!json.has("m_id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
            if (json.isNull("m_id")) {
                obj = (io.realm.RLMChannelRealmProxy) realm.createObjectInternal(RLMChannel.class, null, true, excludeFields);
            } else {
                obj = (io.realm.RLMChannelRealmProxy) realm.createObjectInternal(RLMChannel.class, json.getInt("m_id"), true, excludeFields);
            }
        }
        final RLMChannelRealmProxyInterface objProxy = (RLMChannelRealmProxyInterface) obj;
        // An absent key leaves the field alone; an explicit null throws for m_page and m_user_id
        // because those columns are required.
        if (json.has("m_page")) {
            if (json.isNull("m_page")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_page' to null.");
            } else {
                objProxy.realmSet$m_page((int) json.getInt("m_page"));
            }
        }
        if (json.has("m_user_id")) {
            if (json.isNull("m_user_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_user_id' to null.");
            } else {
                objProxy.realmSet$m_user_id((int) json.getInt("m_user_id"));
            }
        }
        // m_type accepts an explicit null, which clears the stored value.
        if (json.has("m_type")) {
            if (json.isNull("m_type")) {
                objProxy.realmSet$m_type(null);
            } else {
                objProxy.realmSet$m_type((String) json.getString("m_type"));
            }
        }
        if (json.has("m_chats")) {
            if (json.isNull("m_chats")) {
                objProxy.realmSet$m_chats(null);
            } else {
                // Existing links are cleared first, then each array element is created or updated
                // through RLMChatRealmProxy with the same update flag and appended in order, e.g.
                // [a, b] replaces any old list with exactly two links.
                objProxy.realmGet$m_chats().clear();
                JSONArray array = json.getJSONArray("m_chats");
                for (int i = 0; i < array.length(); i++) {
                    RLMChat item = RLMChatRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$m_chats().add(item);
                }
            }
        }
        return obj;
    }

    @TargetApi(11)
    public static RLMChannel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The stream variant fills an unmanaged RLMChannel and copies it in with copyToRealm at
        // the end, so the channel row is created only after the whole object has been read.
        RLMChannel obj = new RLMChannel();
        final RLMChannelRealmProxyInterface objProxy = (RLMChannelRealmProxyInterface) obj;
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing so the reader is not left on it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    objProxy.realmSet$m_id((int) reader.nextInt());
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("m_page")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_page' to null.");
                } else {
                    objProxy.realmSet$m_page((int) reader.nextInt());
                }
            } else if (name.equals("m_user_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_user_id' to null.");
                } else {
                    objProxy.realmSet$m_user_id((int) reader.nextInt());
                }
            } else if (name.equals("m_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_type(null);
                } else {
                    objProxy.realmSet$m_type((String) reader.nextString());
                }
            } else if (name.equals("m_chats")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_chats(null);
                } else {
                    // A fresh unmanaged list is set first so that items can be appended as they
                    // are parsed.
                    objProxy.realmSet$m_chats(new RealmList<RLMChat>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RLMChat item = RLMChatRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$m_chats().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped, so extra properties in the JSON do not fail the parse.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the loop, because m_id may appear at any position in the object.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Returns object unchanged when it already lives in this file, throws when it belongs to a
     * Realm on another thread, and otherwise either updates the row matching its m_id or copies it
     * in as a new row. The cache returns the proxy already produced for a source met earlier in
     * the same pass.
     */
    public static RLMChannel copyOrUpdate(Realm realm, RLMChannel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Objects from a Realm on another thread are rejected outright rather than read
                // across threads.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path means the object is already stored here, so nothing is copied; a
                // managed object from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RLMChannel) cachedRealmObject;
        }
        RLMChannel realmObject = null;
        boolean canUpdate = update;
        // Update mode looks up the row whose m_id matches; with no match, canUpdate turns false
        // and the object is copied as a new row instead.
        if (canUpdate) {
            Table table = realm.getTable(RLMChannel.class);
            RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMChannelRealmProxyInterface) object).realmGet$m_id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMChannel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RLMChannelRealmProxy();
                    // Cached before update runs, so a later reference back to this source during
                    // the nested RLMChat copies resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row with the source's m_id, caches it, then copies scalars and links; caching
     * before the fields are copied lets a cycle back to this source reuse the new row instead of
     * recursing again.
     */
    public static RLMChannel copy(Realm realm, RLMChannel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RLMChannel) cachedRealmObject;
        } else {
            // false turns off default values, so nothing assigned during construction is written
            // and the fields come only from the source below.
            RLMChannel realmObject = realm.createObjectInternal(RLMChannel.class, ((RLMChannelRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RLMChannelRealmProxyInterface realmObjectSource = (RLMChannelRealmProxyInterface) newObject;
            RLMChannelRealmProxyInterface realmObjectCopy = (RLMChannelRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$m_page(realmObjectSource.realmGet$m_page());
            realmObjectCopy.realmSet$m_user_id(realmObjectSource.realmGet$m_user_id());
            realmObjectCopy.realmSet$m_type(realmObjectSource.realmGet$m_type());

            RealmList<RLMChat> m_chatsList = realmObjectSource.realmGet$m_chats();
            // A null source list leaves the new row's list empty.
            if (m_chatsList != null) {
                RealmList<RLMChat> m_chatsRealmList = realmObjectCopy.realmGet$m_chats();
                m_chatsRealmList.clear();
                for (int i = 0; i < m_chatsList.size(); i++) {
                    RLMChat item = m_chatsList.get(i);
                    RLMChat cacheitem = (RLMChat) cache.get(item);
                    if (cacheitem != null) {
                        m_chatsRealmList.add(cacheitem);
                    } else {
                        // Uncached chats go through RLMChatRealmProxy.copyOrUpdate with the same
                        // update flag, so nested objects follow the caller's update mode.
                        m_chatsRealmList.add(RLMChatRealmProxy.copyOrUpdate(realm, item, update, cache));
                    }
                }
            }

            return realmObject;
        }
    }

    /**
     * Writes the object straight into the table through native calls without building a proxy and
     * returns its row index. The cache maps each written object to its row, so an RLMChat
     * referenced twice is written once and linked twice.
     */
    public static long insert(Realm realm, RLMChannel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // An object already stored in this file just yields its existing row index.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RLMChannel.class);
        long tableNativePtr = table.getNativePtr();
        RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMChannelRealmProxyInterface object_ = (RLMChannelRealmProxyInterface) object;
        Integer primaryKeyValue = object_.realmGet$m_id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_.realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object_.realmGet$m_id());
        } else {
            // A row with the same m_id already present makes insert throw instead of overwriting;
            // insertOrUpdate reuses that row.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // The final false marks these writes as explicit values, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.m_pageIndex, rowIndex, object_.realmGet$m_page(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_user_idIndex, rowIndex, object_.realmGet$m_user_id(), false);
        String realmGet$m_type = object_.realmGet$m_type();
        // A null m_type is not written, leaving the new row's column at its initial value.
        if (realmGet$m_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_typeIndex, rowIndex, realmGet$m_type, false);
        }

        RealmList<RLMChat> m_chatsList = object_.realmGet$m_chats();
        if (m_chatsList != null) {
            // Links are appended in list order; each RLMChat is inserted the first time it is met,
            // and the cache gives every later reference the same row index.
            OsList m_chatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_chatsIndex);
            for (RLMChat m_chatsItem : m_chatsList) {
                Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                if (cacheItemIndexm_chats == null) {
                    cacheItemIndexm_chats = RLMChatRealmProxy.insert(realm, m_chatsItem, cache);
                }
                m_chatsOsList.addRow(cacheItemIndexm_chats);
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insert that resolves the table, its pointer and column info once for all
     * objects. Objects already in the cache are skipped, so one repeated in the iterator is
     * written once; stored objects from this file only have their row index cached.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RLMChannel.class);
        long tableNativePtr = table.getNativePtr();
        RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMChannel object = null;
        while (objects.hasNext()) {
            object = (RLMChannel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                RLMChannelRealmProxyInterface object_ = (RLMChannelRealmProxyInterface) object;
                Integer primaryKeyValue = object_.realmGet$m_id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object_.realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object_.realmGet$m_id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.m_pageIndex, rowIndex, object_.realmGet$m_page(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.m_user_idIndex, rowIndex, object_.realmGet$m_user_id(), false);
                String realmGet$m_type = object_.realmGet$m_type();
                if (realmGet$m_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_typeIndex, rowIndex, realmGet$m_type, false);
                }

                RealmList<RLMChat> m_chatsList = object_.realmGet$m_chats();
                if (m_chatsList != null) {
                    OsList m_chatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_chatsIndex);
                    for (RLMChat m_chatsItem : m_chatsList) {
                        Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                        if (cacheItemIndexm_chats == null) {
                            cacheItemIndexm_chats = RLMChatRealmProxy.insert(realm, m_chatsItem, cache);
                        }
                        m_chatsOsList.addRow(cacheItemIndexm_chats);
                    }
                }

            }
        }
    }

    /**
     * Same as insert, except that a row matching m_id is reused and overwritten instead of causing
     * an error, m_type null is written explicitly so an old value is cleared, and the m_chats
     * links are reconciled with the stored list rather than appended.
     */
    public static long insertOrUpdate(Realm realm, RLMChannel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(RLMChannel.class);
        long tableNativePtr = table.getNativePtr();
        RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMChannelRealmProxyInterface object_ = (RLMChannelRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        Integer primaryKeyValue = (object_.realmGet$m_id());
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, (object_.realmGet$m_id()));
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, (object_.realmGet$m_id()));
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_pageIndex, rowIndex, object_.realmGet$m_page(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_user_idIndex, rowIndex, object_.realmGet$m_user_id(), false);
        String realmGet$m_type = object_.realmGet$m_type();
        if (realmGet$m_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_typeIndex, rowIndex, realmGet$m_type, false);
        } else {
            // Unlike insert, null is written here, because the reused row may hold an earlier
            // string.
            Table.nativeSetNull(tableNativePtr, columnInfo.m_typeIndex, rowIndex, false);
        }

        OsList m_chatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_chatsIndex);
        RealmList<RLMChat> m_chatsList = object_.realmGet$m_chats();
        // Equal sizes update links in place, e.g. 2 stored links and a list of 2 give two setRow
        // calls; a list of 3 triggers removeAll and three addRow calls; a null list only clears.
        if (m_chatsList != null && m_chatsList.size() == m_chatsOsList.size()) {
            int objects = m_chatsList.size();
            for (int i = 0; i < objects; i++) {
                RLMChat m_chatsItem = m_chatsList.get(i);
                Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                if (cacheItemIndexm_chats == null) {
                    // Nested chats also go through insertOrUpdate, so they overwrite rows with
                    // matching keys instead of failing.
                    cacheItemIndexm_chats = RLMChatRealmProxy.insertOrUpdate(realm, m_chatsItem, cache);
                }
                m_chatsOsList.setRow(i, cacheItemIndexm_chats);
            }
        } else {
            m_chatsOsList.removeAll();
            if (m_chatsList != null) {
                for (RLMChat m_chatsItem : m_chatsList) {
                    Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                    if (cacheItemIndexm_chats == null) {
                        cacheItemIndexm_chats = RLMChatRealmProxy.insertOrUpdate(realm, m_chatsItem, cache);
                    }
                    m_chatsOsList.addRow(cacheItemIndexm_chats);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate; table, pointer and column info are resolved once, objects
     * already in the cache are skipped, and stored objects from this file only have their index
     * recorded.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RLMChannel.class);
        long tableNativePtr = table.getNativePtr();
        RLMChannelColumnInfo columnInfo = (RLMChannelColumnInfo) realm.getSchema().getColumnInfo(RLMChannel.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMChannel object = null;
        while (objects.hasNext()) {
            object = (RLMChannel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy proxy = (RealmObjectProxy) object;
                    if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                RLMChannelRealmProxyInterface object_ = (RLMChannelRealmProxyInterface) object;
                long rowIndex = Table.NO_MATCH;
                Integer primaryKeyValue = (object_.realmGet$m_id());
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, (object_.realmGet$m_id()));
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, (object_.realmGet$m_id()));
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.m_pageIndex, rowIndex, object_.realmGet$m_page(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.m_user_idIndex, rowIndex, object_.realmGet$m_user_id(), false);
                String realmGet$m_type = object_.realmGet$m_type();
                if (realmGet$m_type != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_typeIndex, rowIndex, realmGet$m_type, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_typeIndex, rowIndex, false);
                }

                OsList m_chatsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_chatsIndex);
                RealmList<RLMChat> m_chatsList = object_.realmGet$m_chats();
                if (m_chatsList != null && m_chatsList.size() == m_chatsOsList.size()) {
                    int objectsSize = m_chatsList.size();
                    for (int i = 0; i < objectsSize; i++) {
                        RLMChat m_chatsItem = m_chatsList.get(i);
                        Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                        if (cacheItemIndexm_chats == null) {
                            cacheItemIndexm_chats = RLMChatRealmProxy.insertOrUpdate(realm, m_chatsItem, cache);
                        }
                        m_chatsOsList.setRow(i, cacheItemIndexm_chats);
                    }
                } else {
                    m_chatsOsList.removeAll();
                    if (m_chatsList != null) {
                        for (RLMChat m_chatsItem : m_chatsList) {
                            Long cacheItemIndexm_chats = cache.get(m_chatsItem);
                            if (cacheItemIndexm_chats == null) {
                                cacheItemIndexm_chats = RLMChatRealmProxy.insertOrUpdate(realm, m_chatsItem, cache);
                            }
                            m_chatsOsList.addRow(cacheItemIndexm_chats);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy that follows links up to maxDepth levels below the starting object.
     * Returns null past maxDepth or for a null input, and the cache maps each source to its copy
     * plus the smallest depth at which it was reached.
     */
    public static RLMChannel createDetachedCopy(RLMChannel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RLMChannel unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new RLMChannel();
            // The copy is cached before its fields are filled, so a cycle leading back here
            // returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Reached again at an equal or deeper level: the existing copy already has at
                // least as much depth below it, so it is returned as is.
                return (RLMChannel)cachedObject.object;
            } else {
                // Reached again at a shallower level, e.g. first at depth 3 and now at depth 1:
                // the same instance is refilled so its links are followed further.
                unmanagedObject = (RLMChannel)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        RLMChannelRealmProxyInterface unmanagedCopy = (RLMChannelRealmProxyInterface) unmanagedObject;
        RLMChannelRealmProxyInterface realmSource = (RLMChannelRealmProxyInterface) realmObject;
        unmanagedCopy.realmSet$m_id(realmSource.realmGet$m_id());
        unmanagedCopy.realmSet$m_page(realmSource.realmGet$m_page());
        unmanagedCopy.realmSet$m_user_id(realmSource.realmGet$m_user_id());
        unmanagedCopy.realmSet$m_type(realmSource.realmGet$m_type());

        // Deep copy of m_chats
        if (currentDepth == maxDepth) {
            // At maxDepth the links are not followed and m_chats is set to null rather than to an
            // empty list.
            unmanagedCopy.realmSet$m_chats(null);
        } else {
            RealmList<RLMChat> managedm_chatsList = realmSource.realmGet$m_chats();
            RealmList<RLMChat> unmanagedm_chatsList = new RealmList<RLMChat>();
            unmanagedCopy.realmSet$m_chats(unmanagedm_chatsList);
            int nextDepth = currentDepth + 1;
            int size = managedm_chatsList.size();
            for (int i = 0; i < size; i++) {
                // Each child copy is made one level deeper; a child beyond maxDepth comes back as
                // null and is still added to the list.
                RLMChat item = RLMChatRealmProxy.createDetachedCopy(managedm_chatsList.get(i), nextDepth, maxDepth, cache);
                unmanagedm_chatsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the scalar fields of an existing stored object from newObject and reconciles its
     * m_chats links; m_id is not set, since it is what matched the row.
     */
    static RLMChannel update(Realm realm, RLMChannel realmObject, RLMChannel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RLMChannelRealmProxyInterface realmObjectTarget = (RLMChannelRealmProxyInterface) realmObject;
        RLMChannelRealmProxyInterface realmObjectSource = (RLMChannelRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$m_page(realmObjectSource.realmGet$m_page());
        realmObjectTarget.realmSet$m_user_id(realmObjectSource.realmGet$m_user_id());
        realmObjectTarget.realmSet$m_type(realmObjectSource.realmGet$m_type());
        RealmList<RLMChat> m_chatsList = realmObjectSource.realmGet$m_chats();
        RealmList<RLMChat> m_chatsRealmList = realmObjectTarget.realmGet$m_chats();
        // A null source list takes the clearing branch, leaving the stored list empty.
        if (m_chatsList != null && m_chatsList.size() == m_chatsRealmList.size()) {
            // Equal lengths: set each element in place instead of clearing the target list.
            int objects = m_chatsList.size();
            for (int i = 0; i < objects; i++) {
                RLMChat m_chatsItem = m_chatsList.get(i);
                RLMChat cacheItemm_chats = (RLMChat) cache.get(m_chatsItem);
                if (cacheItemm_chats != null) {
                    m_chatsRealmList.set(i, cacheItemm_chats);
                } else {
                    // Nested chats are always copied with update true here, regardless of how this
                    // method was reached.
                    m_chatsRealmList.set(i, RLMChatRealmProxy.copyOrUpdate(realm, m_chatsItem, true, cache));
                }
            }
        } else {
            m_chatsRealmList.clear();
            if (m_chatsList != null) {
                for (int i = 0; i < m_chatsList.size(); i++) {
                    RLMChat m_chatsItem = m_chatsList.get(i);
                    RLMChat cacheItemm_chats = (RLMChat) cache.get(m_chatsItem);
                    if (cacheItemm_chats != null) {
                        m_chatsRealmList.add(cacheItemm_chats);
                    } else {
                        m_chatsRealmList.add(RLMChatRealmProxy.copyOrUpdate(realm, m_chatsItem, true, cache));
                    }
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // A deleted or closed object prints fixed text instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RLMChannel = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_page:");
        stringBuilder.append(realmGet$m_page());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_user_id:");
        stringBuilder.append(realmGet$m_user_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_type:");
        stringBuilder.append(realmGet$m_type() != null ? realmGet$m_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_chats:");
        // The list is shown only by its size, e.g. RealmList<RLMChat>[3].
        stringBuilder.append("RealmList<RLMChat>[").append(realmGet$m_chats().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares (file path, table name, row index), so
     * equal proxies get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high half into its low half.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another RLMChannelRealmProxy can compare equal; an unmanaged RLMChannel never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RLMChannelRealmProxy aRLMChannel = (RLMChannelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMChannel.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMChannel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, table and row index mean the same stored object, whatever the field values
        // read at the moment.
        if (proxyState.getRow$realm().getIndex() != aRLMChannel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
