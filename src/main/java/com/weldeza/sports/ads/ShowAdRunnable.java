/*
 * Runnable that swaps a new placement config into a live controller. It rebuilds the broadcast
 * registration for that config and resets preload when the config has none. It then pushes the
 * config into all strategies and re-checks screen state so preloading follows the new settings.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

final class ShowAdRunnable implements Runnable {
    final AdPlacementController controller;
    final PlacementConfig config;

    ShowAdRunnable(AdPlacementController controller, PlacementConfig config) {
        this.controller = controller;
        this.config = config;
    }

    public final void run() {
        // 更新config
        controller.config = config;
        // 重新处理广播
        BroadcastRegistry.unregister(controller);
        // The filter is built as in the controller's constructor, from the new config assigned
        // just above.
        IntentFilter f = new IntentFilter();
        f.addAction(Intent.ACTION_SCREEN_OFF);
        if (controller.config.hasAppPreload() || controller.config.hasSessionPreload()) {
            f.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (controller.config.hasSessionPreload()) {
                f.addAction("net.acb.diverse.session.SESSION_START");
                f.addAction("net.acb.diverse.session.SESSION_END");
            }
            if (controller.config.hasAppPreload()) {
                f.addAction(Intent.ACTION_SCREEN_ON);
            }
        }
        BroadcastRegistry.register(controller, f);
        GoldenEyeLogger.debug("AcbAdPlacementController  updateConfig  isPreload  " + (config != null && config.preload != null));
        // A config without preload clears any preload count, CPM target and initiative flag.
        if (!controller.config.hasPreload()) {
            controller.resetPreload();
        }
        // 设置strategy的参数
        controller.getLoadStrategy().setPlacement(config);
        // Every strategy and the base loader get the new config before applyStrategyConfigs
        // re-reads the waterfall with it.
        controller.getHigherCpmStrategy().setPlacement(config);
        controller.getPreemptionStrategy().setPlacement(config);
        controller.getBaseStrategy().setConfig(config);
        controller.applyStrategyConfigs();
        // 检查广告状态
        controller.checkScreenState();
    }
}
