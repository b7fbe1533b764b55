// Stand-in for the Criteo ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.CriteoBannerAdapter;

import android.app.Application;

public final class CriteoBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
