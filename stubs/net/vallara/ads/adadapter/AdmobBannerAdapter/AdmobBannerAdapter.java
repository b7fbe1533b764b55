// Stand-in for the Admob ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.AdmobBannerAdapter;

import android.app.Application;

public final class AdmobBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
