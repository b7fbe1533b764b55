// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private final Activity activity;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void loadAD() {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFillAsked()) {
                    listener.onNoAD(AdError.noFill());
                } else {
                    listener.onADReceive();
                    listener.onVideoCached();
                }
            }
        });
    }

    public void show() {
        show(activity);
    }

    /** The placeholder full screen: opened and exposed when shown, clicked when tapped, closed when closed. */
    public void show(Activity host) {
        adstandin.StandInAds.showFullScreen(host, new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    public void showAsPopupWindow() {
        show(activity);
    }

    public void close() {
    }

    public void destroy() {
    }
}
