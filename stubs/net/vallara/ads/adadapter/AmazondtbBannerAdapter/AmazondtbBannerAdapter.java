// Stand-in for the Amazondtb ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AmazondtbBannerAdapter;

import android.app.Application;

public final class AmazondtbBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
