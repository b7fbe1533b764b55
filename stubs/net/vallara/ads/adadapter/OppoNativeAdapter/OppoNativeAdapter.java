// Stand-in for the Oppo ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.OppoNativeAdapter;

import android.app.Application;

public final class OppoNativeAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
