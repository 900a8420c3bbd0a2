// Stand-in for Realm's RealmPrimaryKeyConstraintException: createObject or insert on a key that exists.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
