/*
 * Exposes one shared AdSegmentConfigBase, built with 5, as the default segment config.
 */
package com.weldeza.sports.ads;

public final class DefaultAdConfig extends AdSegmentConfigBase {
    private static final AdSegmentConfigBase defaultConfig = new AdSegmentConfigBase(5);

    public static AdSegmentConfigBase getDefaultConfig() {
        return defaultConfig;
    }
}
