// Stand-in for Realm Java's io.realm.RealmList: a plain list held in a model's field; the store
// registers its RealmObject elements when the owner is copied to Realm or a transaction commits.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public E first() {
        return get(0);
    }
}
