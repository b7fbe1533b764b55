/*
 * HashMap from keys to lists of values. clone copies each list into a new ArrayList, so changing a
 * list in the clone leaves the source's list unchanged, while the values themselves are shared.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListMultiMap<K, V> extends HashMap<K, List<V>> {

    public ListMultiMap() {
        super();
    }

    private ListMultiMap(int capacity) {
        super(capacity);
    }

    @Override
    public final Object clone() {
        ListMultiMap<K, V> res = new ListMultiMap<K, V>(this.size());

        for (Map.Entry<K, List<V>> entry : this.entrySet()) {
            // A null list stored under a key makes this copy throw.
            res.put(entry.getKey(), new ArrayList<V>(entry.getValue()));
        }

        return res;
    }
}
