// Stand-in for the Ironsource ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.IronsourceRewardedVideoAdapter;

import android.app.Application;

public final class IronsourceRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
