// Stand-in for Realm Java's io.realm.RealmObject: base class of the models. A managed object is the
// stored instance itself; these two fields are transient so copying, Gson and queries skip them.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    transient Realm realm;
    transient boolean deleted;

    /** Removes this object from the store, from every list holding it and from every link to it. */
    public final void deleteFromRealm() {
        Realm.delete(Collections.singletonList(this));
    }

    /** The Realm that stores this object, or null when it is unmanaged or deleted. */
    public final Realm getRealm() {
        return realm;
    }

    /** False once the object was deleted from Realm. */
    public final boolean isValid() {
        return !deleted;
    }
}
