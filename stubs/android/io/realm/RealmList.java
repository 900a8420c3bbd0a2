// Stand-in for Realm's RealmList: a plain list while unmanaged; once stored, adding an object stores a
// copy of it, and reads are taken under the store's lock.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    transient Store store;

    public RealmList() {
    }

    @Override
    public boolean add(E object) {
        if (store == null) {
            return super.add(object);
        }
        store.checkWrite();
        return super.add(store.manage(object, true));
    }

    @Override
    public boolean remove(Object object) {
        if (store != null) {
            store.checkWrite();
        }
        return super.remove(object);
    }

    @Override
    public int size() {
        if (store == null) {
            return super.size();
        }
        // Any thread may read here, under the lock; Realm throws IllegalStateException when a
        // managed list is read off its Realm's thread.
        store.lock.lock();
        try {
            return super.size();
        } finally {
            store.lock.unlock();
        }
    }

    @Override
    public E get(int index) {
        if (store == null) {
            return super.get(index);
        }
        store.lock.lock();
        try {
            return super.get(index);
        } finally {
            store.lock.unlock();
        }
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        // Unmanaged, this queries a copy; Realm throws UnsupportedOperationException instead.
        return new RealmQuery<>(store, new RealmQuery.Rows<E>() {
            @Override
            public List<E> get() {
                return rows();
            }
        });
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().findAll().sort(fieldName, sortOrder);
    }

    private List<E> rows() {
        if (store == null) {
            return new ArrayList<>(this);
        }
        store.lock.lock();
        try {
            return new ArrayList<>(this);
        } finally {
            store.lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    void setRows(List<?> rows) {
        super.clear();
        super.addAll((List<E>) rows);
    }

    void removeRow(final Object row) {
        for (int i = super.size() - 1; i >= 0; i--) {
            if (super.get(i) == row) {
                super.remove(i);
            }
        }
    }
}
