/*
 * Runnable that shuts a controller down for good. It marks the controller released, releases the
 * three load strategies, and stops the base strategy. It fails every waiting loader request, then
 * destroys the controller.
 */
package com.weldeza.sports.ads;

import java.util.Iterator;

final class RemoveAdRunnable implements Runnable {
    final AdPlacementController controller;

    RemoveAdRunnable(AdPlacementController controller) {
        this.controller = controller;
    }

    public final void run() {
        // Set first, so that broadcasts already queued on the placement handler are ignored.
        controller.released = true;
        controller.getLoadStrategy().release();
        controller.getHigherCpmStrategy().release();
        StrategyLoader strategy = controller.getBaseStrategy();
        strategy.cancel();
        // Detaching the listener and forcing the STOPPED state keeps late base results from
        // reaching the controller.
        strategy.listener = null;
        strategy.state = BaseAdStrategy.StrategyState.STOPPED;
        Iterator<PlacementAdLoader> loaderIterator = controller.pendingRequests.iterator();
        while (loaderIterator.hasNext()) {
            PlacementAdLoader loader = loaderIterator.next();
            // Each waiting loader is failed with an error built from code 2 before the list is
            // cleared.
            loader.postFailure(AdErrorFactory.createErrorByCode(2), 0L);
        }
        controller.pendingRequests.clear();
        controller.getPreemptionStrategy().release();
        // release当前的controller
        controller.destroy();
    }
}
