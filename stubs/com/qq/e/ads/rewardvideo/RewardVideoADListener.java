// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: every load
// ends in the listener's no-ad callback with "no fill" and nothing is shown.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();
    void onVideoCached();
    void onADShow();
    void onADExpose();
    void onReward();
    void onADClick();
    void onVideoComplete();
    void onADClose();
    void onError(AdError error);
}
