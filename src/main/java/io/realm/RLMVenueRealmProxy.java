/*
 * Binds the RLMVenue model to a Realm table row, with one column for each of its nine persisted
 * fields. Each realmGet$/realmSet$ accessor reads or writes the row held in proxyState, using
 * column indexes looked up by name in RLMVenueColumnInfo. Both columnInfo and proxyState come from
 * the thread-local BaseRealm.objectContext, so callers set that context before constructing a
 * proxy and clear it afterwards. Static helpers bring data in from JSON objects, JSON streams,
 * unmanaged objects (copy, update, insert, insertOrUpdate) and take it back out as an unmanaged
 * copy (createDetachedCopy). The m_images list links RLMVenueImage rows, and each image is handed
 * to RLMVenueImageRealmProxy with the same identity cache, so an object met twice is handled only
 * once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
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
 * Subclass of the RLMVenue model whose accessors go to a database row instead of Java fields.
 * Implementing RealmObjectProxy exposes proxyState to the rest of Realm.
 */
public class RLMVenueRealmProxy extends com.brarovia.comedy_speed_dating.common.model.RLMVenue
    implements RealmObjectProxy, RLMVenueRealmProxyInterface {

    /**
     * Holds the table column index for each persisted field, resolved by field name from the
     * "RLMVenue" object schema. The accessors pass these indexes to Row and Table calls, so every
     * index must match the schema that is actually open.
     */
    static final class RLMVenueColumnInfo extends ColumnInfo {
        long m_idIndex;
        long m_nameIndex;
        long m_descriptionIndex;
        long m_addressIndex;
        long m_postcodeIndex;
        long m_cityIndex;
        long m_latitudeIndex;
        long m_longitudeIndex;
        long m_imagesIndex;

        RLMVenueColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 passed to the superclass equals the number of addColumnDetails calls below;
            // adding or removing a field means changing both.
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMVenue");
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_nameIndex = addColumnDetails("m_name", objectSchemaInfo);
            this.m_descriptionIndex = addColumnDetails("m_description", objectSchemaInfo);
            this.m_addressIndex = addColumnDetails("m_address", objectSchemaInfo);
            this.m_postcodeIndex = addColumnDetails("m_postcode", objectSchemaInfo);
            this.m_cityIndex = addColumnDetails("m_city", objectSchemaInfo);
            this.m_latitudeIndex = addColumnDetails("m_latitude", objectSchemaInfo);
            this.m_longitudeIndex = addColumnDetails("m_longitude", objectSchemaInfo);
            this.m_imagesIndex = addColumnDetails("m_images", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the superclass copies its own state, then
         * copy(src, this) copies the nine indexes field by field.
         */
        RLMVenueColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMVenueColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RLMVenueColumnInfo src = (RLMVenueColumnInfo) rawSrc;
            final RLMVenueColumnInfo dst = (RLMVenueColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_nameIndex = src.m_nameIndex;
            dst.m_descriptionIndex = src.m_descriptionIndex;
            dst.m_addressIndex = src.m_addressIndex;
            dst.m_postcodeIndex = src.m_postcodeIndex;
            dst.m_cityIndex = src.m_cityIndex;
            dst.m_latitudeIndex = src.m_latitudeIndex;
            dst.m_longitudeIndex = src.m_longitudeIndex;
            dst.m_imagesIndex = src.m_imagesIndex;
        }
    }

    /**
     * Persisted field names in the same order as the schema built in
     * createExpectedObjectSchemaInfo and the columns registered in RLMVenueColumnInfo.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>(9);
        fieldNames.add("m_id");
        fieldNames.add("m_name");
        fieldNames.add("m_description");
        fieldNames.add("m_address");
        fieldNames.add("m_postcode");
        fieldNames.add("m_city");
        fieldNames.add("m_latitude");
        fieldNames.add("m_longitude");
        fieldNames.add("m_images");
        // Wrapping the list as unmodifiable means callers of getFieldNames cannot change the
        // shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Both stay null until realm$injectObjectContext runs. Every accessor dereferences them, so a
     * proxy used before injection throws NullPointerException.
     */
    private RLMVenueColumnInfo columnInfo;
    private ProxyState<com.brarovia.comedy_speed_dating.common.model.RLMVenue> proxyState;
    /**
     * Lazily built wrapper around the row's image list, created on the first realmGet$m_images
     * call and reused afterwards.
     */
    private RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesRealmList;

    RLMVenueRealmProxy() {
        // Requires proxyState to be non-null already, so realm$injectObjectContext must have run
        // before this line. Setters called before this point see isUnderConstruction() as true and
        // take their construction branch.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (RLMVenueColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<com.brarovia.comedy_speed_dating.common.model.RLMVenue>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        // checkIfValid runs before every read so that a closed Realm or a wrong thread fails here
        // rather than inside the native row access.
        proxyState.getRealm$realm().checkIfValid();
        // The integer column is read as a long and narrowed to int. Only the low 32 bits survive,
        // which is exact for any value written through the int-typed paths in this class.
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    public void realmSet$m_id(int value) {
        // While the proxy is under construction the row already holds its primary key, so a field
        // initializer's value is dropped. After construction any call throws, even one passing the
        // current value.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field and can't be changed.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'm_id' cannot be changed after object was created.");
    }

    public String realmGet$m_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_nameIndex);
    }

    public void realmSet$m_name(String value) {
        // During construction, field initializers of the model may call this setter. With
        // accept-default off the value is discarded. With it on, the value is written through the
        // table using the row index, with the trailing flag set to true, unlike the plain row
        // setters used after construction.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            // The name column is nullable in the schema (required is false), so null becomes an
            // explicit null cell instead of an error.
            if (value == null) {
                row.getTable().setNull(columnInfo.m_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_nameIndex, row.getIndex(), value, true);
            return;
        }
        // The normal path after construction: check the Realm, then write straight to the row. A
        // null value clears the cell.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_nameIndex, value);
    }

    public String realmGet$m_description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_descriptionIndex);
    }

    public void realmSet$m_description(String value) {
        // Same construction and null handling as realmSet$m_name, applied to the description
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            if (value == null) {
                row.getTable().setNull(columnInfo.m_descriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_descriptionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_descriptionIndex, value);
    }

    public String realmGet$m_address() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_addressIndex);
    }

    public void realmSet$m_address(String value) {
        // Same construction and null handling as realmSet$m_name, applied to the address column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            if (value == null) {
                row.getTable().setNull(columnInfo.m_addressIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_addressIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_addressIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_addressIndex, value);
    }

    public String realmGet$m_postcode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_postcodeIndex);
    }

    public void realmSet$m_postcode(String value) {
        // Same construction and null handling as realmSet$m_name, applied to the postcode column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            if (value == null) {
                row.getTable().setNull(columnInfo.m_postcodeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_postcodeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_postcodeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_postcodeIndex, value);
    }

    public String realmGet$m_city() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_cityIndex);
    }

    public void realmSet$m_city(String value) {
        // Same construction and null handling as realmSet$m_name, applied to the city column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            if (value == null) {
                row.getTable().setNull(columnInfo.m_cityIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_cityIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_cityIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_cityIndex, value);
    }

    public double realmGet$m_latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDouble(columnInfo.m_latitudeIndex);
    }

    public void realmSet$m_latitude(double value) {
        // There is no null branch because the parameter is a primitive double and the column is
        // marked required. Otherwise this follows the same construction rules as the string
        // setters.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            row.getTable().setDouble(columnInfo.m_latitudeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.m_latitudeIndex, value);
    }

    public double realmGet$m_longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDouble(columnInfo.m_longitudeIndex);
    }

    public void realmSet$m_longitude(double value) {
        // Mirrors realmSet$m_latitude for the longitude column: a default value is written only
        // when accepted, and a normal write goes through the row.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();

            row.getTable().setDouble(columnInfo.m_longitudeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.m_longitudeIndex, value);
    }

    public RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> realmGet$m_images() {
        // The cached RealmList wraps the row's OsList rather than a snapshot, so later changes to
        // the stored list show through the same object.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (m_imagesRealmList != null) {
            return m_imagesRealmList;
        } else {
            // Built once from the row's link list and this proxy's Realm. Every later call returns
            // this same instance.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.m_imagesIndex);
            m_imagesRealmList = new RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage>(com.brarovia.comedy_speed_dating.common.model.RLMVenueImage.class, osList, proxyState.getRealm$realm());
            return m_imagesRealmList;
        }
    }

    public void realmSet$m_images(RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> value) {
        // During construction the list is written only if defaults are accepted and "m_images" is
        // not excluded. createOrUpdateUsingJsonObject excludes it when the JSON carries images, so
        // that its own loop fills the list instead.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("m_images")) {
                return;
            }
            // An unmanaged list is rebuilt: each unmanaged item is copied into the Realm with
            // copyToRealm, while managed or null items are kept as they are. The construction
            // branch does not return, so the rebuilt list falls through to the write below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> original = value;
                value = new RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage>();
                for (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.m_imagesIndex);
        // When the sizes match, each slot is overwritten with setRow instead of clearing first.
        // Clearing would also empty the source if the caller passed this proxy's own list back in.
        // For example, realmSet$m_images(realmGet$m_images()) with [A,B] rewrites slots 0 and 1
        // with A and B.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Only the linked object's row index is stored, so the cast requires a managed
                // proxy. checkValidObject runs on each item before its row index is taken.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        } else {
            // When the sizes differ or the value is null, the list is cleared and rebuilt by
            // appending. A null value leaves the stored list empty rather than absent.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
            }
        }
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The arguments give the class name, 9 persisted properties and 0 computed ones. Each
        // addPersistedProperty call then gives the name, the type, and the primary key, indexed
        // and required flags: m_id is all three, the strings are none, and the doubles are only
        // required.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMVenue", 9, 0);
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("m_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_address", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_postcode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_city", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_latitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("m_longitude", RealmFieldType.DOUBLE, false, false, true);
        // m_images is a list of links to the "RLMVenueImage" table, not a stored value.
        builder.addPersistedLinkProperty("m_images", RealmFieldType.LIST, "RLMVenueImage");
        return builder.build();
    }

    /**
     * Built once when the class loads. getExpectedObjectSchemaInfo hands out this same instance
     * each time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column indexes against a given schema. This is the entry point for building
     * the columnInfo that proxies later receive through the object context.
     */
    public static RLMVenueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMVenueColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RLMVenue";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Finds or creates the object, then applies only the keys present in the JSON, so absent keys
     * leave existing values untouched. With update set and a matching m_id, the existing row is
     * wrapped in a proxy. Otherwise a new row is created with the JSON's m_id, and a missing m_id
     * throws. For example, {"m_id":3,"m_city":null} with update true and row 3 present sets only
     * city to null on row 3.
     */
    public static com.brarovia.comedy_speed_dating.common.model.RLMVenue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        com.brarovia.comedy_speed_dating.common.model.RLMVenue obj = null;
        if (update) {
            final Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
            final RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // A null m_id skips the lookup, so rowIndex stays NO_MATCH and the code below creates
            // a new object instead.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Accept-default is false and no fields are excluded, so constructing the
                    // proxy over an existing row cannot overwrite its stored values with field
                    // initializers.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMVenueRealmProxy();
                } finally {
                    // Clearing in finally keeps the thread-local context from leaking into the
                    // next proxy built on this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // The new object is created with m_images excluded from default handling, because the
            // loop at the end of this method fills the list from the JSON.
            if (json.has("m_images")) {
                excludeFields.add("m_images");
            }
            if (json.has("m_id")) {
                if (json.isNull("m_id")) {
                    // A present but null m_id passes a null primary key to createObjectInternal.
                    // Whether the table accepts that is decided there, not here.
                    obj = (io.realm.RLMVenueRealmProxy) realm.createObjectInternal(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RLMVenueRealmProxy) realm.createObjectInternal(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class, json.getInt("m_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
        }

        final RLMVenueRealmProxyInterface objProxy = (RLMVenueRealmProxyInterface) obj;
        if (json.has("m_name")) {
            if (json.isNull("m_name")) {
                objProxy.realmSet$m_name(null);
            } else {
                objProxy.realmSet$m_name((String) json.getString("m_name"));
            }
        }
        if (json.has("m_description")) {
            if (json.isNull("m_description")) {
                objProxy.realmSet$m_description(null);
            } else {
                objProxy.realmSet$m_description((String) json.getString("m_description"));
            }
        }
        if (json.has("m_address")) {
            if (json.isNull("m_address")) {
                objProxy.realmSet$m_address(null);
            } else {
                objProxy.realmSet$m_address((String) json.getString("m_address"));
            }
        }
        if (json.has("m_postcode")) {
            if (json.isNull("m_postcode")) {
                objProxy.realmSet$m_postcode(null);
            } else {
                objProxy.realmSet$m_postcode((String) json.getString("m_postcode"));
            }
        }
        if (json.has("m_city")) {
            if (json.isNull("m_city")) {
                objProxy.realmSet$m_city(null);
            } else {
                objProxy.realmSet$m_city((String) json.getString("m_city"));
            }
        }
        // JSON null for a required double throws. Fields earlier in this method have already been
        // written by then.
        if (json.has("m_latitude")) {
            if (json.isNull("m_latitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_latitude' to null.");
            } else {
                objProxy.realmSet$m_latitude((double) json.getDouble("m_latitude"));
            }
        }
        if (json.has("m_longitude")) {
            if (json.isNull("m_longitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_longitude' to null.");
            } else {
                objProxy.realmSet$m_longitude((double) json.getDouble("m_longitude"));
            }
        }
        if (json.has("m_images")) {
            if (json.isNull("m_images")) {
                objProxy.realmSet$m_images(null);
            } else {
                // The stored list is cleared, then each array element is resolved by
                // RLMVenueImageRealmProxy with the same update flag and appended in array order,
                // so the list ends up holding exactly the JSON's images.
                objProxy.realmGet$m_images().clear();
                JSONArray array = json.getJSONArray("m_images");
                for (int i = 0; i < array.length(); i++) {
                    com.brarovia.comedy_speed_dating.common.model.RLMVenueImage item = RLMVenueImageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$m_images().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * android.util.JsonReader first appeared in API level 11 (Honeycomb), which the annotation
     * records. The object is assembled unmanaged while the stream is read and copied into the
     * Realm only at the end.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.brarovia.comedy_speed_dating.common.model.RLMVenue createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final com.brarovia.comedy_speed_dating.common.model.RLMVenue obj = new com.brarovia.comedy_speed_dating.common.model.RLMVenue();
        final RLMVenueRealmProxyInterface objProxy = (RLMVenueRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                // skipValue consumes the null token before the exception, leaving the reader
                // positioned after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    // obj is a plain RLMVenue, not this proxy, so this calls the model's own
                    // setter rather than the primary-key setter above that throws.
                    objProxy.realmSet$m_id((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("m_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_name(null);
                } else {
                    objProxy.realmSet$m_name((String) reader.nextString());
                }
            } else if (name.equals("m_description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_description(null);
                } else {
                    objProxy.realmSet$m_description((String) reader.nextString());
                }
            } else if (name.equals("m_address")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_address(null);
                } else {
                    objProxy.realmSet$m_address((String) reader.nextString());
                }
            } else if (name.equals("m_postcode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_postcode(null);
                } else {
                    objProxy.realmSet$m_postcode((String) reader.nextString());
                }
            } else if (name.equals("m_city")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_city(null);
                } else {
                    objProxy.realmSet$m_city((String) reader.nextString());
                }
            } else if (name.equals("m_latitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_latitude' to null.");
                } else {
                    objProxy.realmSet$m_latitude((double) reader.nextDouble());
                }
            } else if (name.equals("m_longitude")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_longitude' to null.");
                } else {
                    objProxy.realmSet$m_longitude((double) reader.nextDouble());
                }
            } else if (name.equals("m_images")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_images(null);
                } else {
                    // A fresh unmanaged list is attached first, then each element of the JSON
                    // array is parsed by RLMVenueImageRealmProxy.createUsingJsonStream and
                    // appended through the getter.
                    objProxy.realmSet$m_images(new RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.brarovia.comedy_speed_dating.common.model.RLMVenueImage item = RLMVenueImageRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$m_images().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped, so extra JSON properties are ignored rather than
                // rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The primary key check runs only after the whole object is read, so m_id may appear at
        // any position among the keys.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        // copyToRealm turns the unmanaged object and its images into managed rows. The managed
        // copy is returned, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one. An object already managed by a Realm with the
     * same path comes back unchanged, and one managed by a Realm on another thread is rejected.
     * With update set and an existing row for its m_id, the row is overwritten through update.
     * Otherwise a new row is created through copy. The cache maps source objects to managed
     * results so a shared or cyclic reference is copied once.
     */
    public static com.brarovia.comedy_speed_dating.common.model.RLMVenue copyOrUpdate(Realm realm, com.brarovia.comedy_speed_dating.common.model.RLMVenue object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path comparison, so a managed object from
                // another thread is always rejected, even if its path is the same.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A managed object from a different Realm file on the same thread falls through
                // and is copied like an unmanaged one.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // objectContext is fetched here but used only when an existing row is found below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.brarovia.comedy_speed_dating.common.model.RLMVenue) cachedRealmObject;
        }
        com.brarovia.comedy_speed_dating.common.model.RLMVenue realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
            final RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            // The lookup uses the source object's m_id against this Realm's table. Finding a row
            // is what decides between update and copy.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
            if (rowIndex == Table.NO_MATCH) {
                // With no existing row, copy is still passed the original update flag, so linked
                // images may be updated even though this venue is new.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RLMVenueRealmProxy();
                    // The proxy is cached before update runs, so a later reference to the same
                    // source object inside the images resolves to this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's m_id, with accept-default off, then copies every
     * other field. The new object is put in the cache before the fields and images are copied, so
     * a reference back to newObject met during the image copy returns this object.
     */
    public static com.brarovia.comedy_speed_dating.common.model.RLMVenue copy(Realm realm, com.brarovia.comedy_speed_dating.common.model.RLMVenue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.brarovia.comedy_speed_dating.common.model.RLMVenue) cachedRealmObject;
        }

        com.brarovia.comedy_speed_dating.common.model.RLMVenue realmObject = realm.createObjectInternal(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class, ((RLMVenueRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RLMVenueRealmProxyInterface realmObjectSource = (RLMVenueRealmProxyInterface) newObject;
        RLMVenueRealmProxyInterface realmObjectCopy = (RLMVenueRealmProxyInterface) realmObject;

        // realmObject is a fully constructed proxy, so these setters take their normal path and
        // write straight to the new row.
        realmObjectCopy.realmSet$m_name(realmObjectSource.realmGet$m_name());
        realmObjectCopy.realmSet$m_description(realmObjectSource.realmGet$m_description());
        realmObjectCopy.realmSet$m_address(realmObjectSource.realmGet$m_address());
        realmObjectCopy.realmSet$m_postcode(realmObjectSource.realmGet$m_postcode());
        realmObjectCopy.realmSet$m_city(realmObjectSource.realmGet$m_city());
        realmObjectCopy.realmSet$m_latitude(realmObjectSource.realmGet$m_latitude());
        realmObjectCopy.realmSet$m_longitude(realmObjectSource.realmGet$m_longitude());

        RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = realmObjectSource.realmGet$m_images();
        // A null source list leaves the new row's list empty. Otherwise each image comes from the
        // cache when already copied, or from RLMVenueImageRealmProxy.copyOrUpdate with the same
        // update flag.
        if (m_imagesList != null) {
            RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesRealmList = realmObjectCopy.realmGet$m_images();
            m_imagesRealmList.clear();
            for (int i = 0; i < m_imagesList.size(); i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage _rlmvenueimage = m_imagesList.get(i);
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage cache_rlmvenueimage = (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage) cache.get(_rlmvenueimage);
                if (cache_rlmvenueimage != null) {
                    m_imagesRealmList.add(cache_rlmvenueimage);
                } else {
                    m_imagesRealmList.add(RLMVenueImageRealmProxy.copyOrUpdate(realm, _rlmvenueimage, update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Writes the object straight into the native table without building any proxy, and returns the
     * row index. An object already managed by a Realm with this path returns its own row index and
     * writes nothing. An m_id that already has a row makes throwDuplicatePrimaryKeyException run
     * rather than a second row being created.
     */
    public static long insert(Realm realm, com.brarovia.comedy_speed_dating.common.model.RLMVenue object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long tableNativePtr = table.getNativePtr();
        RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        // Boxing the int m_id gives an Integer, which is both compared here and passed to the
        // duplicate key exception.
        Object primaryKeyValue = ((RLMVenueRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is recorded before the images are written, so a batch call skips this
        // object if it appears again.
        cache.put(object, rowIndex);
        String realmGet$m_name = ((RLMVenueRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            // Null strings are skipped rather than written, because the row was just created and
            // its cells still hold their initial state.
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        }
        String realmGet$m_description = ((RLMVenueRealmProxyInterface) object).realmGet$m_description();
        if (realmGet$m_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
        }
        String realmGet$m_address = ((RLMVenueRealmProxyInterface) object).realmGet$m_address();
        if (realmGet$m_address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_addressIndex, rowIndex, realmGet$m_address, false);
        }
        String realmGet$m_postcode = ((RLMVenueRealmProxyInterface) object).realmGet$m_postcode();
        if (realmGet$m_postcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, realmGet$m_postcode, false);
        }
        String realmGet$m_city = ((RLMVenueRealmProxyInterface) object).realmGet$m_city();
        if (realmGet$m_city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_cityIndex, rowIndex, realmGet$m_city, false);
        }
        // Both doubles are always written, since a primitive has no null to skip.
        Table.nativeSetDouble(tableNativePtr, columnInfo.m_latitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.m_longitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_longitude(), false);

        RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = ((RLMVenueRealmProxyInterface) object).realmGet$m_images();
        if (m_imagesList != null) {
            // The list of a freshly created row is empty, so images are only appended. An image
            // already in the cache reuses its row index, and others are inserted through
            // RLMVenueImageRealmProxy.insert, so an image shared by several venues becomes one
            // row.
            OsList m_imagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_imagesIndex);
            for (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImageItem : m_imagesList) {
                Long cacheItemIndexm_images = cache.get(rlmVenueImageItem);
                if (cacheItemIndexm_images == null) {
                    cacheItemIndexm_images = RLMVenueImageRealmProxy.insert(realm, rlmVenueImageItem, cache);
                }
                m_imagesOsList.addRow(cacheItemIndexm_images);
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are fetched once for all
     * objects. Objects already in the cache are skipped, and managed objects from a Realm with the
     * same path are cached with their own row index without any writes.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long tableNativePtr = table.getNativePtr();
        RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        com.brarovia.comedy_speed_dating.common.model.RLMVenue object = null;
        while (objects.hasNext()) {
            object = (com.brarovia.comedy_speed_dating.common.model.RLMVenue) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RLMVenueRealmProxyInterface) object).realmGet$m_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
                } else {
                    // A duplicate m_id throws out of the loop. Objects already written earlier in
                    // the iteration stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$m_name = ((RLMVenueRealmProxyInterface) object).realmGet$m_name();
                if (realmGet$m_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                }
                String realmGet$m_description = ((RLMVenueRealmProxyInterface) object).realmGet$m_description();
                if (realmGet$m_description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
                }
                String realmGet$m_address = ((RLMVenueRealmProxyInterface) object).realmGet$m_address();
                if (realmGet$m_address != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_addressIndex, rowIndex, realmGet$m_address, false);
                }
                String realmGet$m_postcode = ((RLMVenueRealmProxyInterface) object).realmGet$m_postcode();
                if (realmGet$m_postcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, realmGet$m_postcode, false);
                }
                String realmGet$m_city = ((RLMVenueRealmProxyInterface) object).realmGet$m_city();
                if (realmGet$m_city != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_cityIndex, rowIndex, realmGet$m_city, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.m_latitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.m_longitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_longitude(), false);

                RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = ((RLMVenueRealmProxyInterface) object).realmGet$m_images();
                if (m_imagesList != null) {
                    OsList m_imagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_imagesIndex);
                    for (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImageItem : m_imagesList) {
                        Long cacheItemIndexm_images = cache.get(rlmVenueImageItem);
                        if (cacheItemIndexm_images == null) {
                            cacheItemIndexm_images = RLMVenueImageRealmProxy.insert(realm, rlmVenueImageItem, cache);
                        }
                        m_imagesOsList.addRow(cacheItemIndexm_images);
                    }
                }

            }
        }
    }

    /**
     * Like insert, except a row that already has this m_id is reused and overwritten instead of
     * raising a duplicate error. Every column is written: null strings become explicit nulls, so
     * old values are cleared, and the image list is reconciled against the list the row already
     * holds.
     */
    public static long insertOrUpdate(Realm realm, com.brarovia.comedy_speed_dating.common.model.RLMVenue object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long tableNativePtr = table.getNativePtr();
        RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMVenueRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        String realmGet$m_name = ((RLMVenueRealmProxyInterface) object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        } else {
            // This else branch is what separates this method from insert: the row may be an
            // existing one, so a null must actively clear the previous value.
            Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
        }
        String realmGet$m_description = ((RLMVenueRealmProxyInterface) object).realmGet$m_description();
        if (realmGet$m_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, false);
        }
        String realmGet$m_address = ((RLMVenueRealmProxyInterface) object).realmGet$m_address();
        if (realmGet$m_address != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_addressIndex, rowIndex, realmGet$m_address, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_addressIndex, rowIndex, false);
        }
        String realmGet$m_postcode = ((RLMVenueRealmProxyInterface) object).realmGet$m_postcode();
        if (realmGet$m_postcode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, realmGet$m_postcode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, false);
        }
        String realmGet$m_city = ((RLMVenueRealmProxyInterface) object).realmGet$m_city();
        if (realmGet$m_city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_cityIndex, rowIndex, realmGet$m_city, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_cityIndex, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.m_latitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_latitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.m_longitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_longitude(), false);

        // The OsList wraps the row's existing image list, which may already hold links when the
        // row was found by primary key.
        OsList m_imagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_imagesIndex);
        RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = ((RLMVenueRealmProxyInterface) object).realmGet$m_images();
        if (m_imagesList != null && m_imagesList.size() == m_imagesOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = m_imagesList.size();
            for (int i = 0; i < objectCount; i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImage = m_imagesList.get(i);
                Long cacheItemIndexm_images = cache.get(rlmVenueImage);
                if (cacheItemIndexm_images == null) {
                    cacheItemIndexm_images = RLMVenueImageRealmProxy.insertOrUpdate(realm, rlmVenueImage, cache);
                }
                // Overwriting slot by slot keeps the list intact if the source and the stored list
                // are the same one, for example re-saving a managed list that has two images.
                m_imagesOsList.setRow(i, cacheItemIndexm_images);
            }
        } else {
            // Otherwise, delete everything and copy again
            m_imagesOsList.removeAll();
            if (m_imagesList != null) {
                for (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImageItem : m_imagesList) {
                    Long cacheItemIndexm_images = cache.get(rlmVenueImageItem);
                    if (cacheItemIndexm_images == null) {
                        cacheItemIndexm_images = RLMVenueImageRealmProxy.insertOrUpdate(realm, rlmVenueImageItem, cache);
                    }
                    m_imagesOsList.addRow(cacheItemIndexm_images);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object rules. Objects already in the cache
     * and managed objects with the same path are recorded and skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long tableNativePtr = table.getNativePtr();
        RLMVenueColumnInfo columnInfo = (RLMVenueColumnInfo) realm.getSchema().getColumnInfo(com.brarovia.comedy_speed_dating.common.model.RLMVenue.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        com.brarovia.comedy_speed_dating.common.model.RLMVenue object = null;
        while (objects.hasNext()) {
            object = (com.brarovia.comedy_speed_dating.common.model.RLMVenue) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((RLMVenueRealmProxyInterface) object).realmGet$m_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_id());
                }
                cache.put(object, rowIndex);
                String realmGet$m_name = ((RLMVenueRealmProxyInterface) object).realmGet$m_name();
                // Same explicit null handling as the single-object insertOrUpdate, so updated rows
                // lose stale string values.
                if (realmGet$m_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
                }
                String realmGet$m_description = ((RLMVenueRealmProxyInterface) object).realmGet$m_description();
                if (realmGet$m_description != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, realmGet$m_description, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_descriptionIndex, rowIndex, false);
                }
                String realmGet$m_address = ((RLMVenueRealmProxyInterface) object).realmGet$m_address();
                if (realmGet$m_address != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_addressIndex, rowIndex, realmGet$m_address, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_addressIndex, rowIndex, false);
                }
                String realmGet$m_postcode = ((RLMVenueRealmProxyInterface) object).realmGet$m_postcode();
                if (realmGet$m_postcode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, realmGet$m_postcode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_postcodeIndex, rowIndex, false);
                }
                String realmGet$m_city = ((RLMVenueRealmProxyInterface) object).realmGet$m_city();
                if (realmGet$m_city != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.m_cityIndex, rowIndex, realmGet$m_city, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.m_cityIndex, rowIndex, false);
                }
                Table.nativeSetDouble(tableNativePtr, columnInfo.m_latitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_latitude(), false);
                Table.nativeSetDouble(tableNativePtr, columnInfo.m_longitudeIndex, rowIndex, ((RLMVenueRealmProxyInterface) object).realmGet$m_longitude(), false);

                OsList m_imagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.m_imagesIndex);
                RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = ((RLMVenueRealmProxyInterface) object).realmGet$m_images();
                // Equal lengths take the in-place path, so a list saved back onto its own row is
                // not emptied first.
                if (m_imagesList != null && m_imagesList.size() == m_imagesOsList.size()) {
                    // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                    int objectCount = m_imagesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImage = m_imagesList.get(i);
                        Long cacheItemIndexm_images = cache.get(rlmVenueImage);
                        if (cacheItemIndexm_images == null) {
                            cacheItemIndexm_images = RLMVenueImageRealmProxy.insertOrUpdate(realm, rlmVenueImage, cache);
                        }
                        m_imagesOsList.setRow(i, cacheItemIndexm_images);
                    }
                } else {
                    // Otherwise, delete everything and copy again
                    m_imagesOsList.removeAll();
                    if (m_imagesList != null) {
                        for (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage rlmVenueImageItem : m_imagesList) {
                            Long cacheItemIndexm_images = cache.get(rlmVenueImageItem);
                            if (cacheItemIndexm_images == null) {
                                cacheItemIndexm_images = RLMVenueImageRealmProxy.insertOrUpdate(realm, rlmVenueImageItem, cache);
                            }
                            m_imagesOsList.addRow(cacheItemIndexm_images);
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed venue, following image links down to maxDepth. For
     * example, with maxDepth 0 the fields are copied and m_images is set to null. With maxDepth 1
     * each image is detached at depth 1. The cache tracks the shallowest depth each object was
     * reached at, so shared images map to one unmanaged instance.
     */
    public static com.brarovia.comedy_speed_dating.common.model.RLMVenue createDetachedCopy(com.brarovia.comedy_speed_dating.common.model.RLMVenue realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond the depth limit, or for a null link, the result is null, so the caller stores
        // null at that position.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.brarovia.comedy_speed_dating.common.model.RLMVenue standaloneObject;
        if (cachedObject == null) {
            standaloneObject = new com.brarovia.comedy_speed_dating.common.model.RLMVenue();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.brarovia.comedy_speed_dating.common.model.RLMVenue)cachedObject.object;
            }
            standaloneObject = (com.brarovia.comedy_speed_dating.common.model.RLMVenue)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RLMVenueRealmProxyInterface standaloneObjectProxy = (RLMVenueRealmProxyInterface) standaloneObject;
        RLMVenueRealmProxyInterface realmObjectProxy = (RLMVenueRealmProxyInterface) realmObject;
        // standaloneObject is a plain RLMVenue, so its own m_id setter is used and the proxy's
        // primary-key guard does not apply.
        standaloneObjectProxy.realmSet$m_id(realmObjectProxy.realmGet$m_id());
        standaloneObjectProxy.realmSet$m_name(realmObjectProxy.realmGet$m_name());
        standaloneObjectProxy.realmSet$m_description(realmObjectProxy.realmGet$m_description());
        standaloneObjectProxy.realmSet$m_address(realmObjectProxy.realmGet$m_address());
        standaloneObjectProxy.realmSet$m_postcode(realmObjectProxy.realmGet$m_postcode());
        standaloneObjectProxy.realmSet$m_city(realmObjectProxy.realmGet$m_city());
        standaloneObjectProxy.realmSet$m_latitude(realmObjectProxy.realmGet$m_latitude());
        standaloneObjectProxy.realmSet$m_longitude(realmObjectProxy.realmGet$m_longitude());

        // Deep copy of m_images
        if (currentDepth == maxDepth) {
            // At the depth limit the link list is cut off with null, not an empty list, so callers
            // can tell truncation from a venue with no images.
            standaloneObjectProxy.realmSet$m_images(null);
        } else {
            RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> managedm_imagesList = realmObjectProxy.realmGet$m_images();
            RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> standalonem_imagesList = new RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage>();
            // The new list is attached before it is filled, so this copy already holds it if a
            // nested detach reaches this same venue through the cache.
            standaloneObjectProxy.realmSet$m_images(standalonem_imagesList);
            int nextDepth = currentDepth + 1;
            int size = managedm_imagesList.size();
            for (int i = 0; i < size; i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage item = RLMVenueImageRealmProxy.createDetachedCopy(managedm_imagesList.get(i), nextDepth, maxDepth, cache);
                standalonem_imagesList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values, then
     * reconciles the image list the same way realmSet$m_images does. Images are resolved through
     * the cache or RLMVenueImageRealmProxy.copyOrUpdate with update forced to true. The primary
     * key is left alone, because the row was found by it.
     */
    static com.brarovia.comedy_speed_dating.common.model.RLMVenue update(Realm realm, com.brarovia.comedy_speed_dating.common.model.RLMVenue realmObject, com.brarovia.comedy_speed_dating.common.model.RLMVenue newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RLMVenueRealmProxyInterface realmObjectTarget = (RLMVenueRealmProxyInterface) realmObject;
        RLMVenueRealmProxyInterface realmObjectSource = (RLMVenueRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$m_name(realmObjectSource.realmGet$m_name());
        realmObjectTarget.realmSet$m_description(realmObjectSource.realmGet$m_description());
        realmObjectTarget.realmSet$m_address(realmObjectSource.realmGet$m_address());
        realmObjectTarget.realmSet$m_postcode(realmObjectSource.realmGet$m_postcode());
        realmObjectTarget.realmSet$m_city(realmObjectSource.realmGet$m_city());
        realmObjectTarget.realmSet$m_latitude(realmObjectSource.realmGet$m_latitude());
        realmObjectTarget.realmSet$m_longitude(realmObjectSource.realmGet$m_longitude());
        RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesList = realmObjectSource.realmGet$m_images();
        RealmList<com.brarovia.comedy_speed_dating.common.model.RLMVenueImage> m_imagesRealmList = realmObjectTarget.realmGet$m_images();
        // The equal-size check compares against the target's current list, so keeping the same
        // number of images rewrites slots in place instead of clearing.
        if (m_imagesList != null && m_imagesList.size() == m_imagesRealmList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = m_imagesList.size();
            for (int i = 0; i < objectCount; i++) {
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage m_imagesItem = m_imagesList.get(i);
                com.brarovia.comedy_speed_dating.common.model.RLMVenueImage cachem_images = (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage) cache.get(m_imagesItem);
                if (cachem_images != null) {
                    m_imagesRealmList.set(i, cachem_images);
                } else {
                    // update is forced to true for images here, whatever flag the outer call
                    // started with.
                    m_imagesRealmList.set(i, RLMVenueImageRealmProxy.copyOrUpdate(realm, m_imagesItem, true, cache));
                }
            }
        } else {
            // Otherwise, delete everything and copy again
            m_imagesRealmList.clear();
            // After the clear, a null source list leaves the target list empty. Otherwise images
            // are appended in source order.
            if (m_imagesList != null) {
                for (int i = 0; i < m_imagesList.size(); i++) {
                    com.brarovia.comedy_speed_dating.common.model.RLMVenueImage m_imagesItem = m_imagesList.get(i);
                    com.brarovia.comedy_speed_dating.common.model.RLMVenueImage cachem_images = (com.brarovia.comedy_speed_dating.common.model.RLMVenueImage) cache.get(m_imagesItem);
                    if (cachem_images != null) {
                        m_imagesRealmList.add(cachem_images);
                    } else {
                        m_imagesRealmList.add(RLMVenueImageRealmProxy.copyOrUpdate(realm, m_imagesItem, true, cache));
                    }
                }
            }
        }
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object returns fixed text at once, because calling the getters on a deleted
        // or closed row would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RLMVenue = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_name:");
        stringBuilder.append(realmGet$m_name() != null ? realmGet$m_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_description:");
        stringBuilder.append(realmGet$m_description() != null ? realmGet$m_description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_address:");
        stringBuilder.append(realmGet$m_address() != null ? realmGet$m_address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_postcode:");
        stringBuilder.append(realmGet$m_postcode() != null ? realmGet$m_postcode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_city:");
        stringBuilder.append(realmGet$m_city() != null ? realmGet$m_city() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_latitude:");
        stringBuilder.append(realmGet$m_latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_longitude:");
        stringBuilder.append(realmGet$m_longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_images:");
        // Only the list size is printed, for example "RealmList<RLMVenueImage>[2]", not the images
        // themselves.
        stringBuilder.append("RealmList<RLMVenueImage>[").append(realmGet$m_images().size()).append("]");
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
        // The hash is built from the Realm path, the table name and the row index, the same three
        // values equals compares, so two proxies for the same row hash alike.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into an int by XOR of its halves. For example, index 5
        // gives 5, and index 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain RLMVenue is never equal to a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        RLMVenueRealmProxy aRLMVenue = (RLMVenueRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMVenue.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMVenue.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies in the same file and table are equal only when they point at the same row. Field
        // values are never compared.
        if (proxyState.getRow$realm().getIndex() != aRLMVenue.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
