/*
 * Interstitial wrapper holding either an express ad or a full-screen video ad, depending on the
 * constructor used. showInternal picks which one to show from the videoAdType extra, which
 * defaults to the express path. Both paths map show, click and close to display, handleClick and
 * handleClose. A null host activity, or a null ad for the chosen path, is reported through
 * notifyLoadFailed instead of being shown.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ToutiaoInterstitialAd extends InterstitialAd {
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Null when the object is built from a full-screen ad, in which case the express path reports
     * "Ad is null".
     */
    public TTNativeExpressAd expressAd;
    Activity activity;

    public ToutiaoInterstitialAd(VendorConfig config, TTNativeExpressAd expressAd) {
        super(config);
        this.expressAd = expressAd;
    }

    public ToutiaoInterstitialAd(VendorConfig config, TTFullScreenVideoAd fullScreenAd) {
        super(config);
        this.fullScreenAd = fullScreenAd;
        // The full-screen listener is attached at construction, while the express listener is
        // attached only at show time.
        this.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            public void onAdShow() {
                GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdShow");
                display();
            }

            public void onAdVideoBarClick() {
                GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdVideoBarClick");
                handleClick();
            }

            public void onAdClose() {
                GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdClose");
                handleClose();
            }

            // Completion and skip are only logged; closing still arrives through onAdClose.
            public void onVideoComplete() {
                GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onVideoComplete");
            }

            public void onSkippedVideo() {
                GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onSkippedVideo");
            }
        });


    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // Only the express ad is destroyed here. The full-screen ad reference is kept, and the
        // stored activity is cleared.
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }

        this.activity  = null;
    }

    @Override
    public final void showInternal(Activity hostActivity) {
        // Kept for the duration of the show and cleared again in doRelease.
        this.activity = hostActivity;
        if (this.activity == null) {
            this.notifyLoadFailed(AdErrorFactory.createInternalError("AcbToutiaoInterstitialAd", "Host activity should not be null"));
            return;
        }

        String videoAdType = JsonValues.getStringOr(this.getVendorConfig().extras, "interstitial", new String[]{"videoAdType"});
        // Example: extras without videoAdType yield "interstitial" and take the express path. Any
        // other value, such as "fullscreen", takes the full-screen path.
        if (videoAdType.equals("interstitial")) {
            if (this.expressAd == null) {
                this.notifyLoadFailed(AdErrorFactory.createInternalError("AcbToutiaoInterstitialAd", "Ad is null"));
                return;
            }

            // Set on every show, replacing any listener attached by an earlier show.
            this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                public void onAdClicked(View view, int type) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdClicked");
                    handleClick();
                }

                public void onAdShow(View view, int type) {
                    GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdShow");
                    display();
                }

                public void onRenderFail(View view, String message, int code) {
                }

                public void onRenderSuccess(View view, float width, float height) {
                }

                public void onAdDismiss() {
                    GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdDismiss");
                    handleClose();
                }
            });
            this.expressAd.showInteractionExpressAd(hostActivity);
        } else {
            if (this.fullScreenAd == null) {
                this.notifyLoadFailed(AdErrorFactory.createInternalError("AcbToutiaoInterstitialAd", "Ad is null"));
                return;
            }
            this.fullScreenAd.showFullScreenVideoAd(hostActivity);
        }

    }
}
