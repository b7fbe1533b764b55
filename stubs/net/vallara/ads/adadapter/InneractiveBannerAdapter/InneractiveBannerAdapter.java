// Stand-in for the Inneractive ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.InneractiveBannerAdapter;

import android.app.Application;

public final class InneractiveBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
