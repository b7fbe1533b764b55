/*
 * Per-position ad pool keyed by position id. prepareLoader creates a position's list and loader,
 * the loaders' listeners add finished ads through cacheAd, and pollAd and hasAd consume or inspect
 * the list. pollAd and hasAd ask the loader for more when the list runs short.
 */
package com.bytedance.sdk.dp.internal.ad;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdCache {
    private static volatile AdCache instance;

    /**
     * pollAd triggers a load when fewer than 2 ads remain after its removal; with 2 cached, one
     * poll leaves 1 and starts a load.
     */
    private int prefetchThreshold = 2;

    private Map<String, List<Object>> adCache;
    private Map<String, AdLoaderBase> loaders;

    private AdCache() {
        adCache = new ConcurrentHashMap<>();
        loaders = new ConcurrentHashMap<>();
    }

    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Creates and stores an empty list on first use, so ads added later land in the map. Returns
     * null only for an empty posId.
     */
    private List<Object> getAdList(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        List<Object> list = adCache.get(posId);
        if (list == null) {
            list =  new CopyOnWriteArrayList<>();
            adCache.put(posId, list);
        }
        return list;
    }

    /**
     * Does nothing when no loader was prepared for posId. AdLoaderBase.load itself skips while a
     * request is in flight.
     */
    private void ensureLoaded(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        AdLoaderBase loaderBase = loaders.get(posId);
        if (loaderBase != null) {
            loaderBase.load();
        }
    }

    public final Object pollAd(String posId) {
        List<Object> ads = getAdList(posId);
        Object ad = null;
        if (ads != null && !ads.isEmpty()) {
            ad = ads.remove(0);
        }
        // ads is null only for an empty posId, and then ensureLoaded returns at once.
        if (ads == null || ads.size() < prefetchThreshold) {
            ensureLoaded(posId);
        }
        return ad;
    }

    public final void prepareLoader(int style, String posId) {
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        getAdList(posId);
        AdLoaderBase loaderBase = loaders.get(posId);
        if (loaderBase == null) {
            // Creating the loader starts its first load in the AdLoaderBase constructor. Unknown
            // styles give null and no loader is stored, so ensureLoaded does nothing for that
            // position.
            loaderBase = AdLoaderFactory.create(style, posId);
            if (loaderBase != null) {
                loaders.put(posId, loaderBase);
            }
        }
    }

    public final void cacheAd(String posId, Object ad) {
        if (TextUtils.isEmpty(posId) || ad == null) {
            return;
        }
        List<Object> ads = getAdList(posId);
        if (ads != null) {
            ads.add(ad);
        }
    }

    /**
     * index must point into the ads currently held. With 2 cached, indexes 0 and 1 return true;
     * index 2 returns false and triggers a load.
     */
    public final boolean hasAd(String posId, int index) {
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        boolean hasAd = false;
        List<Object> ads = getAdList(posId);
        if (ads != null && index >= 0 && index < ads.size()) {
            hasAd = true;
        }
        if (!hasAd) {
            ensureLoaded(posId);
        }
        return hasAd;
    }
}
