// Stand-in for Realm's RealmMigration: kept in the configuration, never run (the stand-in has no file to migrate).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
