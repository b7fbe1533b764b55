// Stand-in for the Smaato ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.SmaatoInterstitialAdapter;

import android.app.Application;

public final class SmaatoInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
