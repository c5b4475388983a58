// Stand-in for Realm Java's io.realm.RealmChangeListener: called on the registering thread's Looper after a commit.
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T element);
}
