// Stand-in for Realm's ObjectChangeSet.
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();
}
