/*
 * Banner wrapper around a TTNativeExpressAd. One constructor takes a ready view that createAdView
 * returns as is. The other makes createAdView render the express ad and return its own view, sized
 * to fill its parent. Both constructors send impressions to trackAdLoad and clicks to
 * handleAdClick, and release destroys the SDK ad on the main thread.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ToutiaoBannerAd extends ExpressAd {
    private View adView;
    /**
     * Set only by the view-taking constructor. Otherwise it stays false, so createAdView renders.
     */
    private boolean reuseView;
    private TTNativeExpressAd expressAd;

    public ToutiaoBannerAd(VendorConfig config, View view, TTNativeExpressAd expressAd) {
        super(config);
        this.reuseView = true;
        this.adView = view;
        this.expressAd = expressAd;
        // Uses the dismiss-aware listener variant; dismiss is only logged.
        this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            public void onAdClicked(View view, int type) {
                GoldenEyeLogger.debug("AcbToutiaoBannerAdonAdClicked");
                handleAdClick();
            }

            public void onAdShow(View view, int type) {
                GoldenEyeLogger.debug("AcbToutiaoBannerAdonAdShow");
                // The impression is what triggers trackAdLoad; render success and failure only
                // log.
                trackAdLoad();
            }

            public void onRenderFail(View view, String message, int code) {
                GoldenEyeLogger.debug("AcbToutiaoBannerAdonError ====> errorCode = " + code + " errorMsg = " + message);
            }

            public void onRenderSuccess(View view, float width, float height) {
            }

            public void onAdDismiss() {
                GoldenEyeLogger.debug("AcbToutiaoBannerAdonAdDismiss");
            }
        });
    }

    public ToutiaoBannerAd(VendorConfig config, TTNativeExpressAd expressAd) {
        super(config);
        this.expressAd = expressAd;
        this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            public void onAdShow(View view, int type) {
                GoldenEyeLogger.infoTagged("AcbToutiaoBannerAd", "onAdShow");
                trackAdLoad();
            }

            public void onAdClicked(View view, int type) {
                GoldenEyeLogger.infoTagged("AcbToutiaoBannerAd", "onAdClicked");
                handleAdClick();
            }

            public void onRenderFail(View view, String message, int code) {
                GoldenEyeLogger.infoTagged("AcbToutiaoBannerAd", "onRenderFail");
            }

            public void onRenderSuccess(View view, float width, float height) {
                GoldenEyeLogger.infoTagged("AcbToutiaoBannerAd", "onRenderSuccess");
            }
        });
        // Forces MATCH_PARENT on both axes, creating params when the view has none, so the banner
        // fills whatever container it is added to.
        ViewGroup.LayoutParams layoutParams = this.expressAd.getExpressAdView().getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.expressAd.getExpressAdView().setLayoutParams(layoutParams);
    }

    @Override
    public final View createAdView(Context context) {
        // Returning the supplied view skips render(). Without one, every call renders again and
        // returns the express view.
        if (reuseView && adView != null) {
            return adView;
        }
        expressAd.render();
        return expressAd.getExpressAdView();
    }

    @Override
    public final void doRelease() {
        super.doRelease();
        // Destroy runs on the main thread after super.doRelease. Nulling expressAd makes a second
        // release skip destroy.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (expressAd != null) {
                    expressAd.destroy();
                    expressAd = null;
                }
                if (adView != null) {
                    adView = null;
                }
            }
        });
    }
}
