// Stand-in for Realm's RealmObjectChangeListener: called after a commit that changed or deleted the object.
package io.realm;

public interface RealmObjectChangeListener<T extends RealmModel> {
    void onChange(T t, ObjectChangeSet changeSet);
}
