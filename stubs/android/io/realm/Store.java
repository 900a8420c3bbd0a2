// Stand-in for Realm's storage engine (realm-java's native core cannot load here): the app's model
// objects themselves, kept in one table per class, one store per configuration, shared by every Realm
// instance and thread that opens it. A write transaction holds the store's lock; its start is
// remembered, so that a cancel puts every object back and a commit can tell listeners what changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class Store {

    interface Callback {
        void changed(boolean deleted);
    }

    private static final class Listener {
        final Object key;
        final RealmObject target;
        final Handler handler;
        final Callback callback;

        Listener(Object key, RealmObject target, Handler handler, Callback callback) {
            this.key = key;
            this.target = target;
            this.handler = handler;
            this.callback = callback;
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final ReentrantLock lock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Map<Class<?>, List<RealmObject>> tablesAtBegin;
    private Map<RealmObject, Object[]> valuesAtBegin;

    static synchronized Store get(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getStoreKey());
        if (store == null) {
            store = new Store();
            STORES.put(configuration.getStoreKey(), store);
        }
        return store;
    }

    /** A new process starts with empty stores. */
    static synchronized void reset() {
        STORES.clear();
    }

    // ---- reading -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    <E> List<E> table(Class<E> cls) {
        lock.lock();
        try {
            List<RealmObject> rows = tables.get(cls);
            return rows == null ? new ArrayList<E>() : new ArrayList<>((List<E>) rows);
        } finally {
            lock.unlock();
        }
    }

    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> fields = FIELDS.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = cls; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            FIELDS.put(cls, fields);
        }
        return fields;
    }

    static Object value(Object row, String fieldName) {
        for (Field f : fields(row.getClass())) {
            // Only a field of the row's own class chain matches; a dotted link path, which Realm
            // queries and sorts accept, throws here.
            if (f.getName().equals(fieldName)) {
                return read(f, row);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
    }

    private static Object read(Field f, Object row) {
        try {
            return f.get(row);
        } catch (IllegalAccessException e) {
            throw new RealmException(f.getName(), e);
        }
    }

    private static void write(Field f, Object row, Object value) {
        try {
            f.set(row, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(f.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private RealmObject find(Class<?> cls, Field key, Object value) {
        List<RealmObject> rows = tables.get(cls);
        if (rows != null) {
            for (RealmObject row : rows) {
                if (Objects.equals(read(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    // ---- writing (inside a transaction only) -----------------------------------------------------

    void checkWrite() {
        if (valuesAtBegin == null || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Stores a copy of an unmanaged object (the argument stays unmanaged) and returns the stored one. */
    @SuppressWarnings("unchecked")
    <E> E manage(E object, boolean update) {
        RealmObject source = (RealmObject) object;
        if (source.store == this && source.valid) {
            return object;
        }
        Class<?> cls = source.getClass();
        Field key = primaryKey(cls);
        RealmObject row = null;
        if (key != null) {
            row = find(cls, key, read(key, source));
            if (row != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + read(key, source));
            }
        }
        if (row == null) {
            row = newRow(cls);
        }
        copy(source, row);
        return (E) row;
    }

    <E> E createObject(Class<E> cls, Object primaryKeyValue) {
        Field key = primaryKey(cls);
        if (key == null) {
            throw new RealmException(cls.getSimpleName() + " has no primary key.");
        }
        if (find(cls, key, primaryKeyValue) != null) {
            throw new RealmPrimaryKeyConstraintException("Value already exists: " + primaryKeyValue);
        }
        RealmObject row = newRow(cls);
        write(key, row, primaryKeyValue);
        return cls.cast(row);
    }

    private RealmObject newRow(Class<?> cls) {
        RealmObject row;
        try {
            row = (RealmObject) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException(cls.getName(), e);
        }
        row.store = this;
        for (Field f : fields(cls)) {
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<Object> list = new RealmList<>();
                list.store = this;
                write(f, row, list);
            }
        }
        List<RealmObject> rows = tables.get(cls);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(cls, rows);
        }
        rows.add(row);
        return row;
    }

    /** Overwrites every field of the stored row; a list's elements are stored too, a null list empties it. */
    @SuppressWarnings("unchecked")
    private void copy(RealmObject source, RealmObject row) {
        for (Field f : fields(source.getClass())) {
            Object value = read(f, source);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<Object> target = (RealmList<Object>) read(f, row);
                if (value != target) {
                    List<Object> items = new ArrayList<>();
                    if (value != null) {
                        for (Object item : (List<Object>) value) {
                            items.add(manage(item, true));
                        }
                    }
                    target.setRows(items);
                }
            } else {
                // A single linked object is stored by reference, so an unmanaged one stays
                // unmanaged in the row; Realm's copy also stores linked objects.
                write(f, row, value);
            }
        }
    }

    /** Removes the row from its table and from every list that holds it. */
    void delete(RealmObject row) {
        List<RealmObject> rows = tables.get(row.getClass());
        if (rows != null) {
            rows.remove(row);
        }
        // Only list fields are cleared of the row; a single link field pointing at it keeps it,
        // where Realm sets such a link to null.
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject other : table) {
                for (Field f : fields(other.getClass())) {
                    if (RealmList.class.isAssignableFrom(f.getType())) {
                        ((RealmList<?>) read(f, other)).removeRow(row);
                    }
                }
            }
        }
        row.valid = false;
    }

    void deleteAll(Class<?> cls) {
        for (Object row : table(cls)) {
            delete((RealmObject) row);
        }
    }

    void deleteAll() {
        for (Class<?> cls : new ArrayList<>(tables.keySet())) {
            deleteAll(cls);
        }
    }

    // ---- transactions ------------------------------------------------------------------------------

    void begin() {
        lock.lock();
        if (valuesAtBegin != null) {
            lock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        tablesAtBegin = new LinkedHashMap<>();
        valuesAtBegin = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            tablesAtBegin.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject row : table.getValue()) {
                valuesAtBegin.put(row, values(row));
            }
        }
    }

    void commit() {
        Set<RealmObject> live = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (List<RealmObject> rows : tables.values()) {
            live.addAll(rows);
        }
        Set<RealmObject> changed = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        Set<RealmObject> deleted = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        for (Map.Entry<RealmObject, Object[]> entry : valuesAtBegin.entrySet()) {
            if (!live.contains(entry.getKey())) {
                deleted.add(entry.getKey());
            } else if (!Arrays.equals(values(entry.getKey()), entry.getValue())) {
                changed.add(entry.getKey());
            }
        }
        end();
        for (final Listener listener : listeners) {
            final boolean is_deleted = listener.target != null && deleted.contains(listener.target);
            if (listener.target == null || is_deleted || changed.contains(listener.target)) {
                listener.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listeners.contains(listener)) {
                            listener.callback.changed(is_deleted);
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    void cancel() {
        tables.clear();
        tables.putAll(tablesAtBegin);
        // Only rows that existed at begin are restored and marked valid; a row created during the
        // cancelled transaction keeps its store and valid flag though it is gone from its table,
        // while Realm makes such objects invalid.
        for (Map.Entry<RealmObject, Object[]> entry : valuesAtBegin.entrySet()) {
            RealmObject row = entry.getKey();
            List<Field> fields = fields(row.getClass());
            for (int i = 0; i < fields.size(); i++) {
                if (RealmList.class.isAssignableFrom(fields.get(i).getType())) {
                    ((RealmList<Object>) read(fields.get(i), row)).setRows((List<Object>) entry.getValue()[i]);
                } else {
                    write(fields.get(i), row, entry.getValue()[i]);
                }
            }
            row.valid = true;
        }
        end();
    }

    private void end() {
        tablesAtBegin = null;
        valuesAtBegin = null;
        lock.unlock();
    }

    private static Object[] values(RealmObject row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = read(fields.get(i), row);
            values[i] = value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value;
        }
        return values;
    }

    // ---- listeners ------------------------------------------------------------------------------------

    void addListener(Object key, RealmObject target, Callback callback) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        listeners.add(new Listener(key, target, new Handler(looper), callback));
    }

    void removeListener(Object key, RealmObject target) {
        for (Listener listener : listeners) {
            if (listener.key == key && listener.target == target) {
                listeners.remove(listener);
            }
        }
    }
}
