// Stand-in for Realm's DynamicRealm: only the type that RealmMigration names.
package io.realm;

public class DynamicRealm {
}
