// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which can't be had here: init
// does nothing and every load ends in the listener's onError with "no fill".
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
