/*
 * Starts AdCaffe initialization with no follow-up task, routing the work through the shared
 * main-thread handler.
 */
package com.weldeza.sports.ads;

import android.os.Handler;

public final class AdCaffeInitLauncher {
    public static void initAdCaffe() {
        Handler mainHandler = ThreadHub.SingletonHolder.getInstance().mainHandler;
        AdCaffeInitializer.initAndRun(null, mainHandler);
    }
}
