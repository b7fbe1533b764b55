// Stand-in for the Amazon ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AmazonInterstitialAdapter;

import android.app.Application;

public final class AmazonInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
