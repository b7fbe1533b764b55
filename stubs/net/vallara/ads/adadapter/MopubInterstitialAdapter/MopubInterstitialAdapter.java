// Stand-in for the Mopub ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.MopubInterstitialAdapter;

import android.app.Application;

public final class MopubInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
