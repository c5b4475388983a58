// Stand-in for Realm Java's io.realm.RealmSchema: the classes a Realm file holds, by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema() {
    }

    /** Null when the class is not in the schema. */
    public synchronized RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public synchronized RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(className);
        classes.put(className, schema);
        return schema;
    }

    /** Adds a model class with its fields unless the schema already has a class of that name. */
    synchronized void register(String className, List<Field> fields, Field primaryKey) {
        if (!classes.containsKey(className)) {
            RealmObjectSchema schema = new RealmObjectSchema(className);
            for (Field field : fields) {
                schema.putField(field.getName(), field == primaryKey);
            }
            classes.put(className, schema);
        }
    }
}
