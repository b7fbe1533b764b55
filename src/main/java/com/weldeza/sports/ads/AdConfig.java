/*
 * Tracks the active app reward placements in a set guarded by the class lock. Activating an app
 * placement also activates its mapped rewarded-video placements in AdSourceFactory, and removing
 * one deactivates them. isValid combines both: the app placement must be active and one mapped
 * placement must have a pooled ad.
 */
package com.weldeza.sports.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's reward placements (such as "GoldCoin"): an active one has the rewarded-video ad
 * placements it maps to (RewardRelationshipManager) activated, and loads through a
 * RewardAdLoaderWrapper.
 */
public final class AdConfig {
    private static final Set<String> activePlacements = new HashSet<>();

    private AdConfig() {
    }

    /**
     * Adding a placement that is already active is harmless for the set, but its mapped placements
     * are activated again on every call.
     */
    public static synchronized void activatePlacement(String appPlacement) {
        activePlacements.add(appPlacement);
        List<String> placements = RewardRelationshipManager.getStrategies(appPlacement);
        AdSourceFactory.getInstance().activatePlacements(placements.toArray(new String[0]));
    }

    /**
     * Additions are applied before removals, so a placement listed in both ends up inactive. The
     * nested activatePlacement call reuses the class lock this method already holds.
     */
    public static synchronized void applyPlacementChanges(Collection<String> added, Collection<String> removed) {
        for (String appPlacement : added) {
            activatePlacement(appPlacement);
        }
        for (String appPlacement : removed) {
            activePlacements.remove(appPlacement);
            List<String> placements = RewardRelationshipManager.getStrategies(appPlacement);
            AdSourceFactory.getInstance().deactivatePlacements(placements.toArray(new String[0]));
        }
    }

    public static synchronized boolean isAppPlacementActive(String appPlacement) {
        return activePlacements.contains(appPlacement);
    }

    /**
     * Whether the app placement is active and one of its rewarded-video placements holds a loaded
     * ad.
     */
    public static synchronized boolean isValid(String appPlacement) {
        if (!activePlacements.contains(appPlacement)) {
            return false;
        }
        // Returns true on the first mapped placement whose pool size is above zero. An empty
        // mapping gives false.
        for (String placement : RewardRelationshipManager.getStrategies(appPlacement)) {
            if (AdSourceFactory.getInstance().getPoolSize(placement) > 0) {
                return true;
            }
        }
        return false;
    }

    public static void setAppPlacement(String appPlacement) {
        activatePlacement(appPlacement);
    }

    public static RewardAdLoaderWrapper createLoader(String appPlacement) {
        return new RewardAdLoaderWrapper(appPlacement);
    }

    /**
     * Each call builds a new wrapper, with no caching between calls.
     */
    public static RewardAdLoaderWrapper getLoader(String appPlacement) {
        return createLoader(appPlacement);
    }
}
