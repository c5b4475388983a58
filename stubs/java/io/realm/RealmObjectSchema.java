// Stand-in for Realm Java's io.realm.RealmObjectSchema: the fields of one class in a Realm file.
package io.realm;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RealmObjectSchema {

    private static final List<Class<?>> FIELD_TYPES = Arrays.asList(String.class, short.class, Short.class,
            int.class, Integer.class, long.class, Long.class, byte.class, Byte.class, float.class, Float.class,
            double.class, Double.class, boolean.class, Boolean.class, Date.class, byte[].class);

    private final String className;
    private final Set<String> fields = new LinkedHashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public synchronized RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Realm also rejects an empty field name or one containing a dot, but this stub checks
        // only the type and duplicates.
        if (!FIELD_TYPES.contains(fieldType)) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        if (fields.contains(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        boolean isPrimaryKey = Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY);
        // Realm allows a primary key only on String and integer fields, but this stub accepts any
        // type listed above.
        if (isPrimaryKey && primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined for '" + className + "': " + primaryKey);
        }
        putField(fieldName, isPrimaryKey);
        return this;
    }

    public synchronized RealmObjectSchema removeField(String fieldName) {
        if (!fields.contains(fieldName)) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public synchronized boolean hasField(String fieldName) {
        return fields.contains(fieldName);
    }

    synchronized void putField(String fieldName, boolean isPrimaryKey) {
        fields.add(fieldName);
        if (isPrimaryKey) {
            primaryKey = fieldName;
        }
    }
}
