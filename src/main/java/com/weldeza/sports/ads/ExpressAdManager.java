/*
 * Tracks which app placements are activated for express ads and maps them to ad placements through
 * StrategyRegistry. commit works out which ad placements to switch on and off from the old and new
 * activated sets and forwards both lists to ExpressAdTypeManager. preload,
 * getAdPlacementToFetchLoad and recordChance each return early or warn for an app placement that
 * is not activated, so commit must run first.
 */
package com.weldeza.sports.ads;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExpressAdManager {

    /**
     * Holds app placement names added by recordChance; nothing in this class removes them.
     */
    private static Set<String> activePlacements = new HashSet<>();
    /**
     * App placements accepted by the last commit; commit synchronizes on this set while it
     * replaces the contents.
     */
    private static Set<String> activatedPlacements = new HashSet<>();

    /**
     * Time of the last chance in milliseconds for each app placement, used to bucket the gap
     * between chances.
     */
    private static Map<String, Long> lastShowTimes = new ConcurrentHashMap<>();

    public static void preload(String appPlacement) {
        Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper preload() appPlacement : " + appPlacement + " count : " + 1);
        if (!activatedPlacements.contains(appPlacement)) {
            Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper preload() appPlacement : " + appPlacement + " is not activated, return");
            return;
        }
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_ExpressAd", "AppPreload", "start_preload");
        // Each ad placement mapped to the app placement gets a one-ad preload request and two
        // analytics events.
        List<String> adPlacements = StrategyRegistry.getStrategies(appPlacement);
        for (String adPlacement : adPlacements) {
            UmengEventLogger.logEventWithParams("IA_AD_" + adPlacement + "_ExpressAd", "AdPreload", "start_preload_" + adPlacement);
            UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_ExpressAd", "AdPreload", "start_preload_" + appPlacement);
            ExpressAdTypeManager.getInstance().preload(1, adPlacement);
            Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper preload() adPlacement " + adPlacement + " count : " + 1);
        }
    }

    static void commit(Set<String> appPlacementToActive, Set<String> appPlacementToDeactive) {
        Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper commit() appPlacementToActive " + appPlacementToActive
                + " appPlacementToDeactive " + appPlacementToDeactive);

        synchronized (activatedPlacements) {
            // Works on a copy so the old activated set stays available for working out what to
            // switch off; deactivations are removed before activations are added, so a name in
            // both sets ends up active.
            Set<String> newAppActivePlacements = new HashSet<>(activatedPlacements);
            newAppActivePlacements.removeAll(appPlacementToDeactive);
            newAppActivePlacements.addAll(appPlacementToActive);

            Set<String> adPlacementToActive = new HashSet<>();
            for (String appPlacement : newAppActivePlacements) {
                adPlacementToActive.addAll(StrategyRegistry.getStrategies(appPlacement));
            }
            Set<String> adPlacementToDeactive = new HashSet<>();
            for (String appPlacement : activatedPlacements) {
                adPlacementToDeactive.addAll(StrategyRegistry.getStrategies(appPlacement));
            }
            // Ad placements still needed by some new app placement are kept on: for example, old
            // A→{x,y} and new B→{y} activate {y} and deactivate {x}.
            adPlacementToDeactive.removeAll(adPlacementToActive);

            Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper commit() adPlacementToActive " + adPlacementToActive);
            Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper commit() adPlacementToDeactive " + adPlacementToDeactive);

            ExpressAdTypeManager.getInstance().deactivatePlacements(adPlacementToDeactive.toArray(new String[adPlacementToDeactive.size()]));
            ExpressAdTypeManager.getInstance().activatePlacements(adPlacementToActive.toArray(new String[adPlacementToActive.size()]));

            // The stored set is replaced only after the type manager calls, so the old contents
            // remain while those calls run.
            activatedPlacements.clear();
            activatedPlacements.addAll(newAppActivePlacements);
        }
    }

    static String getAdPlacementToFetchLoad(String appPlacement) {

        Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement " + appPlacement + " cpmFirst " + false);

        String result = "";
        // This read happens outside the lock that commit holds.
        if (!activatedPlacements.contains(appPlacement)) {
            Logger.warn("ExpressAdWrapper", "AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement " + appPlacement + " is not activated");
        } else {
            List<String> adPlacements = StrategyRegistry.getStrategies(appPlacement);
            // An activated app placement with no strategies yields the empty string.
            if (adPlacements == null || adPlacements.isEmpty()) {
                Logger.warn("ExpressAdWrapper", "AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement " + appPlacement + " is not declared in ExpressRelationshipKeeper.java");
            } else {
                boolean foundLoadedAd = false;
                // Picks the first ad placement, in strategy order, whose pool already holds ads;
                // if none do, it falls back to the first in the list, so pools [0,2,1] pick the
                // second and [0,0] the first.
                for (String adPlacement : adPlacements) {
                    int count = ExpressAdTypeManager.getInstance().getPoolSize(adPlacement);
                    if (count > 0) {
                        result = adPlacement;
                        foundLoadedAd = true;
                        Logger.info("ExpressAdWrapper", "AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() VendorConfig " + result);
                        break;
                    }
                }
                if (!foundLoadedAd) {
                    int i = 0;
                    result = adPlacements.get(i);
                }
            }
        }
        return result;
    }

    static boolean isAdPlacementActive(String adPlacement) {
        return activePlacements.contains(adPlacement);
    }

    public static void recordChance(String appPlacement) {
        if (!activatedPlacements.contains(appPlacement)) {
            UmengEventLogger.logEventInternal("IA_APP_Placement_Express_Chance_Wasted", "Deactive", appPlacement);
            return;
        }
        ExpressAdManager.activePlacements.add(appPlacement);
        // -1 marks the first chance for a placement, which formatInterval labels "<0s"; otherwise
        // this is the gap since the previous chance, for example 7000 ms gives "6-8s".
        long interval = lastShowTimes.containsKey(appPlacement) ? System.currentTimeMillis() - lastShowTimes.get(appPlacement) : -1;
        UmengEventLogger.logEventWithParams("IA_APP_" + appPlacement + "_ExpressAd", "Chance", AdPlacementUtils.formatInterval(interval));
        // Stored after logging so the next chance measures its gap from this one.
        lastShowTimes.put(appPlacement, System.currentTimeMillis());
    }
}
