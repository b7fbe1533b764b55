/*
 * Keeps up to three loaded ads, each stamped under its hashCode with the time it was added;
 * acquire purges those older than 35 minutes and returns the first remaining one, leaving it in
 * the cache until remove is called.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 广告缓存
 * @param <T>
 */
public class AdCache<T> {
    private static final long EXPIRE_MILLIS = TimeUnit.MINUTES.toMillis(35);

    private List<T> items;
    private Map<Integer, Long> addedTimes;

    public AdCache() {
        this.items = new ArrayList<>();
        this.addedTimes = new HashMap<>();
    }

    public final synchronized T acquire() {
        if (items != null && items.size() != 0) {
            List<T> out = new ArrayList<>();
            for (T item : items) {
                Long addedTime = addedTimes.get(item.hashCode());
                if (addedTime != null && System.currentTimeMillis() - addedTime >= EXPIRE_MILLIS) {
                    out.add(item);
                }
            }
            // Purging happens in a second loop because removing from items while iterating over it
            // would throw.
            for (Object item : out) {
                remove((T) item);
            }
        }
        return items.size() > 0 ? items.get(0) : null;
    }

    public final synchronized void add(T item) {
        // Sizes 0, 1 and 2 pass this check, so the cache holds at most three items; null is
        // ignored.
        if (null != item && items.size() <= 2) {
            items.add(item);
            addedTimes.put(item.hashCode(), System.currentTimeMillis());
        }
    }

    public final synchronized void remove(T item) {
        if (null == item) return;
        items.remove(item);
        addedTimes.remove(item.hashCode());
    }
}
