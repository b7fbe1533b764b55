/*
 * Passes express-ad events to log output and to two caller-supplied Runnables. Each of the five
 * handlers logs under the same tag before anything else, so the log records the event order even
 * when no callback is set. A callback runs synchronously inside its handler, on whatever thread
 * the ad SDK uses to deliver the render result.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Express listener that only logs show, click and dismiss. Render results go to the optional
 * callbacks given at construction.
 */
public final class ToutiaoInterstitialInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    final ToutiaoInterstitialAd ad;
    final Runnable renderFailCallback;
    /**
     * Both callbacks are final and fixed at construction, so different callbacks need a new
     * listener.
     */
    final Runnable renderSuccessCallback;

    public ToutiaoInterstitialInteractionListener(ToutiaoInterstitialAd ad, Runnable renderFailCallback, Runnable renderSuccessCallback) {
        this.ad = ad;
        this.renderFailCallback = renderFailCallback;
        this.renderSuccessCallback = renderSuccessCallback;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdClicked");
    }

    @Override
    public final void onAdDismiss() {
        GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdDismiss");
    }

    @Override
    public final void onAdShow(View view, int type) {
        GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onAdShow");
    }

    @Override
    public final void onRenderFail(View view, String msg, int errorCode) {
        GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onRenderFail");
        // Either callback may be null; the render result is then only logged.
        Runnable runnable = renderFailCallback;
        if (runnable != null) {
            // An exception thrown by the callback propagates out of this handler to the SDK's
            // caller.
            runnable.run();
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        GoldenEyeLogger.infoTagged("AcbToutiaoInterstitialAd", "onRenderSuccess");
        Runnable runnable = renderSuccessCallback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
