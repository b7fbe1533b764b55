// Stand-in for the Displayio ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.DisplayioInterstitialAdapter;

import android.app.Application;

public final class DisplayioInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
