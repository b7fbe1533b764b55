/*
 * Runnable posted by AdPlacementController.refreshIfNeed that runs requestInitiative on the
 * placement handler for the given loader request; the context is kept but not passed on.
 */
package com.weldeza.sports.ads;

import android.content.Context;

final class InitiativeRequestRunnable implements Runnable {
    final AdPlacementController controller;
    final Context context;
    final PlacementAdLoader request;

    InitiativeRequestRunnable(AdPlacementController controller, Context context, PlacementAdLoader request) {
        this.controller = controller;
        this.context = context;
        this.request = request;
    }

    @Override
    public final void run() {
        AdPlacementController.requestInitiative(controller, request);
    }
}
