/*
 * Loads interstitial ads for one placement. load hops to the main thread and runs the base load.
 * On success, the raw ads are cached under the placement and then converted to interstitials for
 * the caller.
 */
package com.weldeza.sports.ads;

import java.util.List;

public final class InterstitialAdLoader extends PlacementAdLoader {
    InterstitialAdLoader(String str) {
        super(str);
    }

    @Override
    public final synchronized AdPlacementController getController() {
        // Fetched once from the manager and kept. The method is synchronized, so only one fetch
        // happens.
        if (this.controller == null) {
            this.controller = AdManager.getInstance().getController(this.placementName);
        }
        return this.controller;
    }

    public final void load(final Callback callback) {
        ThreadHub.SingletonHolder.getInstance();
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public final void run() {
                // With no callback, the load still runs with a null listener, and its results are
                // not delivered to anyone.
                AdLoadListener listener = callback != null ? new AdLoadListener() {
                    @Override
                    public final void onLoadFailed(ErrorResult error) {
                        callback.onError(error);
                    }

                    @Override
                    public final void onLoadSuccess(List<BaseAd> list) {
                        // The unconverted list is cached first, so the cache holds the original
                        // native or express ads, not the wrappers.
                        AdCacheStore.AdCacheHolder.getInstance().cacheAds(InterstitialAdLoader.this.placementName, list);
                        List<InterstitialAd> ads = AdManager.getInstance().convertAds(list);
                        callback.onLoaded(ads);
                    }
                } : null;
                InterstitialAdLoader.this.load(1, listener);
            }
        });
    }

    @Override
    public final BaseAd createFakeAd() {
        // Same placeholder as AdManager.createFakeAd, built for this loader's placement name.
        return new FakeInterstitialAd(FakeAdConfig.parse(this.placementName));
    }

    /**
     * Exactly one of these methods is called per load that has a listener.
     */
    public interface Callback {
        void onError(ErrorResult errorResult);

        void onLoaded(List<InterstitialAd> list);
    }
}
