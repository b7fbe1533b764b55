// Stand-in for the Inmobicn ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.InmobicnNativeAdapter;

import android.app.Application;

public final class InmobicnNativeAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
