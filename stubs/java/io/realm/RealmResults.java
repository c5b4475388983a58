// Stand-in for Realm Java's io.realm.RealmResults: a live, read-only List of query matches. It runs
// its query again whenever the store changed since the last read, so it follows every commit.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    private synchronized List<E> rows() {
        long current = realm.store.version();
        if (rows == null || version != current) {
            rows = Collections.unmodifiableList(query.get());
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates over the matches as they were when iteration began. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    /** Deletes every match; needs a write transaction unless there is nothing to delete. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.delete(current);
        return true;
    }

    /** The listener runs on this thread's Looper after each commit, until removed or the Realm closes. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("You can't register a listener from a non-Looper thread ");
        }
        realm.store.addListener(realm, new Handler(looper), this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.store.removeListener(this, listener);
    }
}
