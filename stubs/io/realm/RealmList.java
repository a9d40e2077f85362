/*
 * Stand-in for Realm's io.realm.RealmList: a plain list that is stored with the object holding it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
