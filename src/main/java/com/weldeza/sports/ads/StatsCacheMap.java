/*
 * A string map capped at 100 entries. When an insert brings it to 101, the entry inserted earliest
 * is removed.
 */
package com.weldeza.sports.ads;

import java.util.LinkedHashMap;
import java.util.Map;

final class StatsCacheMap extends LinkedHashMap<String, String> {
    StatsCacheMap(StatsCache cache) {
        owner = cache;
    }

    final StatsCache owner;

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, String> entry) {
        return size() > 100;
    }
}
