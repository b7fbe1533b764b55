// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: every load
// ends in the listener's no-ad callback with "no fill" and nothing is shown.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();
    void onVideoCached();
    void onNoAD(AdError error);
    void onADOpened();
    void onADExposure();
    void onADClicked();
    void onADLeftApplication();
    void onADClosed();
}
