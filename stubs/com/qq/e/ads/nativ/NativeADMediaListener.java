// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady();
    void onVideoLoaded(int duration);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoError(AdError error);
    void onVideoStop();
    void onVideoClicked();
}
