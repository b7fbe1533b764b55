package com.weldeza.sports.ads;

/**
 * How long AdCaffe keeps cached ad responses before the cache is cleaned.
 */
public final class CacheConfig {
    public static long cacheTtlMillis = 30 * 60 * 1000L;

    private CacheConfig() {
    }
}
