// Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException (unchecked).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
