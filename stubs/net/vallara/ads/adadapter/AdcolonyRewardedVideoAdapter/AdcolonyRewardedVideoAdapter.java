// Stand-in for the Adcolony ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdcolonyRewardedVideoAdapter;

import android.app.Application;

public final class AdcolonyRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
