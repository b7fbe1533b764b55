// Stand-in for the Baidu ad adapter, whose vendor SDK can't be had here: it initializes
// nothing, so the vendor never loads.
package net.vallara.ads.adadapter.BaiduInterstitialAdapter;

import android.app.Application;

public final class BaiduInterstitialAdapter {
    public static void initializeSDK(Application application, Runnable initRunnable) {
    }
}
