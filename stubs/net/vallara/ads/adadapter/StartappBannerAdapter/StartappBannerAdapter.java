// Stand-in for the Startapp ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.StartappBannerAdapter;

import android.app.Application;

public final class StartappBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
