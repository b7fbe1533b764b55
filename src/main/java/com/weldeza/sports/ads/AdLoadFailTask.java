/*
 * Runs when the waterfall's load timer expires. It fails the controller with error code 4 and then
 * reports the request summary with the vendors tried so far.
 */
package com.weldeza.sports.ads;

public final class AdLoadFailTask implements Runnable {
    @Override
    public final void run() {
        // fail comes first, so the listener gets the error before the summary is reported.
        controller.fail(AdErrorFactory.createErrorByCode(4));
        AcbEventReporter.reportRequestSummary(controller.config, requestId,
                controller.loadedVendors, strategyId);
    }

    final String requestId;
    final int strategyId;
    final AdWaterfallController controller;

    public AdLoadFailTask(AdWaterfallController controller, String requestId, int strategyId) {
        this.controller = controller;
        this.requestId = requestId;
        this.strategyId = strategyId;
    }
}
