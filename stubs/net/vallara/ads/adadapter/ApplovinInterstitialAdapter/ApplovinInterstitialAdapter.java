// Stand-in for the Applovin ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.ApplovinInterstitialAdapter;

import android.app.Application;

public final class ApplovinInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
