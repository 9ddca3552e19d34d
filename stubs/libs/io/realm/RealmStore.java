/*
 * Stand-in for Realm (io.realm; the served realm-android-library needs Android-only JNI and fails
 * on the JVM): the objects of one Realm file while any Realm instance has it open. The file is
 * read when the first instance opens it and written at every commitTransaction: for each model
 * class, each object's persisted fields (the non-static, non-transient fields of the model class
 * and its superclasses below RealmObject) by name.
 */
package io.realm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {

    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    private final File file;
    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
    private int openCount;
    private boolean inTransaction;
    private boolean closed;

    private RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.file = configuration.getRealmFile();
    }

    /** The store of the configuration's file, opened (and read) if no instance holds it. */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        String key = configuration.getRealmFile().getAbsolutePath();
        RealmStore store = OPEN.get(key);
        if (store == null) {
            store = new RealmStore(configuration);
            store.load();
            OPEN.put(key, store);
        } else if (store.configuration.getSchemaVersion() != configuration.getSchemaVersion()) {
            throw new IllegalArgumentException("Configurations cannot be different if used to open the same file. "
                    + "The most likely cause is that equals() and hashCode() are not overridden in the migration class: "
                    + key);
        }
        store.openCount++;
        return store;
    }

    static synchronized void release(RealmStore store) {
        store.openCount--;
        if (store.openCount == 0) {
            store.closed = true;
            store.inTransaction = false;
            OPEN.remove(store.file.getAbsolutePath());
        }
    }

    boolean isClosed() {
        return closed;
    }

    // ---- transactions ----

    void begin() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file.getPath());
        }
        inTransaction = true;
    }

    void commit() {
        checkInTransaction();
        save();
        inTransaction = false;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- objects ----

    List<RealmObject> list(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz, list);
        }
        return list;
    }

    <E extends RealmObject> E create(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        manage(object);
        return object;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> E copy(E source) {
        checkInTransaction();
        if (source.realmStore == this && !source.realmDeleted) {
            return source;
        }
        E copy = (E) newInstance(source.getClass());
        try {
            for (Field field : persistedFields(source.getClass())) {
                field.set(copy, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        manage(copy);
        return copy;
    }

    void remove(RealmObject object) {
        list(object.getClass()).remove(object);
    }

    private void manage(RealmObject object) {
        object.realmStore = this;
        object.realmDeleted = false;
        list(object.getClass()).add(object);
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz.getName(), e);
        }
    }

    /** The stored fields of a model class, by name. */
    static Map<String, Field> fieldsByName(Class<?> clazz) {
        Map<String, Field> map = new LinkedHashMap<>();
        for (Field field : persistedFields(clazz)) {
            map.put(field.getName(), field);
        }
        return map;
    }

    private static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    // ---- the file ----

    private void save() {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeLong(configuration.getSchemaVersion());
            out.writeInt(objects.size());
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                out.writeUTF(entry.getKey().getName());
                List<Field> fields = persistedFields(entry.getKey());
                out.writeInt(entry.getValue().size());
                for (RealmObject object : entry.getValue()) {
                    HashMap<String, Object> row = new HashMap<>();
                    for (Field field : fields) {
                        Object value = field.get(object);
                        if (value == null || value instanceof Serializable) {
                            row.put(field.getName(), value);
                        }
                    }
                    out.writeObject(row);
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Could not write the Realm file " + file.getPath(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            long version = in.readLong();
            if (version != configuration.getSchemaVersion()) {
                if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    in.close();
                    file.delete();
                    return;
                }
                throw new IllegalStateException("Migration is required due to the following errors: schema version "
                        + version + " of " + file.getPath() + " differs from " + configuration.getSchemaVersion());
            }
            int classes = in.readInt();
            for (int c = 0; c < classes; c++) {
                String className = in.readUTF();
                Class<?> clazz = Class.forName(className, true, RealmStore.class.getClassLoader());
                Map<String, Field> fields = fieldsByName(clazz);
                int rows = in.readInt();
                for (int r = 0; r < rows; r++) {
                    Map<String, Object> row = (Map<String, Object>) in.readObject();
                    RealmObject object = (RealmObject) newInstance(clazz);
                    for (Map.Entry<String, Object> value : row.entrySet()) {
                        Field field = fields.get(value.getKey());
                        if (field != null) {
                            try {
                                field.set(object, value.getValue());
                            } catch (IllegalArgumentException ignored) {
                                // the field changed its type: it keeps its default
                            }
                        }
                    }
                    manage(object);
                }
            }
        } catch (IOException | ClassNotFoundException | IllegalAccessException e) {
            throw new IllegalStateException("Could not read the Realm file " + file.getPath(), e);
        }
    }
}
