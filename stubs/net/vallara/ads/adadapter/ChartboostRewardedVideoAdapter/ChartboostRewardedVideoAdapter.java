// Stand-in for the Chartboost ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.ChartboostRewardedVideoAdapter;

import android.app.Application;

public final class ChartboostRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
