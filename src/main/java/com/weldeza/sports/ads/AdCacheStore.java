/*
 * Keeps one shared map from placement name to fetched ads as a debugging guard against a placement
 * piling up too many unreleased ads. The map is filled only in debuggable builds with strictMode
 * on. AdCacheHolder provides the single shared instance.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdCacheStore {
    public boolean strictMode = false;
    private int maxAdsPerPlacement = 2;
    public Map<String, List<BaseAd>> adsByPlacement = new HashMap<>();

    /**
     * Does nothing unless both the debug and strict checks pass. With the limit of 2, a placement
     * already holding two ads throws AssertionError on the next call. A placement holding one ad
     * gets the whole new list appended, even if that takes it past two.
     */
    public final void cacheAds(String placement, List<BaseAd> ads) {
        if (GoldenEyeLogger.isDebuggable() && this.strictMode) {
            if (!this.adsByPlacement.containsKey(placement)) {
                List<BaseAd> list = new ArrayList<>();
                list.addAll(ads);
                this.adsByPlacement.put(placement, list);
            } else if (this.adsByPlacement.get(placement).size() >= this.maxAdsPerPlacement) {
                throw new AssertionError("investigation needed, too many ads fetched by application not released yet:\nplacement : " + placement);
            } else {
                this.adsByPlacement.get(placement).addAll(ads);
            }

        }
    }

    public static final class AdCacheHolder {
        private static final AdCacheStore INSTANCE = new AdCacheStore();

        public static AdCacheStore getInstance() {
            return INSTANCE;
        }
    }
}
