// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;
    private final Activity activity;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && AdError.noFillAsked()) {
                    listener.onNoAD(AdError.noFill());
                } else if (listener != null) {
                    listener.onADReceive();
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
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }

    public void closePopupWindow() {
    }

    public void destroy() {
    }
}
