package com.weldeza.sports.ads;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map in access order that holds at most maxSize entries, dropping the eldest. */
public final class LruCacheMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public LruCacheMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    public boolean isFull() {
        return size() >= maxSize;
    }

    public K getEldestKey() {
        return isEmpty() ? null : keySet().iterator().next();
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
