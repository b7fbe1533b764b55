// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), which can't be had here: each load fills with
// one plain placeholder ad (adstandin.StandInAds); "no fill" comes only when a test asks for it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;
    private boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this(activity, posId, listener, 0);
    }

    public SplashAD(Activity activity, String posId, final SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Fills the container with the placeholder, which stays a few seconds and is then dismissed. */
    public void fetchAndShowIn(final ViewGroup container) {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                if (AdError.noFillAsked()) {
                    listener.onNoAD(AdError.noFill());
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + 1800000L);
                container.addView(adstandin.StandInAds.view(container.getContext(), adstandin.StandInAds.TITLE, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                        adstandin.StandInAds.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, adstandin.StandInAds.VIDEO_MILLIS);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }), new ViewGroup.LayoutParams(-1, -1));
                listener.onADPresent();
            }
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
