// Stand-in for the Ironsource ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.IronsourceBannerAdapter;

import android.app.Application;

public final class IronsourceBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
