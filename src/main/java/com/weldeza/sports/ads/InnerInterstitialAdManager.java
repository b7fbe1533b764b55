/*
 * Routes per-ad-placement interstitial operations to one of two backends:
 * AcbInterstitialProxyProvider when AdPlacementUtils.isPlacementEnabled says so, otherwise
 * AdManager. preload and fetch also log analytics events under an app-placement key and an
 * ad-placement key. fetch records the time of each call per ad placement in a map shared by all
 * callers and threads, and logs the gap since the previous fetch. Results come back as
 * InterstitialAdWrapper objects tagged with both placements.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.interstitialproxy.AcbInterstitialProxyProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InnerInterstitialAdManager {
    /**
     * Keyed by ad placement, not app placement, so fetches from different app placements for the
     * same ad placement share one interval.
     */
    private static final Map<String, Long> lastFetchTimes = new ConcurrentHashMap<>();

    /**
     * InterstitialAdManagerWrapper.fetchOne uses this value to pick a placement when CPM
     * comparison is on; only values above zero can win there.
     */
    public static float getHighestCpm(String placement) {
        if (AdPlacementUtils.isPlacementEnabled(placement)) {
            Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager getHighestCpmInPlacement() proxy VendorConfig "+placement+" cpm "+ AcbInterstitialProxyProvider.getHighestCpm(placement));
            // The provider is queried again here; the debug log line above made its own call.
            return AcbInterstitialProxyProvider.getHighestCpm(placement);
        } else {
            Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager getHighestCpmInPlacement() VendorConfig "+placement+" cpm "+ AdManager.getInstance().getTopCpm(placement));
            return AdManager.getInstance().getTopCpm(placement);
        }
    }

    public static void preload(String appPlacement, String placement) {
        if (AdPlacementUtils.isPlacementEnabled(placement)) {
            AcbInterstitialProxyProvider.preload(placement);
            Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager preload() proxy appPlacement "+appPlacement+" VendorConfig "+placement+" count 1");
        } else {
            // Requests one ad, matching the "count 1" in the log.
            AdManager.getInstance().preload(1, placement);
            Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager preload() appPlacement "+appPlacement+" VendorConfig "+placement+" count 1");
        }

        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdPreload", "preload_" + placement);
        UmengEventLogger.logEventWithParams("IA_AD_" + placement + "_InterstitialAd", "AdPreload", "preload_" + appPlacement);
    }

    /**
     * @param appPlacement 应用侧的广告位
     * @param placement 要取广告的 VendorConfig
     * @return 取到的广告
     */
    public static List<InterstitialAdWrapper> fetch(String appPlacement, String placement) {
        Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager fetch() appPlacement "+appPlacement+" VendorConfig : "+placement+" count 1");

        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "StartFetchLoad", placement);
        UmengEventLogger.logEventWithParams("IA_AD_" + placement + "_InterstitialAd", "StartFetchLoad", appPlacement);

        // -1 marks the first fetch for this placement and is passed to formatInterval as is; two
        // fetches 3000 ms apart log 3000.
        long interval = -1;
        if (lastFetchTimes.containsKey(placement)) {
            interval = System.currentTimeMillis() - lastFetchTimes.get(placement);
        }

        UmengEventLogger.logEventWithParams("IA_AD_" + placement + "_InterstitialAd", "LoadFetchInterval", AdPlacementUtils.formatInterval(interval));
        // Updated before fetching, so a fetch that returns nothing still resets the interval.
        lastFetchTimes.put(placement, System.currentTimeMillis());

        List<InterstitialAdWrapper> list = new ArrayList<>();

        // The proxy path yields at most one wrapper, while the AdManager path yields one wrapper
        // per ad that fetchAds returns.
        if (AdPlacementUtils.isPlacementEnabled(placement)) {
            AcbInterstitialAdProxy adProxy = AcbInterstitialProxyProvider.getAdProxy(placement);
            if (adProxy!= null) {
                list.add(new InterstitialAdWrapper(appPlacement, placement, adProxy));
                Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager fetch() adProxy "+adProxy);
            }
        } else {
            for (InterstitialAd ad : AdManager.getInstance().<InterstitialAd>fetchAds(placement)) {
                list.add(new InterstitialAdWrapper(appPlacement, placement, ad));
                Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager fetch() AcbInterstitialAd "+ad);
            }
        }

        String fetchFailedEvent, fetchSucceedEvent;
        // Each outcome is logged twice: the APP key carries the ad placement in its value and the
        // AD key carries the app placement.
        if (list.isEmpty()) {
            fetchFailedEvent = "fetch_failed_" + placement;
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdFetch", fetchFailedEvent);
            fetchFailedEvent = "fetch_failed_" + appPlacement;
            UmengEventLogger.logEventWithParams("IA_AD_" + placement + "_InterstitialAd", "AdFetch", fetchFailedEvent);
        } else {
            fetchSucceedEvent = "fetch_succeed_" + placement;
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AdFetch", fetchSucceedEvent);
            fetchSucceedEvent = "fetch_succeed_" + appPlacement;
            UmengEventLogger.logEventWithParams("IA_AD_" + placement + "_InterstitialAd", "AdFetch", fetchSucceedEvent);
        }

        Logger.debug("InterstitialAdWrapper", "InnerInterstitialAdManager fetch() return list "+list);

        // An empty list, never null, means nothing was fetched.
        return list;
    }

}
