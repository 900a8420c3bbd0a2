/*
 * Maps the RLMEvent model onto one row of a Realm table: each realmGet$/realmSet$ accessor reads
 * or writes one column of the row in proxyState, using column indexes that RLMEventColumnInfo
 * looks up by name. A proxy takes its Realm, row, column info and flags from the per-thread
 * BaseRealm.objectContext, which callers set just before constructing it and clear right after.
 * Static methods bring data in from JSON objects and streams, from unmanaged objects keyed by the
 * integer primary key m_id, and through bulk native insert or insertOrUpdate. createDetachedCopy
 * builds plain RLMEvent copies, and equals and hashCode compare row identity rather than field
 * values.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMEvent;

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
 * A managed RLMEvent whose getters and setters go to a database row instead of Java fields. Every
 * accessor first needs columnInfo and proxyState to be set, which happens only in
 * realm$injectObjectContext. The accessor pairs keep the same two-phase rule: while the proxy is
 * under construction, writes are initial values that may be dropped; afterwards every read and
 * write checks the owning Realm with checkIfValid before it touches the row.
 */
public class RLMEventRealmProxy extends RLMEvent
    implements RealmObjectProxy, RLMEventRealmProxyInterface {

    /**
     * Holds the column index of every persisted RLMEvent property for one schema. Accessors and
     * the native insert paths use these numbers rather than names, so each field here must keep
     * the same spelling as in FIELD_NAMES and createExpectedObjectSchemaInfo. Adding a property
     * means adding a field, an addColumnDetails call and a line in copy(ColumnInfo, ColumnInfo),
     * or the copied info will keep a zero index for it.
     */
    static final class RLMEventColumnInfo extends ColumnInfo {
        /**
         * Each long is the position that addColumnDetails returned for the matching column name.
         * It stays a plain field rather than final because copy(ColumnInfo, ColumnInfo) overwrites
         * it when column info is duplicated.
         */
        long m_idIndex;
        long m_nameIndex;
        long m_dateIndex;
        long m_gender_typeIndex;
        long m_imageIndex;
        long m_male_slots_leftIndex;
        long m_female_slots_leftIndex;
        long m_age_rangeIndex;
        long m_currencyIndex;
        long m_priceIndex;
        long m_comedian_idIndex;
        long m_venue_idIndex;
        long m_short_descriptionIndex;
        long m_long_descriptionIndex;
        long m_current_roundIndex;
        long m_checked_inIndex;
        long m_has_startedIndex;
        long m_is_attendingIndex;
        long m_is_paidIndex;

        /**
         * Resolves all indexes from the "RLMEvent" object schema in one pass. The 19 given to
         * super matches the 19 addColumnDetails calls below and the 19 entries in FIELD_NAMES, so
         * a change in one place has to be made in all three.
         */
        RLMEventColumnInfo(OsSchemaInfo schemaInfo) {
            super(19);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMEvent");
            this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
            this.m_nameIndex = addColumnDetails("m_name", objectSchemaInfo);
            this.m_dateIndex = addColumnDetails("m_date", objectSchemaInfo);
            this.m_gender_typeIndex = addColumnDetails("m_gender_type", objectSchemaInfo);
            this.m_imageIndex = addColumnDetails("m_image", objectSchemaInfo);
            this.m_male_slots_leftIndex = addColumnDetails("m_male_slots_left", objectSchemaInfo);
            this.m_female_slots_leftIndex = addColumnDetails("m_female_slots_left", objectSchemaInfo);
            this.m_age_rangeIndex = addColumnDetails("m_age_range", objectSchemaInfo);
            this.m_currencyIndex = addColumnDetails("m_currency", objectSchemaInfo);
            this.m_priceIndex = addColumnDetails("m_price", objectSchemaInfo);
            this.m_comedian_idIndex = addColumnDetails("m_comedian_id", objectSchemaInfo);
            this.m_venue_idIndex = addColumnDetails("m_venue_id", objectSchemaInfo);
            this.m_short_descriptionIndex = addColumnDetails("m_short_description", objectSchemaInfo);
            this.m_long_descriptionIndex = addColumnDetails("m_long_description", objectSchemaInfo);
            this.m_current_roundIndex = addColumnDetails("m_current_round", objectSchemaInfo);
            this.m_checked_inIndex = addColumnDetails("m_checked_in", objectSchemaInfo);
            this.m_has_startedIndex = addColumnDetails("m_has_started", objectSchemaInfo);
            this.m_is_attendingIndex = addColumnDetails("m_is_attending", objectSchemaInfo);
            this.m_is_paidIndex = addColumnDetails("m_is_paid", objectSchemaInfo);
        }

        /**
         * Builds a duplicate of existing column info, passing the mutable flag through to
         * ColumnInfo. The index values themselves are filled by copy(src, this), because the
         * superclass constructor only knows the shared details and not these typed fields.
         */
        RLMEventColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Called through the ColumnInfo base type when a fresh copy is needed; returning the
         * concrete subclass keeps the typed index fields reachable through the casts in the static
         * methods below.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new RLMEventColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. Both arguments are cast without a check, so
         * passing column info of another model type throws ClassCastException. A field left out of
         * this list would keep its default of zero in dst and point accessors at the first column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RLMEventColumnInfo src = (RLMEventColumnInfo) rawSrc;
            final RLMEventColumnInfo dst = (RLMEventColumnInfo) rawDst;
            dst.m_idIndex = src.m_idIndex;
            dst.m_nameIndex = src.m_nameIndex;
            dst.m_dateIndex = src.m_dateIndex;
            dst.m_gender_typeIndex = src.m_gender_typeIndex;
            dst.m_imageIndex = src.m_imageIndex;
            dst.m_male_slots_leftIndex = src.m_male_slots_leftIndex;
            dst.m_female_slots_leftIndex = src.m_female_slots_leftIndex;
            dst.m_age_rangeIndex = src.m_age_rangeIndex;
            dst.m_currencyIndex = src.m_currencyIndex;
            dst.m_priceIndex = src.m_priceIndex;
            dst.m_comedian_idIndex = src.m_comedian_idIndex;
            dst.m_venue_idIndex = src.m_venue_idIndex;
            dst.m_short_descriptionIndex = src.m_short_descriptionIndex;
            dst.m_long_descriptionIndex = src.m_long_descriptionIndex;
            dst.m_current_roundIndex = src.m_current_roundIndex;
            dst.m_checked_inIndex = src.m_checked_inIndex;
            dst.m_has_startedIndex = src.m_has_startedIndex;
            dst.m_is_attendingIndex = src.m_is_attendingIndex;
            dst.m_is_paidIndex = src.m_is_paidIndex;
        }
    }

    /**
     * Built once when the class loads and returned as-is by getExpectedObjectSchemaInfo, so the
     * layout it describes cannot vary at run time.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indexes for the Realm this proxy belongs to; assigned in realm$injectObjectContext
     * from the thread's object context and never changed afterwards.
     */
    private RLMEventColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row and records whether construction has finished and
     * whether initial values are accepted. It is null until realm$injectObjectContext runs, and
     * every accessor dereferences it with no null check.
     */
    private ProxyState<RLMEvent> proxyState;
    /**
     * Property names in schema order, exposed through getFieldNames. The same 19 names appear in
     * RLMEventColumnInfo and in the schema builder, and they must stay in step.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("m_id");
        fieldNames.add("m_name");
        fieldNames.add("m_date");
        fieldNames.add("m_gender_type");
        fieldNames.add("m_image");
        fieldNames.add("m_male_slots_left");
        fieldNames.add("m_female_slots_left");
        fieldNames.add("m_age_range");
        fieldNames.add("m_currency");
        fieldNames.add("m_price");
        fieldNames.add("m_comedian_id");
        fieldNames.add("m_venue_id");
        fieldNames.add("m_short_description");
        fieldNames.add("m_long_description");
        fieldNames.add("m_current_round");
        fieldNames.add("m_checked_in");
        fieldNames.add("m_has_started");
        fieldNames.add("m_is_attending");
        fieldNames.add("m_is_paid");
        // Wrapping the list as unmodifiable lets getFieldNames hand out the same instance to every
        // caller without risk of one caller changing it for the others.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be non-null when this body runs, since it is dereferenced at once.
     * The field has no initializer, so a value assigned by realm$injectObjectContext before this
     * body starts is not reset. Marking construction finished switches every setter from the
     * initial-value path to the normal write path.
     */
    RLMEventRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from this
     * thread's BaseRealm.objectContext into the proxy. Callers such as copyOrUpdate set that
     * context right before creating the proxy and clear it in a finally block, so the values read
     * here belong to that one row.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the first context in place, so the proxy stays bound to the row it
        // was created for even if the thread context changes later.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RLMEventColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RLMEvent>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * The key column holds a long; the value is narrowed to the model's int type on the way out.
     */
    @SuppressWarnings("cast")
    public int realmGet$m_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The narrowing cast wraps values outside the int range: a stored 2147483648 would come
        // back as -2147483648. The same cast is used in every int getter in this class.
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
    }

    /**
     * While the proxy is being constructed, any value offered for the key is dropped, because the
     * row already has its key from createObjectInternal. After construction the method checks the
     * Realm and then always throws, which is why copy and update copy every field except m_id.
     */
    public void realmSet$m_id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is a primary key field. It cannot be changed after it is set.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'm_id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the column holds null, since m_name is declared non-required in the
     * schema; the same holds for every String getter here.
     */
    public String realmGet$m_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_nameIndex);
    }

    /**
     * Two paths, chosen by proxyState.isUnderConstruction. During construction the value counts as
     * an initial value and is written, or dropped if the object context did not accept defaults.
     * Afterwards the Realm is checked and the value goes through the Row. The same structure
     * repeats in every setter below, differing only in column and value type.
     */
    public void realmSet$m_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context was created with acceptDefaultValue false, as in copy and in
            // copyOrUpdate's update path, initial values are ignored, so they cannot overwrite
            // data that is about to be copied in or that already exists.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the Table with the row index and a
            // trailing true flag rather than through the Row setters used after construction.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_nameIndex, row.getIndex(), value, true);
            return;
        }
        // Every write after construction starts with checkIfValid on the owning Realm, so a closed
        // or unusable Realm stops the write before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // Null becomes an explicit setNull rather than a setString call, which the nullable column
        // allows; required columns have no such branch.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_nameIndex, value);
    }

    /**
     * m_date is nullable, so the row is checked for null first; only a non-null cell is read with
     * getDate.
     */
    public Date realmGet$m_date() {
        proxyState.getRealm$realm().checkIfValid();
        // Without this check getDate would be asked to read a null cell; with it, a null cell
        // simply yields null.
        if (proxyState.getRow$realm().isNull(columnInfo.m_dateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.m_dateIndex);
    }

    /**
     * Same two-phase pattern as the String setters, writing a Date through setDate, or null
     * through setNull, in the m_date column.
     */
    public void realmSet$m_date(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_dateIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setDate(columnInfo.m_dateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.m_dateIndex, value);
    }

    public String realmGet$m_gender_type() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_gender_typeIndex);
    }

    /**
     * Nullable String column; null input clears the cell, any other value replaces it.
     */
    public void realmSet$m_gender_type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_gender_typeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_gender_typeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_gender_typeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_gender_typeIndex, value);
    }

    public String realmGet$m_image() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_imageIndex);
    }

    /**
     * Nullable String column, written with the same construction and post-construction branches as
     * m_name.
     */
    public void realmSet$m_image(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_imageIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_imageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_imageIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_imageIndex, value);
    }

    /**
     * Required integer column read as a long and narrowed to int, so a cell never yields null
     * here.
     */
    @SuppressWarnings("cast")
    public int realmGet$m_male_slots_left() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_male_slots_leftIndex);
    }

    /**
     * The column is required, so an int value is always written and there is no null branch;
     * during construction it still follows the initial-value rule.
     */
    public void realmSet$m_male_slots_left(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_male_slots_leftIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_male_slots_leftIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$m_female_slots_left() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_female_slots_leftIndex);
    }

    /**
     * Same as m_male_slots_left but for the m_female_slots_left column, with the same int-only,
     * never-null handling.
     */
    public void realmSet$m_female_slots_left(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_female_slots_leftIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_female_slots_leftIndex, value);
    }

    public String realmGet$m_age_range() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_age_rangeIndex);
    }

    /**
     * Nullable String column; the value is stored as given, with no parsing or format check.
     */
    public void realmSet$m_age_range(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_age_rangeIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_age_rangeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_age_rangeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_age_rangeIndex, value);
    }

    public String realmGet$m_currency() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_currencyIndex);
    }

    public void realmSet$m_currency(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_currencyIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_currencyIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_currencyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_currencyIndex, value);
    }

    /**
     * m_price is kept as a String column, so whatever text is set, such as "12.50", is stored and
     * returned unchanged with no numeric check.
     */
    public String realmGet$m_price() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_priceIndex);
    }

    public void realmSet$m_price(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_priceIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_priceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_priceIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_priceIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$m_comedian_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_comedian_idIndex);
    }

    /**
     * Required integer column holding an int; written as a long through setLong.
     */
    public void realmSet$m_comedian_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_comedian_idIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_comedian_idIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$m_venue_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_venue_idIndex);
    }

    /**
     * Required integer column; the int is widened to long on write and narrowed back on read.
     */
    public void realmSet$m_venue_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_venue_idIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_venue_idIndex, value);
    }

    public String realmGet$m_short_description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_short_descriptionIndex);
    }

    public void realmSet$m_short_description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_short_descriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_short_descriptionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_short_descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_short_descriptionIndex, value);
    }

    public String realmGet$m_long_description() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.m_long_descriptionIndex);
    }

    /**
     * Nullable String column; null input clears the cell.
     */
    public void realmSet$m_long_description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.m_long_descriptionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.m_long_descriptionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.m_long_descriptionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.m_long_descriptionIndex, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$m_current_round() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.m_current_roundIndex);
    }

    /**
     * Required integer column, following the initial-value rule while under construction.
     */
    public void realmSet$m_current_round(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.m_current_roundIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.m_current_roundIndex, value);
    }

    /**
     * Required boolean column, so the getter returns a primitive and never null.
     */
    public boolean realmGet$m_checked_in() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.m_checked_inIndex);
    }

    /**
     * Boolean setters have no null branch because the column is required; the construction-phase
     * write uses the Table form with its trailing true flag.
     */
    public void realmSet$m_checked_in(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.m_checked_inIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.m_checked_inIndex, value);
    }

    public boolean realmGet$m_has_started() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.m_has_startedIndex);
    }

    /**
     * Same boolean handling as m_checked_in, against the m_has_started column.
     */
    public void realmSet$m_has_started(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.m_has_startedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.m_has_startedIndex, value);
    }

    public boolean realmGet$m_is_attending() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.m_is_attendingIndex);
    }

    public void realmSet$m_is_attending(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.m_is_attendingIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.m_is_attendingIndex, value);
    }

    public boolean realmGet$m_is_paid() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.m_is_paidIndex);
    }

    /**
     * Last setter; like the other booleans, it always writes a primitive value.
     */
    public void realmSet$m_is_paid(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.m_is_paidIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.m_is_paidIndex, value);
    }

    /**
     * Describes the column layout this class expects, in the same order as FIELD_NAMES.
     * Nullability set here decides parsing rules: the String and Date properties are not required,
     * so JSON null is accepted for them, while every int and boolean property is required, so JSON
     * null for those throws.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 19 given here matches the number of addPersistedProperty calls that follow.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RLMEvent", 19, 0);
        // arguments: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
        // Not required: the column can hold null, which is why the m_name setters have a null
        // branch.
        builder.addPersistedProperty("m_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_date", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("m_gender_type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_image", RealmFieldType.STRING, false, false, false);
        // Required integer column: createOrUpdateUsingJsonObject and createUsingJsonStream throw
        // IllegalArgumentException when the JSON value for it is null.
        builder.addPersistedProperty("m_male_slots_left", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_female_slots_left", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_age_range", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_currency", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_price", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_comedian_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_venue_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("m_short_description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_long_description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("m_current_round", RealmFieldType.INTEGER, false, false, true);
        // The four boolean columns are all required and neither primary key nor indexed.
        builder.addPersistedProperty("m_checked_in", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("m_has_started", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("m_is_attending", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("m_is_paid", RealmFieldType.BOOLEAN, false, false, true);
        // Built once from the static initializer; later changes to the builder have no effect on
        // the stored instance.
        return builder.build();
    }

    /**
     * Returns the single schema instance built when the class loaded, not a new copy.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indexes against the given schema; each Realm schema gets its own
     * RLMEventColumnInfo.
     */
    public static RLMEventColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RLMEventColumnInfo(schemaInfo);
    }

    /**
     * The fixed name "RLMEvent" matches the object schema name used in RLMEventColumnInfo and the
     * schema builder.
     */
    public static String getSimpleClassName() {
        return "RLMEvent";
    }

    /**
     * Returns the shared unmodifiable list; trying to add or remove entries throws
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates or, when update is true, reuses the row with the JSON's m_id, then sets only the
     * properties present in the JSON. For example, {"m_id":7,"m_name":null} with update true on an
     * existing row 7 clears m_name and leaves every other column as it was. JSON null for a
     * required property throws, but only after the row exists and earlier fields have been set.
     */
    @SuppressWarnings("cast")
    public static RLMEvent createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No properties are excluded when a new object is created from the JSON.
        final List<String> excludeFields = Collections.emptyList();
        RLMEvent obj = null;
        // The lookup runs only when update is true; otherwise a new row is always requested, and
        // an m_id that already exists is left to createObjectInternal to handle.
        if (update) {
            Table table = realm.getTable(RLMEvent.class);
            RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
            long pkColumnIndex = columnInfo.m_idIndex;
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is missing, so both cases skip the lookup and leave
            // rowIndex at NO_MATCH.
            if (!json.isNull("m_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false is passed so initial values do not overwrite the
                    // existing row while the proxy is built on it.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMEvent.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RLMEventRealmProxy();
                } finally {
                    // Clearing in finally keeps this row's context from being picked up by the
                    // next proxy built on this thread, even if construction throws.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A missing m_id key throws; a present but
        // null m_id is passed on to createObjectInternal as null.
        if (obj == null) {
            if (json.has("m_id")) {
                if (json.isNull("m_id")) {
                    obj = (io.realm.RLMEventRealmProxy) realm.createObjectInternal(RLMEvent.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RLMEventRealmProxy) realm.createObjectInternal(RLMEvent.class, json.getInt("m_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
            }
        }
        // The proxy interface gives the realmSet$ methods; because obj is a managed proxy here,
        // each call writes straight into its row.
        final RLMEventRealmProxyInterface objProxy = (RLMEventRealmProxyInterface) obj;
        // The has check means a missing key leaves the column untouched; only a key that is
        // present, whether null or not, leads to a write.
        if (json.has("m_name")) {
            if (json.isNull("m_name")) {
                objProxy.realmSet$m_name(null);
            } else {
                objProxy.realmSet$m_name((String) json.getString("m_name"));
            }
        }
        if (json.has("m_date")) {
            if (json.isNull("m_date")) {
                objProxy.realmSet$m_date(null);
            } else {
                Object timestamp = json.get("m_date");
                // A String date is parsed with JsonUtils.stringToDate; any other value is read as
                // a long. For example, 1000 becomes new Date(1000), one second after the Unix
                // epoch.
                if (timestamp instanceof String) {
                    objProxy.realmSet$m_date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$m_date(new Date(json.getLong("m_date")));
                }
            }
        }
        if (json.has("m_gender_type")) {
            if (json.isNull("m_gender_type")) {
                objProxy.realmSet$m_gender_type(null);
            } else {
                objProxy.realmSet$m_gender_type((String) json.getString("m_gender_type"));
            }
        }
        if (json.has("m_image")) {
            if (json.isNull("m_image")) {
                objProxy.realmSet$m_image(null);
            } else {
                objProxy.realmSet$m_image((String) json.getString("m_image"));
            }
        }
        // Explicit null for a required int column throws here. By then the row has already been
        // created and earlier fields set, so the caller's transaction must not be committed as-is.
        if (json.has("m_male_slots_left")) {
            if (json.isNull("m_male_slots_left")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_male_slots_left' to null.");
            } else {
                objProxy.realmSet$m_male_slots_left((int) json.getInt("m_male_slots_left"));
            }
        }
        if (json.has("m_female_slots_left")) {
            if (json.isNull("m_female_slots_left")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_female_slots_left' to null.");
            } else {
                objProxy.realmSet$m_female_slots_left((int) json.getInt("m_female_slots_left"));
            }
        }
        if (json.has("m_age_range")) {
            if (json.isNull("m_age_range")) {
                objProxy.realmSet$m_age_range(null);
            } else {
                objProxy.realmSet$m_age_range((String) json.getString("m_age_range"));
            }
        }
        if (json.has("m_currency")) {
            if (json.isNull("m_currency")) {
                objProxy.realmSet$m_currency(null);
            } else {
                objProxy.realmSet$m_currency((String) json.getString("m_currency"));
            }
        }
        // m_price is read with getString, so a JSON number such as 12.5 is stored as its string
        // form rather than rejected.
        if (json.has("m_price")) {
            if (json.isNull("m_price")) {
                objProxy.realmSet$m_price(null);
            } else {
                objProxy.realmSet$m_price((String) json.getString("m_price"));
            }
        }
        if (json.has("m_comedian_id")) {
            if (json.isNull("m_comedian_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_comedian_id' to null.");
            } else {
                objProxy.realmSet$m_comedian_id((int) json.getInt("m_comedian_id"));
            }
        }
        if (json.has("m_venue_id")) {
            if (json.isNull("m_venue_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_venue_id' to null.");
            } else {
                objProxy.realmSet$m_venue_id((int) json.getInt("m_venue_id"));
            }
        }
        if (json.has("m_short_description")) {
            if (json.isNull("m_short_description")) {
                objProxy.realmSet$m_short_description(null);
            } else {
                objProxy.realmSet$m_short_description((String) json.getString("m_short_description"));
            }
        }
        if (json.has("m_long_description")) {
            if (json.isNull("m_long_description")) {
                objProxy.realmSet$m_long_description(null);
            } else {
                objProxy.realmSet$m_long_description((String) json.getString("m_long_description"));
            }
        }
        if (json.has("m_current_round")) {
            if (json.isNull("m_current_round")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_current_round' to null.");
            } else {
                objProxy.realmSet$m_current_round((int) json.getInt("m_current_round"));
            }
        }
        if (json.has("m_checked_in")) {
            if (json.isNull("m_checked_in")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_checked_in' to null.");
            } else {
                objProxy.realmSet$m_checked_in((boolean) json.getBoolean("m_checked_in"));
            }
        }
        if (json.has("m_has_started")) {
            if (json.isNull("m_has_started")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_has_started' to null.");
            } else {
                objProxy.realmSet$m_has_started((boolean) json.getBoolean("m_has_started"));
            }
        }
        if (json.has("m_is_attending")) {
            if (json.isNull("m_is_attending")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_attending' to null.");
            } else {
                objProxy.realmSet$m_is_attending((boolean) json.getBoolean("m_is_attending"));
            }
        }
        if (json.has("m_is_paid")) {
            if (json.isNull("m_is_paid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_paid' to null.");
            } else {
                objProxy.realmSet$m_is_paid((boolean) json.getBoolean("m_is_paid"));
            }
        }
        // Returns the managed proxy, either the existing row or the one created above.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain RLMEvent and only then copies it into the
     * Realm, so nothing is written until the whole object has been read and m_id has been seen.
     * Unlike the JSONObject path, this never updates an existing row; copyToRealm is used.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RLMEvent createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not a proxy: the realmSet$ calls below fill its own fields, and
        // the Realm is not touched until copyToRealm.
        RLMEvent obj = new RLMEvent();
        final RLMEventRealmProxyInterface objProxy = (RLMEventRealmProxyInterface) obj;
        // Becomes true once an m_id name is read; checked after the object ends so a missing key
        // is reported even when every other field is present.
        boolean hasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("m_id")) {
                // The null token is consumed before throwing so the reader is not left positioned
                // on the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
                } else {
                    objProxy.realmSet$m_id((int) reader.nextInt());
                }
                hasPrimaryKey = true;
            } else if (name.equals("m_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_name(null);
                } else {
                    objProxy.realmSet$m_name((String) reader.nextString());
                }
            } else if (name.equals("m_date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Negative numeric timestamps are read but not stored, so for -5 the date
                    // keeps whatever value the plain object already had.
                    if (timestamp > -1) {
                        objProxy.realmSet$m_date(new Date(timestamp));
                    }
                } else {
                    // Any token that is neither null nor a number is read as a string and handed
                    // to JsonUtils.stringToDate.
                    objProxy.realmSet$m_date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("m_gender_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_gender_type(null);
                } else {
                    objProxy.realmSet$m_gender_type((String) reader.nextString());
                }
            } else if (name.equals("m_image")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_image(null);
                } else {
                    objProxy.realmSet$m_image((String) reader.nextString());
                }
            } else if (name.equals("m_male_slots_left")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_male_slots_left' to null.");
                } else {
                    objProxy.realmSet$m_male_slots_left((int) reader.nextInt());
                }
            } else if (name.equals("m_female_slots_left")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_female_slots_left' to null.");
                } else {
                    objProxy.realmSet$m_female_slots_left((int) reader.nextInt());
                }
            } else if (name.equals("m_age_range")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_age_range(null);
                } else {
                    objProxy.realmSet$m_age_range((String) reader.nextString());
                }
            } else if (name.equals("m_currency")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_currency(null);
                } else {
                    objProxy.realmSet$m_currency((String) reader.nextString());
                }
            } else if (name.equals("m_price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_price(null);
                } else {
                    objProxy.realmSet$m_price((String) reader.nextString());
                }
            } else if (name.equals("m_comedian_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_comedian_id' to null.");
                } else {
                    objProxy.realmSet$m_comedian_id((int) reader.nextInt());
                }
            } else if (name.equals("m_venue_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_venue_id' to null.");
                } else {
                    objProxy.realmSet$m_venue_id((int) reader.nextInt());
                }
            } else if (name.equals("m_short_description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_short_description(null);
                } else {
                    objProxy.realmSet$m_short_description((String) reader.nextString());
                }
            } else if (name.equals("m_long_description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$m_long_description(null);
                } else {
                    objProxy.realmSet$m_long_description((String) reader.nextString());
                }
            } else if (name.equals("m_current_round")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_current_round' to null.");
                } else {
                    objProxy.realmSet$m_current_round((int) reader.nextInt());
                }
            } else if (name.equals("m_checked_in")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_checked_in' to null.");
                } else {
                    objProxy.realmSet$m_checked_in((boolean) reader.nextBoolean());
                }
            } else if (name.equals("m_has_started")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_has_started' to null.");
                } else {
                    objProxy.realmSet$m_has_started((boolean) reader.nextBoolean());
                }
            } else if (name.equals("m_is_attending")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_attending' to null.");
                } else {
                    objProxy.realmSet$m_is_attending((boolean) reader.nextBoolean());
                }
            } else if (name.equals("m_is_paid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_paid' to null.");
                } else {
                    objProxy.realmSet$m_is_paid((boolean) reader.nextBoolean());
                }
            } else {
                // Unknown names have their value skipped, including nested objects or arrays, so
                // extra JSON properties do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject so the reader has consumed the whole object even when the call
        // fails.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
        }
        // copyToRealm does the actual write of the fully populated plain object.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for the given one: the same object if it already belongs to a Realm
     * at this path, a cached copy if one was made earlier in this operation, otherwise the
     * existing row updated in place or a new row. The cache maps source objects to their managed
     * counterparts so that repeated references map to one row.
     */
    public static RLMEvent copyOrUpdate(Realm realm, RLMEvent object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only objects already attached to some Realm take this branch; plain instances fall
        // through to the cache lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // An object bound to a Realm opened on another thread is rejected rather than copied.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object already lives here, so it is returned unchanged with
            // no copy or update.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // A hit means this source object was already copied during the current operation, so the
        // earlier result is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RLMEvent) cachedRealmObject;
        } else {
            RLMEvent realmObject = null;
            boolean canUpdate = update;
            // With update true, the existing row with the same m_id is looked up; if none matches,
            // canUpdate is reset and a fresh copy is made instead.
            if (canUpdate) {
                Table table = realm.getTable(RLMEvent.class);
                RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
                long pkColumnIndex = columnInfo.m_idIndex;
                long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
                if (rowIndex != Table.NO_MATCH) {
                    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                    try {
                        // The proxy is built with acceptDefaultValue false so initial values do
                        // not overwrite the existing row before update() copies the new values in.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMEvent.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.RLMEventRealmProxy();
                        // Cached before update() runs, so later references to the same source
                        // object resolve to this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row with that key exists, so the new-row path below is taken even though
                    // update was requested.
                    canUpdate = false;
                }
            }

            // update() overwrites every non-key column from the source; copy() creates a new row
            // keyed by m_id.
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's m_id and copies each other property into it. The key
     * is handed to createObjectInternal because realmSet$m_id on a managed proxy only throws, so
     * the copies below skip m_id.
     */
    public static RLMEvent copy(Realm realm, RLMEvent newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RLMEvent) cachedRealmObject;
        } else {
            // default values are not accepted for the new managed object.
            RLMEvent realmObject = realm.createObjectInternal(RLMEvent.class, ((RLMEventRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
            // The cache entry is made before the field copies, so any nested lookup of the same
            // source object during the copy finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RLMEventRealmProxyInterface realmObjectSource = (RLMEventRealmProxyInterface) newObject;
            RLMEventRealmProxyInterface realmObjectCopy = (RLMEventRealmProxyInterface) realmObject;
            // Each value is read from the source and written through the managed setter, so nulls
            // in nullable columns become setNull and required columns always get a value.
            realmObjectCopy.realmSet$m_name(realmObjectSource.realmGet$m_name());
            realmObjectCopy.realmSet$m_date(realmObjectSource.realmGet$m_date());
            realmObjectCopy.realmSet$m_gender_type(realmObjectSource.realmGet$m_gender_type());
            realmObjectCopy.realmSet$m_image(realmObjectSource.realmGet$m_image());
            realmObjectCopy.realmSet$m_male_slots_left(realmObjectSource.realmGet$m_male_slots_left());
            realmObjectCopy.realmSet$m_female_slots_left(realmObjectSource.realmGet$m_female_slots_left());
            realmObjectCopy.realmSet$m_age_range(realmObjectSource.realmGet$m_age_range());
            realmObjectCopy.realmSet$m_currency(realmObjectSource.realmGet$m_currency());
            realmObjectCopy.realmSet$m_price(realmObjectSource.realmGet$m_price());
            realmObjectCopy.realmSet$m_comedian_id(realmObjectSource.realmGet$m_comedian_id());
            realmObjectCopy.realmSet$m_venue_id(realmObjectSource.realmGet$m_venue_id());
            realmObjectCopy.realmSet$m_short_description(realmObjectSource.realmGet$m_short_description());
            realmObjectCopy.realmSet$m_long_description(realmObjectSource.realmGet$m_long_description());
            realmObjectCopy.realmSet$m_current_round(realmObjectSource.realmGet$m_current_round());
            realmObjectCopy.realmSet$m_checked_in(realmObjectSource.realmGet$m_checked_in());
            realmObjectCopy.realmSet$m_has_started(realmObjectSource.realmGet$m_has_started());
            realmObjectCopy.realmSet$m_is_attending(realmObjectSource.realmGet$m_is_attending());
            realmObjectCopy.realmSet$m_is_paid(realmObjectSource.realmGet$m_is_paid());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table with native calls and returns its row index,
     * without building a managed proxy. An object already managed by a Realm at this path is
     * returned as its current row. A key already present makes throwDuplicatePrimaryKeyException
     * throw.
     */
    public static long insert(Realm realm, RLMEvent object, Map<RealmModel,Long> cache) {
        // The path comparison decides whether the object is already stored here; if so its
        // existing row index is returned and nothing is written.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMEvent.class);
        // The native pointer and column indexes are read once and reused for every write below.
        long tableNativePtr = table.getNativePtr();
        RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMEventRealmProxyInterface object_java_util_Integer = (RLMEventRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object_java_util_Integer.realmGet$m_id();
        if (primaryKeyValue != null) {
            // Searches the key column for the object's m_id to detect a duplicate before any row
            // is created.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
        }
        // No match creates a row already holding the key; a match goes to
        // throwDuplicatePrimaryKeyException with the offending key.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records source object to row index so callers can resolve later references to the same
        // instance.
        cache.put(object, rowIndex);
        // Null Strings and Dates are skipped rather than written, so those cells keep whatever the
        // new row was created with.
        String realmGet$m_name = ((RLMEventRealmProxyInterface)object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        }
        java.util.Date realmGet$m_date = ((RLMEventRealmProxyInterface)object).realmGet$m_date();
        if (realmGet$m_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dateIndex, rowIndex, realmGet$m_date.getTime(), false);
        }
        String realmGet$m_gender_type = ((RLMEventRealmProxyInterface)object).realmGet$m_gender_type();
        if (realmGet$m_gender_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, realmGet$m_gender_type, false);
        }
        String realmGet$m_image = ((RLMEventRealmProxyInterface)object).realmGet$m_image();
        if (realmGet$m_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_imageIndex, rowIndex, realmGet$m_image, false);
        }
        // Required int and boolean columns are written unconditionally, since primitives cannot be
        // null.
        Table.nativeSetLong(tableNativePtr, columnInfo.m_male_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_male_slots_left(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_female_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_female_slots_left(), false);
        String realmGet$m_age_range = ((RLMEventRealmProxyInterface)object).realmGet$m_age_range();
        if (realmGet$m_age_range != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, realmGet$m_age_range, false);
        }
        String realmGet$m_currency = ((RLMEventRealmProxyInterface)object).realmGet$m_currency();
        if (realmGet$m_currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, realmGet$m_currency, false);
        }
        String realmGet$m_price = ((RLMEventRealmProxyInterface)object).realmGet$m_price();
        if (realmGet$m_price != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_priceIndex, rowIndex, realmGet$m_price, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_comedian_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_comedian_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_venue_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_venue_id(), false);
        String realmGet$m_short_description = ((RLMEventRealmProxyInterface)object).realmGet$m_short_description();
        if (realmGet$m_short_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, realmGet$m_short_description, false);
        }
        String realmGet$m_long_description = ((RLMEventRealmProxyInterface)object).realmGet$m_long_description();
        if (realmGet$m_long_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, realmGet$m_long_description, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_current_roundIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_current_round(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_checked_inIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_checked_in(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_has_startedIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_has_started(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_attendingIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_attending(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_paidIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_paid(), false);
        // Returns the index of the row just created.
        return rowIndex;
    }

    /**
     * Bulk version of insert: same per-object steps, but the table, pointer and column info are
     * resolved once for the whole iterator. Objects already in the cache are skipped, so a
     * repeated instance is written only once, and a duplicate key still throws, stopping the loop
     * partway.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMEvent.class);
        long tableNativePtr = table.getNativePtr();
        RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMEvent object = null;
        while (objects.hasNext()) {
            object = (RLMEvent) objects.next();
            // Objects handled earlier, in this loop or by an earlier caller sharing the map, are
            // skipped.
            if(!cache.containsKey(object)) {
                // An object already stored in this Realm is only recorded in the cache with its
                // current row index.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.NO_MATCH;
                    Object primaryKeyValue = ((RLMEventRealmProxyInterface) object).realmGet$m_id();
                    if (primaryKeyValue != null) {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
                    }
                    if (rowIndex == Table.NO_MATCH) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
                    } else {
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    // Cached before the field writes, as in single insert.
                    cache.put(object, rowIndex);
                    String realmGet$m_name = ((RLMEventRealmProxyInterface)object).realmGet$m_name();
                    if (realmGet$m_name != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                    }
                    java.util.Date realmGet$m_date = ((RLMEventRealmProxyInterface)object).realmGet$m_date();
                    if (realmGet$m_date != null) {
                        Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dateIndex, rowIndex, realmGet$m_date.getTime(), false);
                    }
                    String realmGet$m_gender_type = ((RLMEventRealmProxyInterface)object).realmGet$m_gender_type();
                    if (realmGet$m_gender_type != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, realmGet$m_gender_type, false);
                    }
                    String realmGet$m_image = ((RLMEventRealmProxyInterface)object).realmGet$m_image();
                    if (realmGet$m_image != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_imageIndex, rowIndex, realmGet$m_image, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_male_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_male_slots_left(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_female_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_female_slots_left(), false);
                    String realmGet$m_age_range = ((RLMEventRealmProxyInterface)object).realmGet$m_age_range();
                    if (realmGet$m_age_range != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, realmGet$m_age_range, false);
                    }
                    String realmGet$m_currency = ((RLMEventRealmProxyInterface)object).realmGet$m_currency();
                    if (realmGet$m_currency != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, realmGet$m_currency, false);
                    }
                    String realmGet$m_price = ((RLMEventRealmProxyInterface)object).realmGet$m_price();
                    if (realmGet$m_price != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_priceIndex, rowIndex, realmGet$m_price, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_comedian_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_comedian_id(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_venue_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_venue_id(), false);
                    String realmGet$m_short_description = ((RLMEventRealmProxyInterface)object).realmGet$m_short_description();
                    if (realmGet$m_short_description != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, realmGet$m_short_description, false);
                    }
                    String realmGet$m_long_description = ((RLMEventRealmProxyInterface)object).realmGet$m_long_description();
                    if (realmGet$m_long_description != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, realmGet$m_long_description, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_current_roundIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_current_round(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_checked_inIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_checked_in(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_has_startedIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_has_started(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_attendingIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_attending(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_paidIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_paid(), false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same m_id is reused instead of raising a duplicate
     * error, and null Strings and Dates are written as nulls. For example, if row 7 has m_name "A"
     * and the object has m_name null, the cell is cleared rather than left as "A".
     */
    public static long insertOrUpdate(Realm realm, RLMEvent object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RLMEvent.class);
        long tableNativePtr = table.getNativePtr();
        RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMEventRealmProxyInterface object_java_util_Integer = (RLMEventRealmProxyInterface) object;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = object_java_util_Integer.realmGet$m_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
        }
        // No else branch: a matching row is simply overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        String realmGet$m_name = ((RLMEventRealmProxyInterface)object).realmGet$m_name();
        if (realmGet$m_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
        }
        java.util.Date realmGet$m_date = ((RLMEventRealmProxyInterface)object).realmGet$m_date();
        if (realmGet$m_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dateIndex, rowIndex, realmGet$m_date.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_dateIndex, rowIndex, false);
        }
        String realmGet$m_gender_type = ((RLMEventRealmProxyInterface)object).realmGet$m_gender_type();
        if (realmGet$m_gender_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, realmGet$m_gender_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, false);
        }
        String realmGet$m_image = ((RLMEventRealmProxyInterface)object).realmGet$m_image();
        if (realmGet$m_image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_imageIndex, rowIndex, realmGet$m_image, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_imageIndex, rowIndex, false);
        }
        // Required columns are always overwritten with the object's values.
        Table.nativeSetLong(tableNativePtr, columnInfo.m_male_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_male_slots_left(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_female_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_female_slots_left(), false);
        String realmGet$m_age_range = ((RLMEventRealmProxyInterface)object).realmGet$m_age_range();
        if (realmGet$m_age_range != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, realmGet$m_age_range, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, false);
        }
        String realmGet$m_currency = ((RLMEventRealmProxyInterface)object).realmGet$m_currency();
        if (realmGet$m_currency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, realmGet$m_currency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, false);
        }
        String realmGet$m_price = ((RLMEventRealmProxyInterface)object).realmGet$m_price();
        if (realmGet$m_price != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_priceIndex, rowIndex, realmGet$m_price, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_priceIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_comedian_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_comedian_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_venue_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_venue_id(), false);
        String realmGet$m_short_description = ((RLMEventRealmProxyInterface)object).realmGet$m_short_description();
        if (realmGet$m_short_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, realmGet$m_short_description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, false);
        }
        String realmGet$m_long_description = ((RLMEventRealmProxyInterface)object).realmGet$m_long_description();
        if (realmGet$m_long_description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, realmGet$m_long_description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_current_roundIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_current_round(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_checked_inIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_checked_in(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_has_startedIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_has_started(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_attendingIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_attending(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_paidIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_paid(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: each uncached object updates its matching row or creates one,
     * and null Strings and Dates are written as nulls. Table, native pointer and column info are
     * resolved once before the loop.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RLMEvent.class);
        long tableNativePtr = table.getNativePtr();
        RLMEventColumnInfo columnInfo = (RLMEventColumnInfo) realm.getSchema().getColumnInfo(RLMEvent.class);
        long pkColumnIndex = columnInfo.m_idIndex;
        RLMEvent object = null;
        while (objects.hasNext()) {
            object = (RLMEvent) objects.next();
            // Skipping cached objects keeps a repeated instance from being written twice in the
            // same call.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = Table.NO_MATCH;
                    Object primaryKeyValue = ((RLMEventRealmProxyInterface) object).realmGet$m_id();
                    if (primaryKeyValue != null) {
                        rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
                    }
                    // Creates a row only when the key is new; otherwise the matched row is
                    // rewritten in place.
                    if (rowIndex == Table.NO_MATCH) {
                        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRealmProxyInterface) object).realmGet$m_id());
                    }
                    cache.put(object, rowIndex);
                    String realmGet$m_name = ((RLMEventRealmProxyInterface)object).realmGet$m_name();
                    if (realmGet$m_name != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_nameIndex, rowIndex, realmGet$m_name, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_nameIndex, rowIndex, false);
                    }
                    java.util.Date realmGet$m_date = ((RLMEventRealmProxyInterface)object).realmGet$m_date();
                    if (realmGet$m_date != null) {
                        Table.nativeSetTimestamp(tableNativePtr, columnInfo.m_dateIndex, rowIndex, realmGet$m_date.getTime(), false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_dateIndex, rowIndex, false);
                    }
                    String realmGet$m_gender_type = ((RLMEventRealmProxyInterface)object).realmGet$m_gender_type();
                    if (realmGet$m_gender_type != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, realmGet$m_gender_type, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_gender_typeIndex, rowIndex, false);
                    }
                    String realmGet$m_image = ((RLMEventRealmProxyInterface)object).realmGet$m_image();
                    if (realmGet$m_image != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_imageIndex, rowIndex, realmGet$m_image, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_imageIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_male_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_male_slots_left(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_female_slots_leftIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_female_slots_left(), false);
                    String realmGet$m_age_range = ((RLMEventRealmProxyInterface)object).realmGet$m_age_range();
                    if (realmGet$m_age_range != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, realmGet$m_age_range, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_age_rangeIndex, rowIndex, false);
                    }
                    String realmGet$m_currency = ((RLMEventRealmProxyInterface)object).realmGet$m_currency();
                    if (realmGet$m_currency != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, realmGet$m_currency, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_currencyIndex, rowIndex, false);
                    }
                    String realmGet$m_price = ((RLMEventRealmProxyInterface)object).realmGet$m_price();
                    if (realmGet$m_price != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_priceIndex, rowIndex, realmGet$m_price, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_priceIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_comedian_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_comedian_id(), false);
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_venue_idIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_venue_id(), false);
                    String realmGet$m_short_description = ((RLMEventRealmProxyInterface)object).realmGet$m_short_description();
                    if (realmGet$m_short_description != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, realmGet$m_short_description, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_short_descriptionIndex, rowIndex, false);
                    }
                    String realmGet$m_long_description = ((RLMEventRealmProxyInterface)object).realmGet$m_long_description();
                    if (realmGet$m_long_description != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, realmGet$m_long_description, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.m_long_descriptionIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(tableNativePtr, columnInfo.m_current_roundIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_current_round(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_checked_inIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_checked_in(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_has_startedIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_has_started(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_attendingIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_attending(), false);
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_paidIndex, rowIndex, ((RLMEventRealmProxyInterface)object).realmGet$m_is_paid(), false);
                }
            }
        }
    }

    /**
     * Builds a plain RLMEvent holding the values of a managed one, up to maxDepth levels. The
     * cache records, per source object, its copy and the lowest depth it was reached at. For
     * example, with maxDepth 1 a call at depth 2 returns null; an object first copied at depth 3
     * and met again at depth 1 is filled again with its cache depth lowered to 1, while meeting it
     * again at depth 2 returns the cached copy.
     */
    public static RLMEvent createDetachedCopy(RLMEvent realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit or for null input there is nothing to copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RLMEvent unmanagedObject;
        // First encounter: a fresh plain object is cached before the copy so later references to
        // the same source reuse it.
        if (cachedObject == null) {
            unmanagedObject = new RLMEvent();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RLMEvent)cachedObject.object;
            }
            // Reached at a shallower depth than before, so the same cached instance is refilled
            // and its recorded depth lowered.
            unmanagedObject = (RLMEvent)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        RLMEventRealmProxyInterface unmanagedCopy = (RLMEventRealmProxyInterface) unmanagedObject;
        RLMEventRealmProxyInterface realmSource = (RLMEventRealmProxyInterface) realmObject;
        // m_id is copied here because the target is a plain object, not a managed proxy whose key
        // setter would throw.
        unmanagedCopy.realmSet$m_id(realmSource.realmGet$m_id());
        unmanagedCopy.realmSet$m_name(realmSource.realmGet$m_name());
        unmanagedCopy.realmSet$m_date(realmSource.realmGet$m_date());
        unmanagedCopy.realmSet$m_gender_type(realmSource.realmGet$m_gender_type());
        unmanagedCopy.realmSet$m_image(realmSource.realmGet$m_image());
        unmanagedCopy.realmSet$m_male_slots_left(realmSource.realmGet$m_male_slots_left());
        unmanagedCopy.realmSet$m_female_slots_left(realmSource.realmGet$m_female_slots_left());
        unmanagedCopy.realmSet$m_age_range(realmSource.realmGet$m_age_range());
        unmanagedCopy.realmSet$m_currency(realmSource.realmGet$m_currency());
        unmanagedCopy.realmSet$m_price(realmSource.realmGet$m_price());
        unmanagedCopy.realmSet$m_comedian_id(realmSource.realmGet$m_comedian_id());
        unmanagedCopy.realmSet$m_venue_id(realmSource.realmGet$m_venue_id());
        unmanagedCopy.realmSet$m_short_description(realmSource.realmGet$m_short_description());
        unmanagedCopy.realmSet$m_long_description(realmSource.realmGet$m_long_description());
        unmanagedCopy.realmSet$m_current_round(realmSource.realmGet$m_current_round());
        unmanagedCopy.realmSet$m_checked_in(realmSource.realmGet$m_checked_in());
        unmanagedCopy.realmSet$m_has_started(realmSource.realmGet$m_has_started());
        unmanagedCopy.realmSet$m_is_attending(realmSource.realmGet$m_is_attending());
        unmanagedCopy.realmSet$m_is_paid(realmSource.realmGet$m_is_paid());
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key property of the managed realmObject with newObject's values and
     * returns realmObject. m_id is left alone because both already share the key found by
     * copyOrUpdate.
     */
    static RLMEvent update(Realm realm, RLMEvent realmObject, RLMEvent newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RLMEventRealmProxyInterface realmObjectTarget = (RLMEventRealmProxyInterface) realmObject;
        RLMEventRealmProxyInterface realmObjectSource = (RLMEventRealmProxyInterface) newObject;
        // Each value goes through the managed setter, so a null String or Date in newObject clears
        // the stored cell.
        realmObjectTarget.realmSet$m_name(realmObjectSource.realmGet$m_name());
        realmObjectTarget.realmSet$m_date(realmObjectSource.realmGet$m_date());
        realmObjectTarget.realmSet$m_gender_type(realmObjectSource.realmGet$m_gender_type());
        realmObjectTarget.realmSet$m_image(realmObjectSource.realmGet$m_image());
        realmObjectTarget.realmSet$m_male_slots_left(realmObjectSource.realmGet$m_male_slots_left());
        realmObjectTarget.realmSet$m_female_slots_left(realmObjectSource.realmGet$m_female_slots_left());
        realmObjectTarget.realmSet$m_age_range(realmObjectSource.realmGet$m_age_range());
        realmObjectTarget.realmSet$m_currency(realmObjectSource.realmGet$m_currency());
        realmObjectTarget.realmSet$m_price(realmObjectSource.realmGet$m_price());
        realmObjectTarget.realmSet$m_comedian_id(realmObjectSource.realmGet$m_comedian_id());
        realmObjectTarget.realmSet$m_venue_id(realmObjectSource.realmGet$m_venue_id());
        realmObjectTarget.realmSet$m_short_description(realmObjectSource.realmGet$m_short_description());
        realmObjectTarget.realmSet$m_long_description(realmObjectSource.realmGet$m_long_description());
        realmObjectTarget.realmSet$m_current_round(realmObjectSource.realmGet$m_current_round());
        realmObjectTarget.realmSet$m_checked_in(realmObjectSource.realmGet$m_checked_in());
        realmObjectTarget.realmSet$m_has_started(realmObjectSource.realmGet$m_has_started());
        realmObjectTarget.realmSet$m_is_attending(realmObjectSource.realmGet$m_is_attending());
        realmObjectTarget.realmSet$m_is_paid(realmObjectSource.realmGet$m_is_paid());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the proxy is no longer valid; otherwise lists every property
     * in schema order, printing "null" for null Strings and Dates. For example: RLMEvent =
     * proxy[{m_id:7},{m_name:null},...,{m_is_paid:false}].
     */
    @Override
    public String toString() {
        // Checked first because the getters below would fail on an invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RLMEvent = proxy[");
        stringBuilder.append("{m_id:");
        stringBuilder.append(realmGet$m_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_name:");
        stringBuilder.append(realmGet$m_name() != null ? realmGet$m_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_date:");
        stringBuilder.append(realmGet$m_date() != null ? realmGet$m_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_gender_type:");
        stringBuilder.append(realmGet$m_gender_type() != null ? realmGet$m_gender_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_image:");
        stringBuilder.append(realmGet$m_image() != null ? realmGet$m_image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_male_slots_left:");
        stringBuilder.append(realmGet$m_male_slots_left());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_female_slots_left:");
        stringBuilder.append(realmGet$m_female_slots_left());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_age_range:");
        stringBuilder.append(realmGet$m_age_range() != null ? realmGet$m_age_range() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_currency:");
        stringBuilder.append(realmGet$m_currency() != null ? realmGet$m_currency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_price:");
        stringBuilder.append(realmGet$m_price() != null ? realmGet$m_price() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_comedian_id:");
        stringBuilder.append(realmGet$m_comedian_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_venue_id:");
        stringBuilder.append(realmGet$m_venue_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_short_description:");
        stringBuilder.append(realmGet$m_short_description() != null ? realmGet$m_short_description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_long_description:");
        stringBuilder.append(realmGet$m_long_description() != null ? realmGet$m_long_description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_current_round:");
        stringBuilder.append(realmGet$m_current_round());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_checked_in:");
        stringBuilder.append(realmGet$m_checked_in());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_has_started:");
        stringBuilder.append(realmGet$m_has_started());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_is_attending:");
        stringBuilder.append(realmGet$m_is_attending());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{m_is_paid:");
        stringBuilder.append(realmGet$m_is_paid());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the shared proxy state used by the static methods to tell whether an object is
     * managed and by which Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies get equal hashes. Values of the fields play no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XOR of its high and low halves: rowIndex 5 gives 5,
        // and rowIndex 4294967299 (2^32 + 3) gives 3 ^ 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row of the same table in a Realm at the
     * same path, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain RLMEvent with identical values is never equal to
        // a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        RLMEventRealmProxy aRLMEvent = (RLMEventRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRLMEvent.proxyState.getRealm$realm().getPath();
        // Paths are compared with null treated as a value of its own: two null paths match, one
        // null and one non-null do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRLMEvent.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last check: the row index within the table.
        if (proxyState.getRow$realm().getIndex() != aRLMEvent.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
