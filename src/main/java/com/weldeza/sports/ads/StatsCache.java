/*
 * Singleton result callback that stores network timing results as small JSON strings keyed by
 * request key, in a synchronized map backed by StatsCacheMap.
 */
package com.weldeza.sports.ads;

import anet.channel.util.StringUtils;

import java.util.Collections;
import java.util.Map;

final class StatsCache implements AdResultCallback {
    private Map<String, String> cache;

    public static final class Holder {
        public static StatsCache instance = new StatsCache();
    }

    private StatsCache() {
        this.cache = Collections.synchronizedMap(new StatsCacheMap(this));
    }

    @Override
    public final void onResult(String key, NetworkStatistics result) {
        // Blank keys are skipped. For example, oneWayTime 12 and totalSize 300 are stored as
        // {"oneWayTime" : 12, "totalSize" : 300}.
        if (!StringUtils.isBlank(key)) {
            this.cache.put(key, new StringBuilder(48).append("{\"oneWayTime\" : ").append(result.oneWayTime).append(", \"totalSize\" : ").append(result.totalSize).append("}").toString());
        }
    }
}
