// Stand-in for Realm's RealmModel (realm-java is not served here).
package io.realm;

public interface RealmModel {
}
