// Stand-in for the Adcolony ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdcolonyInterstitialAdapter;

import android.app.Application;

public final class AdcolonyInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
