/*
 * Stand-in for the short-video SDK's entry point (src/main/java/com/bytedance/sdk/dp/DPSdk.java stays
 * out of the build: its SDK start-up and draw/grid fragments need about 75 SDK classes that can't be
 * had). The video service is not here: start-up reports failure and the factory makes no widget.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

public final class DPSdk {
    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return null;
        }

        @Override
        public IDPWidget createGrid(DPWidgetGridParams params) {
            return null;
        }
    };

    private DPSdk() {
    }

    public static void init(Context applicationContext, DPSdkConfig config) {
        if (config.getInitListener() != null) {
            config.getInitListener().onInitComplete(false);
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
