// Stand-in for a class of the Baidu ad SDK (under the name the Baiducn adapters give it), which can't
// be had here: each load fills with one plain placeholder ad (adstandin.StandInAds); "no fill" comes
// only when a test asks for it.
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Dialog;

/**
 * An interstitial: internalAd.show() loads it (onAdReady or onAdFailed), adController.show(activity)
 * shows the placeholder full screen; present, click and dismiss go to the listener.
 */
public class InterstitialAdView {
    public InterstitialAdListener listener;
    public final Internal internalAd = new Internal();
    public final Controller adController = new Controller();
    private boolean ready;
    private Dialog dialog;

    public InterstitialAdView(Activity activity, String placementId) {
    }

    public void destroy() {
        ready = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final class Internal {
        public void show() {
            adstandin.StandInAds.post(new Runnable() {
                @Override
                public void run() {
                    if (adstandin.StandInAds.noFill()) {
                        listener.onAdFailed("no fill");
                        return;
                    }
                    ready = true;
                    listener.onAdReady();
                }
            });
        }
    }

    public final class Controller {
        public boolean isReady() {
            return ready;
        }

        public void show(Activity activity) {
            ready = false;
            dialog = adstandin.StandInAds.showFullScreen(activity, new Runnable() {
                @Override
                public void run() {
                    listener.onAdPresent();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onAdClick();
                }
            }, null, new Runnable() {
                @Override
                public void run() {
                    listener.onAdDismissed();
                }
            });
        }
    }
}
