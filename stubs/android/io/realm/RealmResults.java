// Stand-in for Realm's RealmResults: a live view, evaluated again on each read, so that it shows what
// later commits (from any thread) stored.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final Store store;
    private final RealmQuery.Rows<E> source;

    RealmResults(Store store, RealmQuery.Rows<E> source) {
        this.store = store;
        this.source = source;
    }

    List<E> rows() {
        if (store == null) {
            return source.get();
        }
        store.lock.lock();
        try {
            return source.get();
        } finally {
            store.lock.unlock();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the rows as they are now, so the loop may change them. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    /** The first row, or the given default when there is none. */
    public E first(E defaultValue) {
        List<E> rows = rows();
        return rows.isEmpty() ? defaultValue : rows.get(0);
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    /** Ascending puts null first; the order of equal values is kept. */
    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        // An unknown field fails only when two or more rows are read, not at this call as in
        // Realm.
        return new RealmResults<>(store, new RealmQuery.Rows<E>() {
            @Override
            public List<E> get() {
                List<E> rows = new ArrayList<>(source.get());
                Collections.sort(rows, new Comparator<E>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public int compare(E a, E b) {
                        Comparable<Object> x = (Comparable<Object>) Store.value(a, fieldName);
                        Comparable<Object> y = (Comparable<Object>) Store.value(b, fieldName);
                        int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                        return sortOrder == Sort.DESCENDING ? -order : order;
                    }
                });
                return rows;
            }
        });
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, new RealmQuery.Rows<E>() {
            @Override
            public List<E> get() {
                return rows();
            }
        });
    }

    public boolean deleteAllFromRealm() {
        store.checkWrite();
        List<E> rows = rows();
        for (E row : rows) {
            store.delete((RealmObject) row);
        }
        return !rows.isEmpty();
    }
}
