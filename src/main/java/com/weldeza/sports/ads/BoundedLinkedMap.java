/*
 * Least-recently-used map: access ordering is on, and any insert that pushes size past maxEntries
 * drops the eldest entry. With the default of 4, a fifth key evicts the entry touched longest ago.
 */
package com.weldeza.sports.ads;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BoundedLinkedMap<K, T> extends LinkedHashMap<K, T> {
    private int maxEntries;

    public BoundedLinkedMap() {
        this(4, 4);
    }

    public BoundedLinkedMap(int initialCapacity, int maxEntries) {
        super(initialCapacity, 0.75f, true);
        this.maxEntries = maxEntries;
    }

    @Override // java.util.LinkedHashMap
    protected final boolean removeEldestEntry(Map.Entry<K, T> eldest) {
        return size() > this.maxEntries;
    }
}
