// Stand-in for Realm Java's io.realm.RealmObject: the base class of stored models. A stored (managed)
// object is the store's own instance, so its setters write straight to the store.
package io.realm;

/**
 * Unlike Realm's RealmObject, it has no isValid() or deleteFromRealm().
 */
public abstract class RealmObject {

    /** The store holding this instance, or null while it is unmanaged. Transient, so Gson skips it. */
    transient RealmStore realmStore;

    protected RealmObject() {
    }
}
