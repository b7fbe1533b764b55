// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);

    public void onADOpened() {
    }

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADLeftApplication() {
    }

    public void onADClosed() {
    }
}
