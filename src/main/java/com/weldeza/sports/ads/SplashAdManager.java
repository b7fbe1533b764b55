package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Shows a splash ad for a splash placement of the ad config (or else of the splash config file
 * loaded by init): the vendors of its waterfall are
 * tried in turn inside container, and listener hears the outcome. A placement missing from the
 * config fails at once with code 2.
 */
public final class SplashAdManager {
    private SplashAdManager() {
    }

    /**
     * Loads the splash section of the ad config, so show can find its placements.
     */
    public static void init() {
        AdConfigManager.initSplashAd();
    }

    public static AdWaterfallController show(Activity activity, ViewGroup container, String placement, AdStateListener listener) {
        Map<String, ?> placementConfig = AdConfigManager.getConfigMap(AdType.SPLASH.configKey, placement);
        if (placementConfig == null || placementConfig.isEmpty()) {
            placementConfig = JsonValues.getMap(AdConfigManager.getRemoteConfig(), AdType.SPLASH.configKey, placement);
        }
        PlacementConfig config = PlacementConfig.create(AdType.SPLASH.typeName, placement, placementConfig);
        if (config == null) {
            listener.onAdError(AdErrorFactory.createErrorByCode(2));
            return null;
        }
        AdWaterfallController controller = new AdWaterfallController(activity, placement, container, config, listener);
        controller.requestManager.requestStrategy();
        return controller;
    }
}
