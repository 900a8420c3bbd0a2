// Stand-in for Realm's RealmChangeListener: called on the registering looper after each commit.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
