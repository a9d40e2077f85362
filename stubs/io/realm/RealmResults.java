/*
 * Stand-in for Realm's io.realm.RealmResults: a snapshot of the objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> objects) {
        super(objects);
    }

    /**
     * Removes every object of this result from the store; call it inside a transaction.
     */
    public boolean deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
        return size() > 0;
    }
}
