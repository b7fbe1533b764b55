// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private final Context context;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFillAsked()) {
                    listener.onError(AdError.noFill());
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** "Plays" the placeholder video over the activity it was made with, then reports completion and reward. */
    public void showAD() {
        if (!loaded || shown || !(context instanceof android.app.Activity)) {
            return;
        }
        shown = true;
        adstandin.StandInAds.showFullScreen((android.app.Activity) context, new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }

    public boolean hasShown() { return shown; }

    public long getExpireTimestamp() { return System.currentTimeMillis() + 1800000L; }
}
