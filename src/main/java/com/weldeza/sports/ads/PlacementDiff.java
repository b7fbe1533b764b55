/*
 * Collects placement additions and removals in two sets and passes both to
 * AdConfig.applyPlacementChanges on commit. The sets are then cleared, so the same object can
 * gather the next batch.
 */
package com.weldeza.sports.ads;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PlacementDiff {
    private Set<String> addedPlacements = new HashSet<>();
    private Set<String> removedPlacements = new HashSet<>();

    public PlacementDiff addPlacements(String... placements) {
        List<String> placementList = Arrays.asList(placements);
        addedPlacements.addAll(placementList);
        // The later call wins for a placement: removePlacements("A") followed by
        // addPlacements("A") leaves A only in the added set, and the reverse order leaves it only
        // in the removed set.
        removedPlacements.removeAll(placementList);
        return this;
    }

    public PlacementDiff removePlacements(String... placements) {
        List<String> placementList = Arrays.asList(placements);
        addedPlacements.removeAll(placementList);
        removedPlacements.addAll(placementList);
        return this;
    }

    public void commit() {
        AdConfig.applyPlacementChanges(addedPlacements, removedPlacements);
        // Cleared after applying, so changes are applied once and a new batch starts empty.
        addedPlacements.clear();
        removedPlacements.clear();
    }
}
