/*
 * Builds two disjoint sets of app placement names and passes both to ExpressAdManager in a single
 * commit call.
 */
package com.weldeza.sports.ads;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects app placements to activate or deactivate. Nothing takes effect until commit.
 */
public final class ExpressAdActivator {
    /**
     * A name sits in at most one of the two sets; the last activate or deactivate call for that
     * name wins.
     */
    private Set<String> activePlacements = new HashSet<>();
    private Set<String> deactivePlacements = new HashSet<>();

    public final ExpressAdActivator activatePlacements(String... appPlacements) {
        List<String> placements = Arrays.asList(appPlacements);
        this.activePlacements.addAll(placements);
        // Removing from the opposite set keeps the sets disjoint, so activating a name after
        // deactivating it cancels the deactivation.
        this.deactivePlacements.removeAll(placements);
        Logger.info("ExpressAdWrapper", "AcbExpressAdActivator activePlacementInProcess() appPlacements : " + appPlacements);
        return this;
    }

    public final void commit() {
        // The sets are passed as they stand and are not cleared, so a second commit sends the same
        // changes again.
        ExpressAdManager.commit(activePlacements, deactivePlacements);
        Logger.info("ExpressAdWrapper", "AcbExpressAdActivator commit()");
    }

    public final ExpressAdActivator deactivatePlacements(String... appPlacements) {
        List<String> placements = Arrays.asList(appPlacements);
        this.activePlacements.removeAll(placements);
        this.deactivePlacements.addAll(placements);
        Logger.info("ExpressAdWrapper", "AcbExpressAdActivator deactivePlacementInProcess() appPlacements : " + appPlacements);
        return this;
    }

}
