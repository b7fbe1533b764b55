/*
 * Runnable that raises the initiative flag and re-evaluates the strategies, then removes the
 * controller from LoadWatcher, or defers that removal while the base strategy reports isLoaded or
 * any load strategy is running.
 */
package com.weldeza.sports.ads;

final class ReleaseRunnable implements Runnable {
    private final AdPlacementController controller;

    ReleaseRunnable(AdPlacementController controller) {
        this.controller = controller;
    }

    public final void run() {
        // With a null request this sets hasInitiativeRequest from network availability and
        // refreshes the strategies before the busy check.
        AdPlacementController.requestInitiative(controller, null);
        boolean isLoading = (this.controller.baseStrategy != null && this.controller.baseStrategy.isLoaded())
                || (this.controller.loadStrategy != null && this.controller.loadStrategy.getState() == BaseAdStrategy.StrategyState.RUNNING)
                || (this.controller.higherCpmStrategy != null && this.controller.higherCpmStrategy.getState() == BaseAdStrategy.StrategyState.RUNNING)
                || (this.controller.preemptionStrategy != null && this.controller.preemptionStrategy.getState() == BaseAdStrategy.StrategyState.RUNNING);
        if (isLoading) {
            // The flag is picked up later by onStrategyFailed or destroy, which perform the
            // removal.
            controller.pendingRelease = true;
            return;
        }
        LoadWatcher.removeLoadingAd(controller);
    }
}
