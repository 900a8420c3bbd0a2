/*
 * Opens and caches Realm database instances for the app: one on-disk realm named by REALM_LOCAL
 * and one in-memory realm, both at schema version 1 with the same migration. The cached getters
 * hand out one shared instance each, which Realm ties to the thread that opened it. The
 * OnBackground getters open a fresh instance on each call, which the caller must close. close()
 * releases the cached pair so that the next getter reopens them.
 */
package com.brarovia.comedy_speed_dating.common.utils;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public class RealmUtils {
    private final String REALM_LOCAL = "CSDRealm";
    private final int REALM_SCHEMA_VERSION = 1;

    /**
     * Runs when the stored schema version is lower than REALM_SCHEMA_VERSION; its body performs no
     * steps.
     */
    private RealmMigration m_migration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        }
    };

    private static RealmUtils m_instance = null;

    private Realm m_realm_persistent;
    private Realm m_realm_memory;

    private RealmUtils(){
        m_realm_persistent = null;
        m_realm_memory = null;
    }

    public static RealmUtils sharedInstance(){
        if(m_instance == null){
            m_instance = new RealmUtils();
        }
        return m_instance;
    }

    public void close(){
        if(m_realm_persistent != null){
            m_realm_persistent.close();
            // Setting the field to null makes getRealmPersistent open a new instance instead of
            // returning a closed one.
            m_realm_persistent = null;
        }

        if(m_realm_memory != null){
            m_realm_memory.close();
            m_realm_memory = null;
        }
    }

    public Realm getRealmPersistent(){
        if(m_realm_persistent == null) {
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name(REALM_LOCAL)
                    .schemaVersion(REALM_SCHEMA_VERSION)
                    .migration(m_migration)
                    .build();

            m_realm_persistent = Realm.getInstance(config);
        }
        return m_realm_persistent;
    }

    public Realm getRealmPersistentOnBackground(){
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(REALM_LOCAL)
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(m_migration)
                .build();

        return Realm.getInstance(config);
    }

    /**
     * In-memory data lives only while at least one instance with this configuration is open;
     * closing the last one discards it.
     */
    public Realm getInMemoryRealm(){
        if(m_realm_memory == null){
            RealmConfiguration myConfig = new RealmConfiguration.Builder()
                    .schemaVersion(REALM_SCHEMA_VERSION)
                    .migration(m_migration)
                    .inMemory()
                    .build();
            m_realm_memory = Realm.getInstance(myConfig);
        }
        return m_realm_memory;
    }

    public Realm getInMemoryRealmOnBackground(){
        RealmConfiguration myConfig = new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(m_migration)
                .inMemory()
                .build();

        return Realm.getInstance(myConfig);
    }
}
