// Stand-in for the Tiktok ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.TiktokInterstitialAdapter;

import android.app.Application;

public final class TiktokInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
