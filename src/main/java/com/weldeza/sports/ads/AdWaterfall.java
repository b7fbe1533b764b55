/*
 * Loads through the PlacementAdLoader machinery and fetches its controller lazily from the
 * AdSourceFactory singleton. loadAds moves to the main thread, where it wraps the caller's
 * callback in a listener that caches every loaded ad and passes on only the rewarded ones. It then
 * starts the load.
 */
package com.weldeza.sports.ads;

import java.util.List;

/**
 * Rewarded-video loader for one placement. The ad item and the controller are both built from
 * placementName.
 */
public final class AdWaterfall extends PlacementAdLoader {

    AdWaterfall(String placementName) {
        super(placementName);
    }

    @Override
    public final BaseAd createFakeAd() {
        return new TestInterstitialAd(FakeAdConfig.parse(this.placementName));
    }

    @Override
    public final synchronized AdPlacementController getController() {
        if (controller == null) {
            controller = AdSourceFactory.getInstance().getController(placementName);
        }
        return controller;
    }

    public final void loadAds(final LoadCallback callback) {
        // Makes sure the ThreadHub singleton exists before work is posted to the main thread.
        ThreadHub.SingletonHolder.getInstance();
        ThreadHub.runOnMain(new Runnable() {
            @Override
            public void run() {
                AdLoadListener listener = null;
                // With a null callback the load still runs, but with a null listener, so nothing
                // is cached or delivered here.
                if (callback != null) {
                    listener = new AdLoadListener() {
                        @Override
                        public void onLoadSuccess(List<BaseAd> ads) {
                            // Every loaded ad is cached before filtering, while the callback
                            // receives only the BaseRewardAd instances.
                            AdCacheStore.AdCacheHolder.getInstance().cacheAds(placementName, ads);
                            List<BaseRewardAd> result = AdSourceFactory.getInstance().convertAds(ads);
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onLoadFailed(ErrorResult error) {
                            callback.onError(error);
                        }
                    };
                }
                load(1, listener);
            }
        });
    }

    public interface LoadCallback {

        void onSuccess(final List<BaseRewardAd> ads);

        void onError(final ErrorResult error);
    }

}
