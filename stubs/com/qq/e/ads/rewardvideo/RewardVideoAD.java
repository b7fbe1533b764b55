// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: every load
// ends in the listener's no-ad callback with "no fill" and nothing is shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(AdError.noFill());
            }
        });
    }

    public void showAD() {
    }

    public boolean hasShown() { return false; }

    public long getExpireTimestamp() { return 0; }
}
