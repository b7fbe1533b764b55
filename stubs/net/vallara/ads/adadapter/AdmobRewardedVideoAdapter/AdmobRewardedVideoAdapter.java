// Stand-in for the Admob ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdmobRewardedVideoAdapter;

import android.app.Application;

public final class AdmobRewardedVideoAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
