// Stand-in for the Mopub ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.MopubNativeAdapter;

import android.app.Application;

public final class MopubNativeAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
