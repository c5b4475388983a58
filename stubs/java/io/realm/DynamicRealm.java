// Stand-in for Realm Java's io.realm.DynamicRealm: a Realm seen through its schema, handed to a
// RealmMigration. getInstance opens a file without migrating it.
package io.realm;

public class DynamicRealm {

    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.forPath(configuration.getPath());
        store.open(configuration, false);
        return new DynamicRealm(store);
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    /**
     * Realm's close() closes the instance, but this one does nothing.
     */
    public void close() {
    }
}
