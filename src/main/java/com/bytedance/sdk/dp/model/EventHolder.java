/*
 * Nests a Snapshot that groups cache statistics with outcome counts. It is reached as
 * Envelope.getData().getEvent(). Every level is a plain bean, and event, stats and counts can each
 * be null until set. Code walking the chain must therefore check each step before reading a
 * counter.
 */
package com.bytedance.sdk.dp.model;

public class EventHolder {

    private Snapshot event;

    public Snapshot getEvent() {
        return event;
    }

    public void setEvent(Snapshot event) {
        this.event = event;
    }

    /**
     * Pairs one CacheStats with one Counts. Neither is created automatically, so both getters
     * return null on a fresh Snapshot.
     */
    public static class Snapshot {
        private CacheStats stats;
        private Counts counts;

        public CacheStats getStats() {
            return stats;
        }

        public void setStats(CacheStats stats) {
            this.stats = stats;
        }

        public void setCounts(Counts counts) {
            this.counts = counts;
        }

        public Counts getCounts() {
            return counts;
        }
    }

    /**
     * Three int counters, zero by default. The setters accept any value, so hits plus misses need
     * not equal loads.
     */
    public static class CacheStats {

        private int cacheHits;
        private int loads;
        private int cacheMisses;

        public int getCacheHits() {
            return cacheHits;
        }

        public void setCacheHits(int cacheHits) {
            this.cacheHits = cacheHits;
        }

        public int getLoads() {
            return loads;
        }

        public void setLoads(int loads) {
            this.loads = loads;
        }

        public int getCacheMisses() {
            return cacheMisses;
        }

        public void setCacheMisses(int cacheMisses) {
            this.cacheMisses = cacheMisses;
        }
    }

    /**
     * Success, retry and failure tallies, all zero until set. They are not checked for sign or
     * consistency with each other.
     */
    public static class Counts {

        private int success;
        private int retry;
        private int failure;

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public int getRetry() {
            return retry;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        public int getFailure() {
            return failure;
        }

        public void setFailure(int failure) {
            this.failure = failure;
        }
    }
}
