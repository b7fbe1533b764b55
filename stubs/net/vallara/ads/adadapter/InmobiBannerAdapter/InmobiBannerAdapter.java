// Stand-in for the Inmobi ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.InmobiBannerAdapter;

import android.app.Application;

public final class InmobiBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
