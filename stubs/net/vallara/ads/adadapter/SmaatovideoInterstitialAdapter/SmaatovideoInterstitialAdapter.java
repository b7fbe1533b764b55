// Stand-in for the Smaatovideo ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.SmaatovideoInterstitialAdapter;

import android.app.Application;

public final class SmaatovideoInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
