// Stand-in for Realm's RealmObject: the app's models extend it; a stored one belongs to a Store.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Store store;
    transient boolean valid = true;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        store.checkWrite();
        store.delete(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmModel> void addChangeListener(final RealmObjectChangeListener<E> listener) {
        // Unmanaged, this throws NullPointerException, where Realm throws
        // IllegalArgumentException; nor is a null listener rejected.
        store.addListener(listener, this, new Store.Callback() {
            @Override
            public void changed(final boolean deleted) {
                ((RealmObjectChangeListener<RealmModel>) listener).onChange(RealmObject.this, new ObjectChangeSet() {
                    @Override
                    public boolean isDeleted() {
                        return deleted;
                    }
                });
            }
        });
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        if (store != null) {
            store.removeListener(listener, this);
        }
    }
}
