/*
 * Gives each ad type its entry points for fetching, preloading and querying ads by placement name,
 * with each placement resolved to an AdPlacementController through an AdPlacementManager.
 * Activation, deactivation and preloading are posted to the main thread through ThreadHub.
 * fetchAds runs synchronously in the caller's thread and asks for a single ad, which the native
 * standby provider can supply when the controller returns none. A config listener registered at
 * construction makes the placement manager refresh its ads on the main handler whenever
 * AdConfigManager reports a change. Subclasses supply fake ads for test modes and convert raw
 * BaseAd lists into their own ad type.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdTypeManager {
    protected AdType adType;
    protected AdPlacementManager placementManager;

    /**
     * The listener is an anonymous object that is not kept in any field, and each config change
     * triggers refreshAds for this instance's placement manager.
     */
    protected AdTypeManager(AdType adType) {
        this.adType = adType;
        this.placementManager = new AdPlacementManager(adType);
        AdConfigManager.addListener(new ConfigListener() {
            @Override
            public final void onConfigChanged() {
                ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                    public final void run() {
                        AdTypeManager.this.placementManager.refreshAds();
                    }
                });
            }
        });
    }

    protected abstract BaseAd createFakeAd(String str);

    /**
     * A null or empty argument does nothing; otherwise the placements are activated and then the
     * same array is stored under the CONFIG_PLACEMENTS key.
     */
    public final void activatePlacements(final String... placements) {
        ThreadHub.runOnMain(new Runnable() {
            public final void run() {
                if (placements != null && placements.length > 0) {
                    AdTypeManager.this.placementManager.activatePlacements(placements);
                    AdConfigManager.setValue("CONFIG_PLACEMENTS", (Object) placements);
                }
            }
        });
    }

    protected abstract <T extends BaseAd> List<T> convertAds(List<BaseAd> list);

    public final void deactivatePlacements(final String... placements) {
        ThreadHub.runOnMain(new Runnable() {
            public final void run() {
                if (placements != null && placements.length > 0) {
                    AdTypeManager.this.placementManager.deactivatePlacements(placements);
                }
            }
        });
    }

    /**
     * Asks for exactly one ad. In all_fake mode, fake starts at 1, so the real path is skipped and
     * one fake ad is returned. In all_no_fill mode, fake stays 0 and an empty list is returned.
     * Otherwise the controller supplies what it has, any shortfall can come from the standby
     * provider, and the result is cached under the placement name before being converted.
     */
    private <T extends BaseAd> List<T> doFetch(String placementName) {
        ThreadHub.logOffMain("fetch 方法只能在主线程中调用");
        List convertedAds = new ArrayList();
        int fake = 0;
        if (AdsManager.isTestMode("all_fake")) {
            fake = 1;
        }
        // The real path runs only when neither all_fake nor all_no_fill test mode is on.
        if (!(fake != 0 || AdsManager.isTestMode("all_no_fill"))) {
            HSApplication.getContext();
            AdPlacementController controller = getController(placementName);
            if (controller != null) {
                List<BaseAd> ads = controller.doFetchAds(1, null, placementName);
                // If the controller returns no ads, remaining is 1 and one standby ad is
                // requested; if it returns one ad, remaining is 0 and the standby provider is
                // skipped.
                int remaining = 1 - ads.size();
                if (remaining > 0 && controller.config.standby.enable && NativeAdTypeManager.getInstance().getStandbyProvider() != null) {
                    List<BaseAd> rawFiller = NativeAdTypeManager.getInstance().getStandbyProvider().doFetchAds(remaining, null, placementName);
                    // With de-duplication on, a standby ad already present in the list is handed
                    // back to the standby provider through insertAds instead of being dropped.
                    if (controller.config.loaderDeDuplicate) {
                        List<BaseAd> duplicates = new ArrayList<>();
                        for (BaseAd ad : rawFiller) {
                            if (AdNetworkUtils.containsItem(ads, ad)) {
                                duplicates.add(ad);
                            } else {
                                ads.add(ad);
                            }
                        }
                        NativeAdTypeManager.getInstance().getStandbyProvider().insertAds(duplicates);
                    } else {
                        ads.addAll(rawFiller);
                    }
                }
                AdCacheStore.AdCacheHolder.getInstance().cacheAds(placementName, ads);
                convertedAds.addAll(convertAds(ads));
            }
            // In fake_when_no_fill mode, 0 converted ads gives fake = 1 and one fake ad is
            // appended; one or more ads gives fake ≤ 0 and nothing is added.
            if (AdsManager.isTestMode("fake_when_no_fill")) {
                fake = 1 - convertedAds.size();
            } else {
                fake = 0;
            }
        }
        if (fake > 0) {
            // The loop body runs once, for i = 0 only.
            for (int i = 0; i <= 0; i++) {
                convertedAds.add(createFakeAd(placementName));
            }
        }
        return convertedAds;
    }

    public final int getPoolSize(String placementName) {
        HSApplication.getContext();
        AdPlacementController controller = getController(placementName);
        if (controller == null) {
            return 0;
        }
        return controller.getPoolSize();
    }

    public final AdPlacementManager getPlacementManager() {
        return this.placementManager;
    }

    /**
     * The placement name goes through loadAd and then getOrCreateLoader; the callers in this class
     * treat a null result as "no controller" and return 0, 0.0f or an empty list.
     */
    public final AdPlacementController getController(String placementName) {
        AdPlacementManager adPlacementManager = this.placementManager;
        return adPlacementManager.getOrCreateLoader(adPlacementManager.loadAd(placementName));
    }

    public final <T extends BaseAd> List<T> fetchAds(String placementName) {
        return doFetch(placementName);
    }

    public final float getTopCpm(String placementName) {
        HSApplication.getContext();
        AdPlacementController controller = getController(placementName);
        if (controller == null) {
            return 0.0f;
        }
        return controller.getTopCpm();
    }

    public final void notifyActivity(Activity activity) {
        this.placementManager.notifyActivity(activity);
    }

    /**
     * A non-positive count or an empty placement name is only logged. The controller preloads only
     * when AdsManager accepts the queued preload task for this ad type.
     */
    public final void preload(final int count, final String placementName) {
        ThreadHub.runOnMain(new Runnable() {
            public final void run() {
                AdPlacementController controller = null;
                if (count <= 0 || TextUtils.isEmpty(placementName)) {
                    GoldenEyeLogger.debug("Parameter is not legal");
                } else if (AdsManager.getInstance().queuePreloadTask(AdTypeManager.this.adType, count, placementName)) {
                    HSApplication.getContext();
                    controller = AdTypeManager.this.getController(placementName);
                    if (controller != null) {
                        Context context = HSApplication.getContext();
                        controller.preLoad(count, context);
                    }
                }
            }
        });
    }
}
