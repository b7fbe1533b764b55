/*
 * Runnable posted by AdPlacementController.preLoad that turns a wanted ad count into a preload
 * target, then requests initiative loading. When the pool is short, the shortfall becomes
 * preloadCount. When the pool already holds enough ads, the CPM of the count-th best ad becomes a
 * higher-CPM target.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class PreloadRunnable implements Runnable {
    final AdPlacementController controller;
    final int count;
    final Context context;

    PreloadRunnable(AdPlacementController controller, int count, Context context) {
        this.controller = controller;
        this.count = count;
        this.context = context;
    }

    public final void run() {
        // Without a preload config nothing changes; there is only a debug log.
        if (!controller.config.hasPreload()) {
            if (GoldenEyeLogger.isDebuggable()) {
                GoldenEyeLogger.debug("Controller Preload strategy is not initiative, can't call this function");
            }
        } else {
            if (controller.config.hasPreload()) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("placement_name", controller.config.placementId);
                AdChanceTracker.reportRepeatedEvent("ad_preload", params, count);
            }
            // 池中广告已够数时，只按更高CPM预加载
            if (count <= controller.adPool.size()) {
                // The pool is sorted by descending CPM, so the count-th entry is the weakest ad
                // the caller would get. For example, count 2 with pool [5, 3, 1] gives a target of
                // 3. With a waterfall maximum of 4, a higher-CPM load for 2 ads follows.
                if (controller.config.initialFlag) {
                    GoldenEyeLogger.infoTagged("AcbAdPlacementController", "Start Initiative Preload = " + controller.adPool.get(count - 1).getCpmInfo());
                    controller.preloadCpm = controller.adPool.get(count - 1).getCpmInfo();
                    if (controller.preloadCpm < AdPlacementController.maxWaterfallCpm(controller.getBaseStrategy().getWaterfallResult())) {
                        controller.preloadCount = count;
                    } else {
                        // When no waterfall tier could beat the target, the target is cleared and
                        // no request is made.
                        controller.preloadCount = -1;
                        controller.preloadCpm = -1;
                        return;
                    }
                }else{
                    // Without initialFlag, a pool that already has enough ads leads to no loading.
                    return;
                }
            } else {
                // For example, count 3 with 1 pooled ad gives preloadCount 2 and no CPM target.
                controller.preloadCount = count - controller.adPool.size();
                controller.preloadCpm = -1;
            }
            AdPlacementController.requestInitiative(controller, null);
        }
    }
}
