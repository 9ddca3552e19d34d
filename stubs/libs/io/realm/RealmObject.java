/*
 * Stand-in for Realm (io.realm; the served realm-android-library needs Android-only JNI and fails
 * on the JVM): the base class of stored models. An object made by Realm.createObject or
 * Realm.copyToRealm is managed: it is the stored row itself, so its fields are saved with every
 * commitTransaction of that Realm file. Other instances are unmanaged plain objects.
 */
package io.realm;

public abstract class RealmObject {

    /** The store that holds this object, or null while unmanaged. */
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    /** Unmanaged objects are always valid; managed ones until they are deleted. */
    public final boolean isValid() {
        return realmStore == null || (!realmDeleted && !realmStore.isClosed());
    }

    public final boolean isManaged() {
        return realmStore != null;
    }

    /** Removes this managed object from its Realm (inside a write transaction). */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
        realmDeleted = true;
    }
}
