/*
 * Works at the app-placement level. It expands an app placement into its ad placements from
 * PlacementLoader.getSuggestions, then delegates each one to InnerInterstitialAdManager. fetchOne
 * either tries the placements in list order until one yields ads, or fetches only from the
 * placement with the highest positive CPM, depending on cpmCompareEnabled. recordChance keeps the
 * last chance time per app placement in a shared map and logs the gap between chances.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InterstitialAdManagerWrapper {
    /**
     * Keyed by app placement; a missing entry makes recordChance log -1.
     */
    private static final Map<String, Long> lastChanceTimes = new ConcurrentHashMap<>();
    /**
     * Selects fetchOne's strategy; while false, placements are tried in list order.
     */
    private static boolean cpmCompareEnabled = false;

    /**
     * 预加载 appPlacement 下的每个 VendorConfig
     */
    public static void preload(String appPlacement) {
        Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper preload() appPlacement : " + appPlacement + " count 1");

        List<String> adPlacements = PlacementLoader.getSuggestions(appPlacement);
        // A null or empty suggestion list skips preloading, and the AppPreload event is not
        // logged.
        if (adPlacements == null || adPlacements.isEmpty()) {
            Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper preload() adPlacements is null return ");
            return;
        }
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AppPreload", "start_preload");
        for (String placement : adPlacements) {
            InnerInterstitialAdManager.preload(appPlacement, placement);
            Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper preload() adplacement : " + placement);
        }
    }

    /**
     * 从 appPlacement 下的 VendorConfig 中取广告；开启 cpm 比较时只从 cpm 最高的 VendorConfig 中取
     */
    public static List<InterstitialAdWrapper> fetchOne(String appPlacement) {
        Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper fetchOne() appPlacement : " + appPlacement);

        List<String> adPlacements = PlacementLoader.getSuggestions(appPlacement);
        // Returns a new empty list rather than null, so callers can always test isEmpty.
        if (adPlacements == null || adPlacements.isEmpty()) {
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AppFetch", "fetch_failed");
            return new ArrayList<>();
        }

        List<InterstitialAdWrapper> resultList = new ArrayList<>();

        String adPlacementToFetch = null;
        float maxCpm = 0;
        StringBuilder cpmInfo = new StringBuilder();

        // For suggestions [A, B, C], where A yields nothing and B yields one ad, A and B are
        // fetched and C never is. Each attempted fetch logs its own events and updates that
        // placement's fetch time.
        if (!cpmCompareEnabled) {
            for (String placement : adPlacements) {
                List<InterstitialAdWrapper> result = InnerInterstitialAdManager.fetch(appPlacement, placement);
                resultList.addAll(result);

                Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper fetchOne() no cpm ");

                if (resultList.size() > 0) {
                    break;
                }
            }
        } else {
            /**
             * 获取各个逻辑上的 VendorConfig 对应的原广告源下，在这个 AdSource 上预加载到的广告的最高 cpm 值
             */
            for (String placement : adPlacements) {
                float cpm = InnerInterstitialAdManager.getHighestCpm(placement);
                // Only positive CPMs go into the detail string, formatted like "A-1.5&B-3.0&".
                if (cpm > 0) {
                    cpmInfo.append(placement).append("-").append(String.valueOf(cpm)).append("&");
                }
                // The strict comparison keeps the earliest placement on ties, and because maxCpm
                // starts at 0, a CPM of 0 or less is never chosen. If no placement is positive,
                // nothing is fetched and the result is fetch_failed.
                if (cpm > maxCpm) {
                    maxCpm = cpm;
                    adPlacementToFetch = placement;
                }
                Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper fetchOne() adPlacement : " + placement + " cpm " + cpm);
            }

            if (adPlacementToFetch != null) {
                UmengEventLogger.logEventWithParams("IA_AD_" + adPlacementToFetch + "_CpmCompare", "CpmDetail", cpmInfo.toString());
                Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper fetchOne() adPlacementToFetch : " + adPlacementToFetch + " Highest cpm " + maxCpm);
                List<InterstitialAdWrapper> result = InnerInterstitialAdManager.fetch(appPlacement, adPlacementToFetch);
                resultList.addAll(result);
            }
        }

        if (resultList.isEmpty()) {
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AppFetch", "fetch_failed");
        } else {
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "AppFetch", "fetch_success");
        }

        Logger.debug("InterstitialAdWrapper", "AcbInterstitialAdManagerWrapper fetchOne() result  : "+resultList);
        return resultList;
    }

    /**
     * 记录 appPlacement 的一次展示机会及与上一次机会的间隔
     */
    public static void recordChance(String appPlacement) {
        // -1 marks the first chance for this app placement; two calls 5000 ms apart log 5000.
        long interval = -1;
        if (lastChanceTimes.containsKey(appPlacement)) {
            interval = System.currentTimeMillis() - lastChanceTimes.get(appPlacement);
        }
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_InterstitialAd", "Chance", AdPlacementUtils.formatInterval(interval));
        lastChanceTimes.put(appPlacement, System.currentTimeMillis());
    }
}
