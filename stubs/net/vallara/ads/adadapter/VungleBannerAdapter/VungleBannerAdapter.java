// Stand-in for the Vungle ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.VungleBannerAdapter;

import android.app.Application;

public final class VungleBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
