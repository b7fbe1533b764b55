// Stand-in for the Inmobi ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.InmobiInterstitialAdapter;

import android.app.Application;

public final class InmobiInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
