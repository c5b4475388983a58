// Stand-in for Realm Java's io.realm.RealmList: a list of models held by a model field. Storing the
// owner stores a copy of each element.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    /**
     * Realm also offers RealmList(E... objects).
     */
    public RealmList() {
        super();
    }
}
