/*
 * Loads reward ads for one app placement. It tries the ad placements from
 * RewardRelationshipManager.getStrategies one after another, each through a waterfall from
 * AdSourceFactory, until one placement yields ads or the list runs out. The loader field holds the
 * waterfall in progress, and cancel stops it. Failures carry code 1 for an inactive app placement,
 * 2 for no ad placements, and 3 when every placement fails. onLoadFailed(null) marks the end of a
 * round that did deliver ads.
 */
package com.weldeza.sports.ads;

import java.util.List;

public final class RewardAdLoaderWrapper {
    String appPlacement;
    /**
     * The waterfall currently loading; null before a load and after it finishes or is cancelled,
     * which is what cancel tests.
     */
    AdWaterfall loader;

    RewardAdLoaderWrapper(String appPlacement) {
        this.appPlacement = appPlacement;
    }

    public void load(RewardLoadListener listener) {
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "start_load");

        RewardAdLoadError adError = null;
        // Both failure branches fall through to the single onLoadFailed call at the end; the
        // success branch returns early because loadNext reports through its own callback.
        if (!AdConfig.isAppPlacementActive(appPlacement)) {
            Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper load() "+appPlacement+" failed, because appPlacement is deactive");
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "load_failed_deactive");
            adError = new RewardAdLoadError(1);
        } else {
            // loadNext consumes this list with remove(0), so it must be modifiable; an immutable
            // list would throw UnsupportedOperationException.
            List<String> adPlacementList = RewardRelationshipManager.getStrategies(appPlacement);
            if (!adPlacementList.isEmpty()) {
                loadNext(adPlacementList, listener);
                return;
            }
            Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper load() " + appPlacement + " failed, because adPlacementList is empty");
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "load_failed_no_ad_placement");
            adError = new RewardAdLoadError(2);
        }
        listener.onLoadFailed(adError);
    }

    public void cancel() {
        Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper cancel() "+appPlacement);

        if (loader == null) {
            Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper cancel() , is not loading , return");
            return;
        }
        loader.cancel();
        // Cleared after cancelling, so a second cancel only logs and returns.
        loader = null;
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "load_canceled");
    }

    // 依次尝试列表中的 VendorConfig，直到有广告加载成功或列表为空
    void loadNext(List<String> list, final RewardLoadListener listener) {
        // The list must be non-empty here. load checks this before the first call, and onError
        // checks it before each later call.
        final String placement = list.remove(0);
        loader = AdSourceFactory.createWaterfall(placement);
        loader.loadAds(new AdWaterfall.LoadCallback() {
            // Counts ads per placement attempt, since each loadNext creates a new callback, and
            // sums them across several onSuccess calls.
            private int loadedCount = 0;

            @Override
            public void onSuccess(List<BaseRewardAd> adList) {
                Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper load() " + appPlacement + " " + placement + " succeed");

                loadedCount += adList.size();
                // Ads are passed on as they arrive; the end of the round is reported in onError.
                listener.onLoadSucceeded(adList);
            }

            @Override
            public void onError(ErrorResult error) {
                // onError ends the attempt. For strategies [A, B]: if A errors with no ads, B is
                // loaded; if B then delivers 2 ads and errors, the caller gets onLoadFailed(null)
                // and load_success is logged.
                if (loadedCount > 0) {
                    loader = null;
                    listener.onLoadFailed(null);

                    Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper load() "+appPlacement+" "+placement+" finished");
                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "load_success");
                } else if (list.isEmpty()) {
                    loader = null;
                    listener.onLoadFailed(new RewardAdLoadError(3));

                    Logger.debug("RewardAdWrapper", "AcbRewardAdLoaderWrapper load() "+appPlacement+" "+placement+" finished");
                    UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_Reward", "AppLoad", "load_failed");
                } else {
                    loadNext(list, listener);
                }
            }
        });
    }

    public interface RewardLoadListener {
        void onLoadSucceeded(List<BaseRewardAd> list);

        /**
         * @param error 如果该 error 为 null，表示这一轮加载实际上是成功的
         */
        void onLoadFailed(RewardAdLoadError error);
    }
}
