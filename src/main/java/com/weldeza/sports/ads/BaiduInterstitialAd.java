/*
 * Wraps an InterstitialAdView and turns its listener events into the base InterstitialAd
 * lifecycle. A presentation event calls display, a click calls handleClick and a dismissal calls
 * handleClose, while ready and failure events are only logged. showInternal goes through the
 * view's adController and shows the ad only when that controller reports ready, and doRelease
 * destroys the view and clears the reference.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

public final class BaiduInterstitialAd extends InterstitialAd {
    protected InterstitialAdView interstitialAd;
    private Activity activity;

    public BaiduInterstitialAd(Activity activity, VendorConfig vendorConfig, InterstitialAdView interstitialAd) {
        super(vendorConfig);

        this.interstitialAd = interstitialAd;
        this.activity = activity;
        // The listener is written straight onto the view's field, replacing whatever it held, so a
        // null view throws here.
        this.interstitialAd.listener = new InterstitialAdListener() {
            @Override
            public void onAdPresent() {
                GoldenEyeLogger.infoTagged("InterstitialAd", "onAdPresent");
                BaiduInterstitialAd.super.display();
            }

            @Override
            public void onAdClick() {
                GoldenEyeLogger.infoTagged("InterstitialAd", "onAdClick");
                BaiduInterstitialAd.super.handleClick();
            }

            @Override
            public void onAdReady() {
                GoldenEyeLogger.infoTagged("InterstitialAd", "onAdReady");
            }

            @Override
            public void onAdFailed(String s) {
                GoldenEyeLogger.infoTagged("InterstitialAd", "onAdFailed");
            }

            @Override
            public void onAdDismissed() {
                GoldenEyeLogger.infoTagged("InterstitialAd", "onAdDismissed");
                BaiduInterstitialAd.super.handleClose();
            }
        };
    }

    @Override
    public void doRelease() {
        super.doRelease();
        // The null check and clearing make a second doRelease a no-op.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
    }

    @Override
    public void showInternal(Activity context) {
        // When the controller is not ready this silently does nothing and sends no error;
        // interstitialAd must still be set, so this has to run before doRelease.
        if (interstitialAd.adController.isReady()) {
            interstitialAd.adController.show(context);
        }
    }

}
