/*
 * Stand-in for Realm (io.realm; the served realm-android-library needs Android-only JNI and fails
 * on the JVM): names the Realm file (default.realm in the files folder of the context given to
 * Realm.init), its schema version and whether a file of another schema version is deleted.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmFile;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(File realmFile, long schemaVersion, boolean deleteRealmIfMigrationNeeded) {
        this.realmFile = realmFile;
        this.schemaVersion = schemaVersion;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    File getRealmFile() {
        return realmFile;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    static RealmConfiguration defaultConfiguration(File folder) {
        return new RealmConfiguration(new File(folder, DEFAULT_REALM_NAME), 0, false);
    }

    public static class Builder {
        private final File folder;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        /** Realm.init must have run. */
        public Builder() {
            folder = Realm.getFilesFolder();
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, DEFAULT_REALM_NAME), schemaVersion,
                    deleteRealmIfMigrationNeeded);
        }
    }
}
