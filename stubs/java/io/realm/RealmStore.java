// Stand-in for Realm Java: the in-memory store behind one Realm file (no such class exists in Realm).
// Readers see the last commit; a write transaction works on copies of the tables it changes and
// publishes them on commit, so other threads never see half a transaction and a cancel drops it.
package io.realm;

import android.os.Handler;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ModelInfo> MODELS = new ConcurrentHashMap<>();
    private static final AtomicLong VERSIONS = new AtomicLong();

    final RealmSchema schema = new RealmSchema();
    private long schemaVersion = -1;

    private final ReentrantLock writeLock = new ReentrantLock();
    private volatile Map<Class<?>, LinkedHashMap<Object, RealmObject>> committed = new HashMap<>();
    private volatile long committedVersion = VERSIONS.incrementAndGet();
    private volatile Thread writer;
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> working;
    private Set<Class<?>> copiedTables;
    private long workingVersion;

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    static synchronized RealmStore forPath(String path) {
        return STORES.computeIfAbsent(path, p -> new RealmStore());
    }

    /**
     * A new store takes the configuration's schema version. A lower stored version runs the
     * configured migration (a typed open only); a higher one is refused.
     */
    void open(RealmConfiguration configuration, boolean typed) {
        writeLock.lock();
        try {
            long target = configuration.getSchemaVersion();
            if (schemaVersion < 0) {
                schemaVersion = target;
            } else if (schemaVersion > target) {
                throw new IllegalArgumentException("Provided schema version " + target
                        + " is less than last set version " + schemaVersion + ".");
            } else if (typed && schemaVersion < target) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    throw new IllegalStateException("Migration is required due to the following errors:"
                            + " schema version " + schemaVersion + " is older than " + target);
                }
                begin();
                try {
                    migration.migrate(new DynamicRealm(this), schemaVersion, target);
                    schemaVersion = target;
                    commit();
                } catch (RuntimeException | Error e) {
                    cancel();
                    throw e;
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    // Transactions

    boolean isInTransaction() {
        return writer == Thread.currentThread();
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
        writer = Thread.currentThread();
        working = new HashMap<>(committed);
        copiedTables = new HashSet<>();
        workingVersion = VERSIONS.incrementAndGet();
    }

    void commit() {
        checkInTransaction();
        committed = working;
        committedVersion = VERSIONS.incrementAndGet();
        end();
        for (Registration registration : registrations) {
            registration.handler.post(() -> {
                if (registrations.contains(registration)) {
                    registration.listener.onChange(registration.results);
                }
            });
        }
    }

    /** Drops the transaction's changes; objects it added become unmanaged again. */
    void cancel() {
        checkInTransaction();
        for (Class<?> table : copiedTables) {
            Set<RealmObject> kept = identitySet(committed.getOrDefault(table, new LinkedHashMap<>()).values());
            for (RealmObject object : working.get(table).values()) {
                if (!kept.contains(object)) {
                    object.realmStore = null;
                }
            }
        }
        end();
    }

    private void end() {
        working = null;
        copiedTables = null;
        writer = null;
        writeLock.unlock();
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Changes with every commit, and inside a transaction with every change it makes. */
    long version() {
        return isInTransaction() ? workingVersion : committedVersion;
    }

    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables() {
        return isInTransaction() ? working : committed;
    }

    private LinkedHashMap<Object, RealmObject> writableTable(Class<?> clazz) {
        if (copiedTables.add(clazz)) {
            LinkedHashMap<Object, RealmObject> table = working.get(clazz);
            working.put(clazz, table == null ? new LinkedHashMap<>() : new LinkedHashMap<>(table));
        }
        workingVersion = VERSIONS.incrementAndGet();
        return working.get(clazz);
    }

    // Reads

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables().get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
    }

    // Writes

    RealmObject upsert(RealmObject object) {
        checkInTransaction();
        if (object.realmStore == this) {
            workingVersion = VERSIONS.incrementAndGet();
            return object;
        }
        ModelInfo info = info(object.getClass());
        if (info.primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        Object key = read(info.primaryKey, object);
        LinkedHashMap<Object, RealmObject> table = writableTable(object.getClass());
        RealmObject stored = table.get(key);
        if (stored == null) {
            stored = info.newInstance();
            stored.realmStore = this;
            table.put(key, stored);
        }
        copyFields(info, object, stored, true);
        return stored;
    }

    /** A model without a primary key gets a new row (under a key of its own) each time, as in Realm. */
    private RealmObject insert(RealmObject object) {
        ModelInfo info = info(object.getClass());
        RealmObject stored = info.newInstance();
        stored.realmStore = this;
        writableTable(object.getClass()).put(new Object(), stored);
        copyFields(info, object, stored, true);
        return stored;
    }

    void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> doomed = identitySet(objects);
        Set<Class<?>> classes = new HashSet<>();
        for (RealmObject object : objects) {
            classes.add(object.getClass());
        }
        for (Class<?> clazz : classes) {
            writableTable(clazz).values().removeIf(doomed::contains);
        }
        for (RealmObject object : objects) {
            object.realmStore = null;
        }
    }

    void deleteAll() {
        checkInTransaction();
        for (LinkedHashMap<Object, RealmObject> table : working.values()) {
            for (RealmObject object : table.values()) {
                object.realmStore = null;
            }
        }
        working.clear();
        copiedTables.clear();
        workingVersion = VERSIONS.incrementAndGet();
    }

    RealmObject detach(RealmObject object) {
        ModelInfo info = info(object.getClass());
        RealmObject copy = info.newInstance();
        copyFields(info, object, copy, false);
        return copy;
    }

    private void copyFields(ModelInfo info, RealmObject from, RealmObject to, boolean managed) {
        for (Field field : info.fields) {
            Object value = read(field, from);
            try {
                field.set(to, managed ? toManaged(value) : toDetached(value));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object toManaged(Object value) {
        if (value instanceof RealmObject) {
            RealmObject object = (RealmObject) value;
            if (object.realmStore == this) {
                return object;
            }
            return info(object.getClass()).primaryKey != null ? upsert(object) : insert(object);
        }
        if (value instanceof RealmList) {
            RealmList copy = new RealmList();
            for (Object element : (RealmList<?>) value) {
                copy.add(toManaged(element));
            }
            return copy;
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object toDetached(Object value) {
        if (value instanceof RealmObject) {
            return detach((RealmObject) value);
        }
        if (value instanceof RealmList) {
            RealmList copy = new RealmList();
            for (Object element : (RealmList<?>) value) {
                copy.add(toDetached(element));
            }
            return copy;
        }
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    // Schema

    /** Records a model class and its stored fields the first time a typed Realm uses it. */
    void registerModel(Class<?> clazz) {
        schema.register(clazz.getSimpleName(), info(clazz).fields, info(clazz).primaryKey);
    }

    // Change listeners

    void addListener(Realm realm, Handler handler, RealmResults<?> results, RealmChangeListener<?> listener) {
        registrations.add(new Registration(realm, handler, results, listener));
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        registrations.removeIf(r -> r.results == results && r.listener.equals(listener));
    }

    void removeListeners(Realm realm) {
        registrations.removeIf(r -> r.realm == realm);
    }

    private static final class Registration {
        final Realm realm;
        final Handler handler;
        final RealmResults<?> results;
        @SuppressWarnings("rawtypes")
        final RealmChangeListener listener;

        Registration(Realm realm, Handler handler, RealmResults<?> results, RealmChangeListener<?> listener) {
            this.realm = realm;
            this.handler = handler;
            this.results = results;
            this.listener = listener;
        }
    }

    // Model reflection

    static ModelInfo info(Class<?> clazz) {
        return MODELS.computeIfAbsent(clazz, ModelInfo::new);
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Set<RealmObject> identitySet(Collection<? extends RealmObject> objects) {
        Set<RealmObject> set = Collections.newSetFromMap(new IdentityHashMap<>());
        set.addAll(objects);
        return set;
    }

    /** The stored fields of a model: not static, transient or @Ignore, up to RealmObject. */
    static final class ModelInfo {
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final Field primaryKey;
        private final Constructor<?> constructor;

        ModelInfo(Class<?> clazz) {
            Field key = null;
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.put(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
            try {
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(clazz + " needs a no-argument constructor", e);
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Field '" + name + "' does not exist.");
            }
            return field;
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
