// Stand-in for Realm Java's io.realm.RealmObjectSchema: the fields of one class in a Realm file.
package io.realm;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {

    private static final List<Class<?>> FIELD_TYPES = Arrays.asList(String.class, short.class, Short.class,
            int.class, Integer.class, long.class, Long.class, byte.class, Byte.class, float.class, Float.class,
            double.class, Double.class, boolean.class, Boolean.class, Date.class, byte[].class);

    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public synchronized RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!FIELD_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        boolean isPrimaryKey = Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY);
        if (isPrimaryKey && primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined for '" + className + "': " + primaryKey);
        }
        putField(fieldName, fieldType, isPrimaryKey);
        return this;
    }

    public synchronized RealmObjectSchema removeField(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public synchronized boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    synchronized void putField(String fieldName, Class<?> fieldType, boolean isPrimaryKey) {
        fields.put(fieldName, fieldType);
        if (isPrimaryKey) {
            primaryKey = fieldName;
        }
    }
}
