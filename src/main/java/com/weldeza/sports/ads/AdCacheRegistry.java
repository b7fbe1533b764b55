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
}
