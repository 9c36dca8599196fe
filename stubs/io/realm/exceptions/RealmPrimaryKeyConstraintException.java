// Stand-in for Realm Java's io.realm.exceptions.RealmPrimaryKeyConstraintException: copyToRealm met a primary key already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
