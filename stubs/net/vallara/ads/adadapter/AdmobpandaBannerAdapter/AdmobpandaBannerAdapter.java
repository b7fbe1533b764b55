// Stand-in for the Admobpanda ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdmobpandaBannerAdapter;

import android.app.Application;

public final class AdmobpandaBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
