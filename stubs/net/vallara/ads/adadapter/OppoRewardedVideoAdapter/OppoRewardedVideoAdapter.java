// Stand-in for the Oppo ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.OppoRewardedVideoAdapter;

import android.app.Application;

public final class OppoRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
