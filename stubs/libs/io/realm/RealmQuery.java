/*
 * Stand-in for Realm (io.realm; the served realm-android-library needs Android-only JNI and fails
 * on the JVM): a query over the stored objects of one model class, matched on Java field names.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Field> fields;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.fields = RealmStore.fieldsByName(clazz);
    }

    /** Objects whose field fieldName holds value (numbers compare by value). */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = fields.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        conditionFields.add(field);
        conditionValues.add(value);
        return this;
    }

    /** The first stored object that meets every condition, or null. */
    @SuppressWarnings("unchecked")
    public E findFirst() {
        RealmStore store = realm.store();
        try {
            for (RealmObject object : store.list(clazz)) {
                if (matches(object)) {
                    return (E) object;
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private boolean matches(RealmObject object) throws IllegalAccessException {
        for (int i = 0; i < conditionFields.size(); i++) {
            Object actual = conditionFields.get(i).get(object);
            Object wanted = conditionValues.get(i);
            if (wanted == null || actual == null) {
                if (wanted != actual) {
                    return false;
                }
            } else if (actual instanceof Number && wanted instanceof Number) {
                if (((Number) actual).longValue() != ((Number) wanted).longValue()) {
                    return false;
                }
            } else if (!wanted.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
