/*
 * Stand-in for Realm's io.realm.RealmObject (Realm's Android native library does not load on a
 * JVM here). Models extend it; the stand-in store in Realm.java keeps them and writes them to a file.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {

    /**
     * Removes this object from the default store; call it inside a transaction.
     */
    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
