/*
 * Keeps one process-wide set of five maps from placement id to AdCaffe bid, one per ad format,
 * each paired with its own lock object. Reading a bid through getBid removes it, so each stored
 * bid can be handed out only once.
 */
package com.weldeza.sports.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * AdCaffe bids by placement, one map (with its own lock) per ad format.
 */
public final class AdCacheRegistry {
    private static final AdCacheRegistry INSTANCE = new AdCacheRegistry();

    public final Object expressLock = new Object();
    public final Object interstitialLock = new Object();
    public final Object nativeLock = new Object();
    public final Object splashLock = new Object();
    public final Object rewardedLock = new Object();
    public final Map<String, BidResult> expressAds = new HashMap<>();
    public final Map<String, BidResult> interstitialAds = new HashMap<>();
    public final Map<String, BidResult> nativeAds = new HashMap<>();
    public final Map<String, BidResult> splashAds = new HashMap<>();
    public final Map<String, BidResult> rewardedAds = new HashMap<>();

    private AdCacheRegistry() {
    }

    public static AdCacheRegistry getInstance() {
        return INSTANCE;
    }

    /** Takes the placement's bid out of whichever format's map holds it; null when there is none. */
    public BidResult getBid(String placementId) {
        // Locks and maps are paired by array index, so both arrays must list the formats in the
        // same order.
        Object[] locks = {expressLock, interstitialLock, nativeLock, splashLock, rewardedLock};
        Map[] maps = {expressAds, interstitialAds, nativeAds, splashAds, rewardedAds};
        for (int i = 0; i < maps.length; i++) {
            // Maps are searched one at a time, each under only its own lock, in the order express,
            // interstitial, native, splash, rewarded. If several formats hold the same placement,
            // the earliest one's bid is taken and the rest stay.
            synchronized (locks[i]) {
                Object bid = maps[i].remove(placementId);
                if (bid != null) {
                    return (BidResult) bid;
                }
            }
        }
        return null;
    }
}
