// Stand-in for the Tapjoy ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.TapjoyInterstitialAdapter;

import android.app.Application;

public final class TapjoyInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }

    public static void updateGdprConsentGranted(boolean granted) {
    }
}
