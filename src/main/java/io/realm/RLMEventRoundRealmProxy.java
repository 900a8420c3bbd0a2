/*
 * Binds the RLMEventRound model to a Realm table row: a managed instance forwards every field read
 * and write to its row through column indices cached in a ColumnInfo. Static helpers build managed
 * rows from a JSON object, a JSON stream or an unmanaged instance, keyed by the integer m_id; in
 * update mode they first look for a row with that key and overwrite its columns. The bulk insert
 * paths bypass proxies and write straight into the native table, while createDetachedCopy reads a
 * managed row back into a plain object. A proxy is bound to its realm, row and column info through
 * a thread-local object context, so every path that constructs one sets that context first and
 * clears it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.brarovia.comedy_speed_dating.common.model.RLMEventRound;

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

public class RLMEventRoundRealmProxy extends RLMEventRound
    implements RealmObjectProxy, RLMEventRoundRealmProxyInterface {

  /**
   * Holds the table column index of each of the twelve persisted fields, resolved from the schema
   * of the opened Realm, so accessors do not look columns up by name on every call.
   */
  static final class RLMEventRoundColumnInfo extends ColumnInfo {
    /**
     * Each index is filled once by addColumnDetails in the schema constructor, or copied from
     * another instance; the accessors and the native insert helpers read these values.
     */
    long m_idIndex;
    long m_event_idIndex;
    long m_roundIndex;
    long m_subject_idIndex;
    long m_subjectIndex;
    long m_first_user_idIndex;
    long m_second_user_idIndex;
    long m_stateIndex;
    long m_tableIndex;
    long m_is_fakeIndex;
    long m_is_first_user_result_sentIndex;
    long m_is_second_user_result_sentIndex;

    /**
     * Resolves every column index from the live schema when the Realm opens, so the indices match
     * the actual file layout rather than the field order in this class.
     */
    RLMEventRoundColumnInfo(OsSchemaInfo schemaInfo) {
      // Twelve is the number of columns registered below, one per entry in FIELD_NAMES.
      super(12);
      // The schema lookup uses "RLMEventRound", the same name passed to the schema builder and
      // returned by getSimpleClassName; if the three names differ, the lookup does not find this
      // class.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RLMEventRound");
      this.m_idIndex = addColumnDetails("m_id", objectSchemaInfo);
      this.m_event_idIndex = addColumnDetails("m_event_id", objectSchemaInfo);
      this.m_roundIndex = addColumnDetails("m_round", objectSchemaInfo);
      this.m_subject_idIndex = addColumnDetails("m_subject_id", objectSchemaInfo);
      this.m_subjectIndex = addColumnDetails("m_subject", objectSchemaInfo);
      this.m_first_user_idIndex = addColumnDetails("m_first_user_id", objectSchemaInfo);
      this.m_second_user_idIndex = addColumnDetails("m_second_user_id", objectSchemaInfo);
      this.m_stateIndex = addColumnDetails("m_state", objectSchemaInfo);
      this.m_tableIndex = addColumnDetails("m_table", objectSchemaInfo);
      this.m_is_fakeIndex = addColumnDetails("m_is_fake", objectSchemaInfo);
      this.m_is_first_user_result_sentIndex =
          addColumnDetails("m_is_first_user_result_sent", objectSchemaInfo);
      this.m_is_second_user_result_sentIndex =
          addColumnDetails("m_is_second_user_result_sent", objectSchemaInfo);
    }

    /**
     * Copy constructor used by copy(boolean); the base class records the mutability flag, and the
     * indices are then copied field by field.
     */
    RLMEventRoundColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new RLMEventRoundColumnInfo(this, mutable);
    }

    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final RLMEventRoundColumnInfo src = (RLMEventRoundColumnInfo) rawSrc;
      final RLMEventRoundColumnInfo dst = (RLMEventRoundColumnInfo) rawDst;
      dst.m_idIndex = src.m_idIndex;
      dst.m_event_idIndex = src.m_event_idIndex;
      dst.m_roundIndex = src.m_roundIndex;
      dst.m_subject_idIndex = src.m_subject_idIndex;
      dst.m_subjectIndex = src.m_subjectIndex;
      dst.m_first_user_idIndex = src.m_first_user_idIndex;
      dst.m_second_user_idIndex = src.m_second_user_idIndex;
      dst.m_stateIndex = src.m_stateIndex;
      dst.m_tableIndex = src.m_tableIndex;
      dst.m_is_fakeIndex = src.m_is_fakeIndex;
      dst.m_is_first_user_result_sentIndex = src.m_is_first_user_result_sentIndex;
      dst.m_is_second_user_result_sentIndex = src.m_is_second_user_result_sentIndex;
    }
  }

  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands out this same instance
   * instead of rebuilding the schema.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Column indices for the row this proxy is bound to, taken from the object context in
   * realm$injectObjectContext.
   */
  private RLMEventRoundColumnInfo columnInfo;
  /**
   * Holds the realm, row and construction flags; it stays null until realm$injectObjectContext
   * runs, and every accessor dereferences it.
   */
  private ProxyState<RLMEventRound> proxyState;
  /**
   * Persisted field names in the same order as the schema builder and the ColumnInfo constructor.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<>();
    fieldNames.add("m_id");
    fieldNames.add("m_event_id");
    fieldNames.add("m_round");
    fieldNames.add("m_subject_id");
    fieldNames.add("m_subject");
    fieldNames.add("m_first_user_id");
    fieldNames.add("m_second_user_id");
    fieldNames.add("m_state");
    fieldNames.add("m_table");
    fieldNames.add("m_is_fake");
    fieldNames.add("m_is_first_user_result_sent");
    fieldNames.add("m_is_second_user_result_sent");
    // Wrapped read-only so a caller of getFieldNames cannot change the shared list.
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * Relies on proxyState already being set by realm$injectObjectContext from the context that the
   * callers in this class set up; marking construction finished makes later setter calls write
   * directly to the row.
   */
  RLMEventRoundRealmProxy() {
    proxyState.setConstructionFinished();
  }

  /**
   * Binds this proxy to the realm, row, column info, default-value flag and excluded fields held
   * in the current thread's object context.
   */
  @SuppressWarnings("cast")
  public void realm$injectObjectContext() {
    // A proxy that already has its state keeps it, so repeated calls do not rebind it to another
    // row.
    if (this.proxyState != null) {
      return;
    }

    // The context is thread-local, so it must be filled on this thread just before the proxy is
    // built; createOrUpdateUsingJsonObject and copyOrUpdate do this with objectContext.set.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The context's column info must belong to RLMEventRound, or this cast throws
    // ClassCastException.
    this.columnInfo = (RLMEventRoundColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<RLMEventRound>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // While construction is unfinished, the flag copied here decides whether setter calls are
    // written to the row or dropped.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Integer columns are stored as 64-bit longs; the cast keeps only the low 32 bits, so a stored
   * 4294967301 reads back as 5.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_id() {
    // Checks that the owning Realm is still usable before the row is read; the same check guards
    // every accessor below.
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_idIndex);
  }

  /**
   * The primary key is fixed when the row is created, so this setter never writes.
   */
  public void realmSet$m_id(int value) {
    // Calls made during construction, such as field initializer defaults, are dropped so they
    // cannot clash with the key the row was created with.
    if (proxyState.isUnderConstruction()) {
      // default value of the primary key is always ignored.
      return;
    }

    // Primary key fields cannot be changed once the object exists.
    proxyState.getRealm$realm().checkIfValid();
    // After construction any attempt to set m_id throws, even when the value is unchanged.
    throw new RealmException(
        "Primary key field 'm_id' cannot be changed after object was created.");
  }

  /**
   * Same 64-bit to int narrowing as m_id.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_event_id() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_event_idIndex);
  }

  /**
   * Integer setters all follow this pattern: during construction, write only when the context
   * accepts defaults; afterwards, write directly after the validity check.
   */
  public void realmSet$m_event_id(int value) {
    if (proxyState.isUnderConstruction()) {
      // copy and the object-loading paths build proxies with acceptDefaultValue false, so values
      // assigned during construction are dropped here and the row keeps what the creation call
      // gave it.
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // This write goes through the table with the row index, and the trailing true marks it as a
      // default value.
      row.getTable().setLong(columnInfo.m_event_idIndex, row.getIndex(), value, true);
      return;
    }

    // After construction a normal validated write replaces the stored value; the int widens to
    // long without loss.
    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_event_idIndex, (long) value);
  }

  /**
   * Reads the round column, narrowed from long to int.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_round() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_roundIndex);
  }

  /**
   * Same construction-time and normal write paths as m_event_id, for the round column.
   */
  public void realmSet$m_round(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.m_roundIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_roundIndex, (long) value);
  }

  /**
   * Reads the subject id column, narrowed from long to int.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_subject_id() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_subject_idIndex);
  }

  /**
   * Same construction-time and normal write paths as m_event_id, for the subject id column.
   */
  public void realmSet$m_subject_id(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.m_subject_idIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_subject_idIndex, (long) value);
  }

  /**
   * The subject column is declared nullable in the schema, so this getter can return null.
   */
  @SuppressWarnings("cast")
  public String realmGet$m_subject() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_subjectIndex);
  }

  /**
   * Strings need a separate null branch because the row's string setter takes only non-null
   * values; null is stored as a column null instead.
   */
  public void realmSet$m_subject(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // A null default during construction is written as a column null, also marked as a default.
      if (value == null) {
        row.getTable().setNull(columnInfo.m_subjectIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(columnInfo.m_subjectIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // After construction, null clears the column and any other value, including an empty string,
    // is stored as given.
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.m_subjectIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.m_subjectIndex, value);
    }
  }

  /**
   * Reads the first user id column, narrowed from long to int.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_first_user_id() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_first_user_idIndex);
  }

  /**
   * Same construction-time and normal write paths as m_event_id, for the first user id column.
   */
  public void realmSet$m_first_user_id(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.m_first_user_idIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_first_user_idIndex, (long) value);
  }

  /**
   * Reads the second user id column, narrowed from long to int.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_second_user_id() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_second_user_idIndex);
  }

  /**
   * Same construction-time and normal write paths as m_event_id, for the second user id column.
   */
  public void realmSet$m_second_user_id(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.m_second_user_idIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_second_user_idIndex, (long) value);
  }

  /**
   * The state column is nullable like m_subject, so null is a possible result.
   */
  @SuppressWarnings("cast")
  public String realmGet$m_state() {
    proxyState.getRealm$realm().checkIfValid();
    return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.m_stateIndex);
  }

  /**
   * Mirrors realmSet$m_subject: null is stored as a column null and other strings are stored as
   * given.
   */
  public void realmSet$m_state(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.m_stateIndex, row.getIndex(), true);
      } else {
        row.getTable().setString(columnInfo.m_stateIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().setNull(columnInfo.m_stateIndex);
    } else {
      proxyState.getRow$realm().setString(columnInfo.m_stateIndex, value);
    }
  }

  /**
   * Reads the table column, narrowed from long to int.
   */
  @SuppressWarnings("cast")
  public int realmGet$m_table() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.m_tableIndex);
  }

  /**
   * Same construction-time and normal write paths as m_event_id, for the table column.
   */
  public void realmSet$m_table(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.m_tableIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setLong(columnInfo.m_tableIndex, (long) value);
  }

  /**
   * Boolean columns are required in the schema, so this read always has a true or false value to
   * return.
   */
  @SuppressWarnings("cast")
  public boolean realmGet$m_is_fake() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.m_is_fakeIndex);
  }

  /**
   * Same construction-time gating as the integer setters, using boolean writes.
   */
  public void realmSet$m_is_fake(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.m_is_fakeIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.m_is_fakeIndex, (boolean) value);
  }

  /**
   * Reads the first-user result flag from its boolean column.
   */
  @SuppressWarnings("cast")
  public boolean realmGet$m_is_first_user_result_sent() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.m_is_first_user_result_sentIndex);
  }

  /**
   * Same construction-time gating as m_is_fake, for the first-user result flag.
   */
  public void realmSet$m_is_first_user_result_sent(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.m_is_first_user_result_sentIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.m_is_first_user_result_sentIndex, (boolean) value);
  }

  /**
   * Reads the second-user result flag from its boolean column.
   */
  @SuppressWarnings("cast")
  public boolean realmGet$m_is_second_user_result_sent() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.m_is_second_user_result_sentIndex);
  }

  /**
   * Same construction-time gating as m_is_fake, for the second-user result flag.
   */
  public void realmSet$m_is_second_user_result_sent(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.m_is_second_user_result_sentIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    proxyState.getRow$realm().setBoolean(columnInfo.m_is_second_user_result_sentIndex, (boolean) value);
  }

  /**
   * Declares the schema this class expects: twelve persisted properties and no computed ones,
   * which must agree with the model fields and with FIELD_NAMES.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder =
        new OsObjectSchemaInfo.Builder("RLMEventRound", 12, 0);
    // The three flags are primary key, indexed and required; m_id is the only key, it is indexed,
    // and it cannot be null.
    builder.addPersistedProperty("m_id", RealmFieldType.INTEGER, true, true, true);
    builder.addPersistedProperty("m_event_id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("m_round", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("m_subject_id", RealmFieldType.INTEGER, false, false, true);
    // Required is false for the two string columns only, which is what lets their setters store
    // null; every integer and boolean column is required.
    builder.addPersistedProperty("m_subject", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("m_first_user_id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("m_second_user_id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("m_state", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("m_table", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("m_is_fake", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("m_is_first_user_result_sent", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("m_is_second_user_result_sent", RealmFieldType.BOOLEAN, false, false, true);
    return builder.build();
  }

  /**
   * Returns the instance built once at class load, not a new schema.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Called with the schema of the opened Realm; the result holds the column indices every accessor
   * relies on.
   */
  public static RLMEventRoundColumnInfo createColumnInfo(
      OsSchemaInfo schemaInfo) {
    return new RLMEventRoundColumnInfo(schemaInfo);
  }

  /**
   * This name is the table class name used in the schema builder and in the ColumnInfo lookup.
   */
  public static String getSimpleClassName() {
    return "RLMEventRound";
  }

  /**
   * Read-only list in schema order.
   */
  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  /**
   * Creates or updates one managed row from a JSONObject; keys that are missing leave their
   * columns unchanged, while explicit nulls are rejected for non-nullable fields.
   */
  @SuppressWarnings("cast")
  public static RLMEventRound createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // No field is excluded when a new object is created from JSON.
    final List<String> excludeFields = Collections.<String> emptyList();
    RLMEventRound obj = null;
    // In update mode the existing row with the same m_id is reused; without update, or when no row
    // matches, a new one is created below.
    if (update) {
      Table table = realm.getTable(RLMEventRound.class);
      RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
      long pkColumnIndex = columnInfo.m_idIndex;
      long rowIndex = Table.NO_MATCH;
      // A null m_id leaves rowIndex at NO_MATCH, so the lookup is skipped and the creation branch
      // below handles the null key.
      if (!json.isNull("m_id")) {
        // m_id is read as a long to match the 64-bit column storage.
        rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("m_id"));
      }
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // Binds the existing row into the thread-local context with acceptDefaultValue false, so
          // defaults set while the proxy is built do not overwrite stored columns.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMEventRound.class), false, Collections.<String> emptyList());
          obj = new io.realm.RLMEventRoundRealmProxy();
        } finally {
          // The context is cleared even when construction throws, so no later proxy on this thread
          // picks up this row.
          objectContext.clear();
        }
      }
    }
    // obj is still null when update is off or no row matched, so a new row is created with the
    // JSON key.
    if (obj == null) {
      if (json.has("m_id")) {
        if (json.isNull("m_id")) {
          // A present but null m_id passes null as the key to the creation call.
          obj = (io.realm.RLMEventRoundRealmProxy) realm.createObjectInternal(RLMEventRound.class, null, true, excludeFields);
        } else {
          obj = (io.realm.RLMEventRoundRealmProxy) realm.createObjectInternal(RLMEventRound.class, json.getInt("m_id"), true, excludeFields);
        }
      } else {
        // A JSON object with no m_id key at all cannot be placed and is rejected before any field
        // is read.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
      }
    }
    // Each field follows the same rule: absent key means no write, null on a non-nullable field
    // throws, otherwise the typed setter writes it; the row already exists at this point, so a
    // throw here leaves earlier writes in place.
    if (json.has("m_event_id")) {
      if (json.isNull("m_event_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_event_id' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_event_id((int) json.getInt("m_event_id"));
      }
    }
    if (json.has("m_round")) {
      if (json.isNull("m_round")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_round' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_round((int) json.getInt("m_round"));
      }
    }
    if (json.has("m_subject_id")) {
      if (json.isNull("m_subject_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_subject_id' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject_id((int) json.getInt("m_subject_id"));
      }
    }
    // m_subject is nullable, so a JSON null clears the column instead of throwing.
    if (json.has("m_subject")) {
      if (json.isNull("m_subject")) {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject(null);
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject((String) json.getString("m_subject"));
      }
    }
    if (json.has("m_first_user_id")) {
      if (json.isNull("m_first_user_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_first_user_id' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_first_user_id((int) json.getInt("m_first_user_id"));
      }
    }
    if (json.has("m_second_user_id")) {
      if (json.isNull("m_second_user_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_second_user_id' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_second_user_id((int) json.getInt("m_second_user_id"));
      }
    }
    // m_state is nullable like m_subject, so a JSON null is stored as a column null.
    if (json.has("m_state")) {
      if (json.isNull("m_state")) {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_state(null);
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_state((String) json.getString("m_state"));
      }
    }
    // A null m_table is rejected like the other required integer fields.
    if (json.has("m_table")) {
      if (json.isNull("m_table")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_table' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_table((int) json.getInt("m_table"));
      }
    }
    // Boolean fields are read with getBoolean and, being required, also reject JSON null.
    if (json.has("m_is_fake")) {
      if (json.isNull("m_is_fake")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_fake' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_fake((boolean) json.getBoolean("m_is_fake"));
      }
    }
    if (json.has("m_is_first_user_result_sent")) {
      if (json.isNull("m_is_first_user_result_sent")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_first_user_result_sent' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_first_user_result_sent((boolean) json.getBoolean("m_is_first_user_result_sent"));
      }
    }
    if (json.has("m_is_second_user_result_sent")) {
      if (json.isNull("m_is_second_user_result_sent")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_second_user_result_sent' to null.");
      } else {
        ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_second_user_result_sent((boolean) json.getBoolean("m_is_second_user_result_sent"));
      }
    }
    // Returns the managed proxy, whether found or newly created.
    return obj;
  }

  /**
   * Reads one JSON object from a stream into an unmanaged RLMEventRound, in whatever key order the
   * stream uses, and then copies it into the Realm.
   */
  @SuppressWarnings("cast")
  @TargetApi(11)
  public static RLMEventRound createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // Set when an m_id key is read, because the primary key can only be checked after the whole
    // object has been consumed.
    boolean jsonHasPrimaryKey = false;
    // Plain unmanaged instance; its setters store values in memory, including m_id, and nothing
    // reaches the Realm until copyToRealm.
    final RLMEventRound obj = new RLMEventRound();
    // The reader must be positioned at the start of an object, or beginObject throws.
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("m_id")) {
        // Checks for null before reading so a null key gives a clear error instead of a type error
        // from nextInt.
        if (reader.peek() == JsonToken.NULL) {
          // The null token is consumed before throwing, so the reader is left after this value.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_id' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_id((int) reader.nextInt());
        }
        // Marks the key as present; this is reached only after a non-null value was read, because
        // a null value throws above.
        jsonHasPrimaryKey = true;
      } else if (name.equals("m_event_id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_event_id' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_event_id((int) reader.nextInt());
        }
      } else if (name.equals("m_round")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_round' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_round((int) reader.nextInt());
        }
      } else if (name.equals("m_subject_id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_subject_id' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject_id((int) reader.nextInt());
        }
      } else if (name.equals("m_subject")) {
        // For the nullable m_subject, the null token is consumed and the field is set to null.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject(null);
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_subject((String) reader.nextString());
        }
      } else if (name.equals("m_first_user_id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_first_user_id' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_first_user_id((int) reader.nextInt());
        }
      } else if (name.equals("m_second_user_id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_second_user_id' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_second_user_id((int) reader.nextInt());
        }
      } else if (name.equals("m_state")) {
        // Same null handling as m_subject for the nullable state field.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_state(null);
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_state((String) reader.nextString());
        }
      } else if (name.equals("m_table")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_table' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_table((int) reader.nextInt());
        }
      } else if (name.equals("m_is_fake")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_fake' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_fake((boolean) reader.nextBoolean());
        }
      } else if (name.equals("m_is_first_user_result_sent")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_first_user_result_sent' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_first_user_result_sent((boolean) reader.nextBoolean());
        }
      } else if (name.equals("m_is_second_user_result_sent")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'm_is_second_user_result_sent' to null.");
        } else {
          ((RLMEventRoundRealmProxyInterface) obj).realmSet$m_is_second_user_result_sent((boolean) reader.nextBoolean());
        }
      } else {
        // Keys that match no field are skipped whole, nested values included, so unrelated JSON
        // fields do not break parsing.
        reader.skipValue();
      }
    }
    // Consumes the closing brace so the caller's reader is positioned after this object.
    reader.endObject();
    // The key check comes after the object is consumed; a stream without m_id fails here with
    // nothing written to the Realm.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'm_id'.");
    }
    // copyToRealm creates the managed row from the filled object and returns its proxy.
    return realm.copyToRealm(obj);
  }

  /**
   * Returns a managed RLMEventRound for object: the object itself if already managed by this
   * Realm, an updated existing row when update is set and the key matches, otherwise a new copy.
   */
  public static RLMEventRound copyOrUpdate(Realm realm, RLMEventRound object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // A proxy with a null realm reference is treated like an unmanaged object and copied.
    if (object instanceof RealmObjectProxy
      && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
      final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
      // Managed objects can only be used on their own thread, so an object from another thread's
      // Realm is rejected.
      if (otherRealm.threadId != realm.threadId) {
        throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
            " threads cannot be copied into this Realm instance.");
      }
      // Same file path means the object already lives in this Realm, so it is returned without
      // copying.
      if (otherRealm.getPath().equals(realm.getPath())) {
        return object;
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to managed proxies; an object reached twice in one copy
    // operation returns the proxy made the first time.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RLMEventRound) cachedRealmObject;
    }

    RLMEventRound realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(RLMEventRound.class);
      RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
      long pkColumnIndex = columnInfo.m_idIndex;
      // The lookup uses the source object's m_id; this requires the source object to expose a
      // readable key.
      long rowIndex = table.findFirstLong(pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
      if (rowIndex != Table.NO_MATCH) {
        try {
          // The existing row is bound with acceptDefaultValue false so building the proxy leaves
          // its columns untouched before update overwrites them.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(RLMEventRound.class), false, Collections.<String>emptyList());
          realmObject = new io.realm.RLMEventRoundRealmProxy();
          // Cached before update runs, so a later reference to the same source object reuses this
          // proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      } else {
        // No row has this key, so the object is created through copy instead.
        canUpdate = false;
      }
    }

    if (canUpdate) {
      // Overwrites every non-key column of the found row with the source values.
      return update(realm, realmObject, object, cache);
    } else {
      // The update flag is passed on to copy unchanged.
      return copy(realm, object, update, cache);
    }
  }

  /**
   * Creates a new managed row keyed by the source's m_id and copies the remaining eleven fields
   * into it.
   */
  public static RLMEventRound copy(Realm realm, RLMEventRound newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
    // A source already copied in this operation returns its existing proxy instead of creating a
    // second row with the same key.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (RLMEventRound) cachedRealmObject;
    }

    // default values are rejected while creating the managed object.
    RLMEventRound realmObject = realm.createObjectInternal(RLMEventRound.class, ((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_id(), false, Collections.<String>emptyList());
    // Cached immediately after creation and before the fields are set, so any later reference to
    // the same source in this operation maps to this proxy.
    cache.put(newObject, (RealmObjectProxy) realmObject);
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_event_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_event_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_round(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_round());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_subject_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_subject_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_subject(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_subject());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_first_user_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_first_user_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_second_user_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_second_user_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_state(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_state());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_table(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_table());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_fake(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_fake());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_first_user_result_sent(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_first_user_result_sent());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_second_user_result_sent(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_second_user_result_sent());
    // The source object is left unmanaged; the returned proxy is the managed copy.
    return realmObject;
  }

  /**
   * Inserts one object straight into the native table without creating a proxy, and returns its
   * row index; an existing row with the same m_id causes an exception.
   */
  public static long insert(Realm realm, RLMEventRound object, Map<RealmModel, Long> cache) {
    // An object already managed by this Realm is not written again; its current row index is
    // returned.
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(RLMEventRound.class);
    // Writes below go through the native table pointer and the column indices from the schema.
    long tableNativePtr = table.getNativePtr();
    RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
    long pkColumnIndex = columnInfo.m_idIndex;
    long rowIndex = Table.NO_MATCH;
    // Boxing the int key gives a non-null Integer, so the lookup below always runs.
    Object primaryKeyValue = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
    }
    if (rowIndex == Table.NO_MATCH) {
      // A new row is created with the key already set, so no separate key write is needed.
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
    } else {
      // A matching key in insert mode raises the duplicate primary key exception instead of
      // overwriting that row.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The row index is recorded per object so the bulk path can skip this object if it appears
    // again.
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_event_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_event_id(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_roundIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_round(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_subject_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject_id(), false);
    String realmGet$m_subject = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject();
    // A null string is not written, leaving the new row's nullable column at the value it was
    // created with.
    if (realmGet$m_subject != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, realmGet$m_subject, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m_first_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_first_user_id(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_second_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_second_user_id(), false);
    String realmGet$m_state = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_state();
    if (realmGet$m_state != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m_stateIndex, rowIndex, realmGet$m_state, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m_tableIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_table(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_fakeIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_fake(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_first_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_first_user_result_sent(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_second_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_second_user_result_sent(), false);
    // Example: an object whose m_id is not yet in the table gets a fresh row, and that row's index
    // is both cached and returned.
    return rowIndex;
  }

  /**
   * Bulk form of insert: one table lookup and column info for the whole batch, then the same
   * per-object steps as the single insert.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RLMEventRound.class);
    long tableNativePtr = table.getNativePtr();
    RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
    long pkColumnIndex = columnInfo.m_idIndex;
    RLMEventRound object = null;
    while (objects.hasNext()) {
      object = (RLMEventRound) objects.next();
      // Objects already in the cache, such as a repeat in the iterator or one handled earlier, are
      // skipped.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // Managed objects of this Realm are only recorded with their existing row index, then
          // the loop moves on.
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
        } else {
          // One duplicate key aborts the batch with an exception; rows written earlier in the loop
          // stay written.
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_event_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_event_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_roundIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_round(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_subject_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject_id(), false);
        String realmGet$m_subject = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject();
        // Null strings are skipped here as in the single insert, since the row was just created.
        if (realmGet$m_subject != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, realmGet$m_subject, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_first_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_first_user_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_second_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_second_user_id(), false);
        String realmGet$m_state = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_state();
        if (realmGet$m_state != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.m_stateIndex, rowIndex, realmGet$m_state, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_tableIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_table(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_fakeIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_fake(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_first_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_first_user_result_sent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_second_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_second_user_result_sent(), false);
      }
    }
  }

  /**
   * Like insert, but a row whose key already exists is overwritten instead of causing an
   * exception.
   */
  public static long insertOrUpdate(Realm realm, RLMEventRound object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(RLMEventRound.class);
    long tableNativePtr = table.getNativePtr();
    RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
    long pkColumnIndex = columnInfo.m_idIndex;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
    }
    // A row is created only when no row has this key; otherwise the found row is reused.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
    }
    // Cached with the reused or new row index.
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_event_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_event_id(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_roundIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_round(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_subject_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject_id(), false);
    String realmGet$m_subject = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject();
    if (realmGet$m_subject != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, realmGet$m_subject, false);
    } else {
      // Null must be written explicitly here because a reused row may still hold an earlier
      // string.
      Table.nativeSetNull(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m_first_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_first_user_id(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.m_second_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_second_user_id(), false);
    String realmGet$m_state = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_state();
    if (realmGet$m_state != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.m_stateIndex, rowIndex, realmGet$m_state, false);
    } else {
      // Same explicit null write for m_state on a reused row.
      Table.nativeSetNull(tableNativePtr, columnInfo.m_stateIndex, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.m_tableIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_table(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_fakeIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_fake(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_first_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_first_user_result_sent(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_second_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_second_user_result_sent(), false);
    // Example: when a row with m_id 7 already exists, its index is returned and all eleven other
    // columns now hold this object's values.
    return rowIndex;
  }

  /**
   * Bulk form of insertOrUpdate with shared table setup, skipping objects already cached or
   * already managed by this Realm.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
    Table table = realm.getTable(RLMEventRound.class);
    long tableNativePtr = table.getNativePtr();
    RLMEventRoundColumnInfo columnInfo = (RLMEventRoundColumnInfo) realm.getSchema().getColumnInfo(RLMEventRound.class);
    long pkColumnIndex = columnInfo.m_idIndex;
    RLMEventRound object = null;
    while (objects.hasNext()) {
      object = (RLMEventRound) objects.next();
      // An object already in the cache is skipped, so a duplicate in the iterator is written once.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
            && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
        }
        // Existing keys reuse their row and new keys get a fresh one, so repeated keys across
        // objects overwrite instead of throwing.
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_event_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_event_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_roundIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_round(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_subject_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject_id(), false);
        String realmGet$m_subject = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_subject();
        if (realmGet$m_subject != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, realmGet$m_subject, false);
        } else {
          // Explicit null writes clear stale strings in reused rows, matching the single
          // insertOrUpdate.
          Table.nativeSetNull(tableNativePtr, columnInfo.m_subjectIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_first_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_first_user_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.m_second_user_idIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_second_user_id(), false);
        String realmGet$m_state = ((RLMEventRoundRealmProxyInterface) object).realmGet$m_state();
        if (realmGet$m_state != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.m_stateIndex, rowIndex, realmGet$m_state, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.m_stateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.m_tableIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_table(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_fakeIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_fake(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_first_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_first_user_result_sent(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.m_is_second_user_result_sentIndex, rowIndex, ((RLMEventRoundRealmProxyInterface) object).realmGet$m_is_second_user_result_sent(), false);
      }
    }
  }

  /**
   * Copies a managed row into a new unmanaged RLMEventRound, using the cache so one source yields
   * one copy and the depth limits to bound recursion.
   */
  public static RLMEventRound createDetachedCopy(RLMEventRound realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    // Past the depth limit, or for a null source, no copy is made and null is returned.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    RLMEventRound unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new RLMEventRound();
      // The cache entry records the depth at which this source was first copied.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return (RLMEventRound)cachedObject.object;
      }
      unmanagedObject = (RLMEventRound)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_id(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_id());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_event_id(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_event_id());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_round(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_round());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_subject_id(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_subject_id());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_subject(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_subject());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_first_user_id(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_first_user_id());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_second_user_id(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_second_user_id());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_state(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_state());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_table(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_table());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_is_fake(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_is_fake());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_is_first_user_result_sent(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_is_first_user_result_sent());
    ((RLMEventRoundRealmProxyInterface) unmanagedObject).realmSet$m_is_second_user_result_sent(((RLMEventRoundRealmProxyInterface) realmObject).realmGet$m_is_second_user_result_sent());
    // The copy is detached from the Realm, so later changes to the row do not affect it.
    return unmanagedObject;
  }

  /**
   * Writes all fields except m_id from newObject into the managed realmObject; the key is left
   * alone because the row was found by that same key and its setter would throw.
   */
  static RLMEventRound update(Realm realm, RLMEventRound realmObject, RLMEventRound newObject, Map<RealmModel, RealmObjectProxy> cache) {
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_event_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_event_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_round(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_round());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_subject_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_subject_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_subject(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_subject());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_first_user_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_first_user_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_second_user_id(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_second_user_id());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_state(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_state());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_table(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_table());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_fake(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_fake());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_first_user_result_sent(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_first_user_result_sent());
    ((RLMEventRoundRealmProxyInterface) realmObject).realmSet$m_is_second_user_result_sent(((RLMEventRoundRealmProxyInterface) newObject).realmGet$m_is_second_user_result_sent());
    // Returns the same managed instance it was given, now holding the new values.
    return realmObject;
  }

  /**
   * Describes the row's current column values, reading each through the validated getters.
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    // A proxy whose row or Realm is no longer valid reports "Invalid object" instead of calling
    // getters that would throw.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    // Example output starts "RLMEventRound = proxy[{m_id:3},{m_event_id:10}," and lists every
    // field in schema order.
    StringBuilder stringBuilder = new StringBuilder("RLMEventRound = proxy[");
    stringBuilder.append("{m_id:");
    stringBuilder.append(realmGet$m_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_event_id:");
    stringBuilder.append(realmGet$m_event_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_round:");
    stringBuilder.append(realmGet$m_round());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_subject_id:");
    stringBuilder.append(realmGet$m_subject_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_subject:");
    // Null strings are printed as the text null.
    stringBuilder.append(realmGet$m_subject() != null ? realmGet$m_subject() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_first_user_id:");
    stringBuilder.append(realmGet$m_first_user_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_second_user_id:");
    stringBuilder.append(realmGet$m_second_user_id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_state:");
    stringBuilder.append(realmGet$m_state() != null ? realmGet$m_state() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_table:");
    stringBuilder.append(realmGet$m_table());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_is_fake:");
    stringBuilder.append(realmGet$m_is_fake());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_is_first_user_result_sent:");
    stringBuilder.append(realmGet$m_is_first_user_result_sent());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{m_is_second_user_result_sent:");
    stringBuilder.append(realmGet$m_is_second_user_result_sent());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Exposes the bound realm and row to the copy and insert helpers, which use it to recognise
   * objects already managed by a Realm.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Hash is built from the Realm path, table name and row index, not from field values, so two
   * proxies for the same row hash alike even after the row's data changes.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit row index into an int by xoring its high and low halves; for index 5 this
    // term is 5.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Two proxies are equal when they point to the same row of the same table in the same Realm
   * file, which matches the inputs used by hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Only another RLMEventRoundRealmProxy can be equal; an unmanaged RLMEventRound with the same
    // values is not.
    if (o == null || getClass() != o.getClass()) return false;

    RLMEventRoundRealmProxy aRLMEventRound = (RLMEventRoundRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aRLMEventRound.proxyState.getRealm$realm().getPath();
    // Handles a null path on either side: two null paths count as equal and one null path never
    // equals a non-null one.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aRLMEventRound.proxyState.getRow$realm().getTable().getName();
    // Table names are compared with the same null handling as the paths.
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // The row index is the final test; equal path and table with different rows mean different
    // objects.
    if (proxyState.getRow$realm().getIndex() != aRLMEventRound.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

}
