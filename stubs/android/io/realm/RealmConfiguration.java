// Stand-in for Realm's RealmConfiguration: names the store that Realm.getInstance opens. The schema
// version and migration are accepted and not used: the stand-in has no file to migrate.
package io.realm;

public class RealmConfiguration {
    private final String name;
    private final boolean inMemory;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        inMemory = builder.inMemory;
    }

    /** One store per name and durability. */
    String getStoreKey() {
        return name + (inMemory ? " (in memory)" : "");
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean inMemory;
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * A null or empty name is kept here, while Realm throws.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
