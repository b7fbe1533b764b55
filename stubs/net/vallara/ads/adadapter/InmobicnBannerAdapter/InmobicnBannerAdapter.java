// Stand-in for the Inmobicn ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.InmobicnBannerAdapter;

import android.app.Application;

public final class InmobicnBannerAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
