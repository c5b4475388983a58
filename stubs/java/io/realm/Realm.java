// Stand-in for Realm Java (1.2 to 4.x API) io.realm.Realm: one in-memory store per Realm file, one
// cached instance per thread and file (reference counted by getDefaultInstance and close), and
// write transactions that lock the store for one thread at a time.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static volatile File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = ThreadLocal.withInitial(HashMap::new);

    final RealmStore store;
    private final String path;
    private final Thread owner;
    private int referenceCount;

    private Realm(RealmStore store, String path) {
        this.store = store;
        this.path = path;
        this.owner = Thread.currentThread();
    }

    /**
     * Puts Realm files in the app's files dir and makes default.realm at schema version 0 the default.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static File getFilesDir() {
        return filesDir;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> instances = INSTANCES.get();
        // Instances are cached by path only, so a second configuration for an open file is ignored
        // and the cached instance is returned, unlike the library, which rejects a different
        // configuration for the same file.
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            RealmStore store = RealmStore.forPath(configuration.getPath());
            store.open(configuration, true);
            realm = new Realm(store, configuration.getPath());
            instances.put(configuration.getPath(), realm);
        }
        realm.referenceCount++;
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        store.registerModel(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction and commits it; if it throws, the transaction is cancelled and the
     * exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.isInTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        store.begin();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    /**
     * Stores a copy keyed by the object's @PrimaryKey field, or updates the row already stored
     * under that key, and returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.registerModel(object.getClass());
        return (E) store.upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /**
     * Detached copies: changing them changes nothing stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add((E) store.detach(object));
        }
        return copies;
    }

    public void deleteAll() {
        checkIfValid();
        store.deleteAll();
    }

    /**
     * Releases one reference; the thread's instance closes (and drops its listeners) with the last.
     */
    public void close() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (referenceCount <= 0) {
            return;
        }
        referenceCount--;
        if (referenceCount == 0) {
            if (store.isInTransaction()) {
                store.cancel();
            }
            INSTANCES.get().remove(path);
            store.removeListeners(this);
        }
    }

    public boolean isClosed() {
        return referenceCount <= 0;
    }

    /**
     * The library also throws here when the instance is used from a thread other than its own, but
     * this stub checks only that the instance is still open.
     */
    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
