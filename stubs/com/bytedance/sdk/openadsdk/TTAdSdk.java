// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: init
// keeps nothing and each load fills with one plain placeholder ad (StandInAd, TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
