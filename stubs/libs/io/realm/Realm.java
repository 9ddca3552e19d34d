/*
 * Stand-in for Realm (io.realm; the served realm-android-library needs Android-only JNI and fails
 * on the JVM): stores model objects (RealmObject subclasses) for real, in the file named by a
 * RealmConfiguration (default.realm in the app's files folder). Writes happen inside
 * beginTransaction/commitTransaction; a commit saves the managed objects to the file, and the
 * next process (or the next instance after all were closed) reads them back.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class Realm {

    private static File filesFolder;
    private static RealmConfiguration defaultConfiguration;

    private RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Must run before any other Realm call; the default Realm is default.realm in the files folder. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesFolder = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
        defaultConfiguration = RealmConfiguration.defaultConfiguration(filesFolder);
    }

    static synchronized File getFilesFolder() {
        if (filesFolder == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesFolder;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(RealmStore.open(configuration));
    }

    RealmStore store() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return store;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        store();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store().begin();
    }

    /** Saves every object of this Realm file. */
    public void commitTransaction() {
        store().commit();
    }

    /** A new managed object (inside a write transaction). */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return store().create(clazz);
    }

    /**
     * The managed copy of object (inside a write transaction); an object this Realm already
     * manages is returned as it is.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store().copy(object);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        RealmStore.release(store);
    }
}
