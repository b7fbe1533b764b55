// Stand-in for the Admobpanda ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdmobpandaNativeAdapter;

import android.app.Application;

public final class AdmobpandaNativeAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
