// Stand-in for the Unity ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.UnityInterstitialAdapter;

import android.app.Application;

public final class UnityInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
