/*
 * Presents a GDT NativeExpressADView as an ExpressAd: createAdView renders the view and returns
 * it, and doRelease destroys it on the main thread.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class GdtBannerAd extends ExpressAd {

    public GdtBannerAd(VendorConfig vendorConfig, NativeExpressADView expressAdView, Activity activity) {
        super(vendorConfig);
        this.expressAdView = expressAdView;
        this.activity = activity;
    }
    @Override
    public void doRelease() {
        super.doRelease();
        // Because destroy is posted to the main looper, expressAdView stays non-null until that
        // task runs, and createAdView called in between still returns it.
        Handler handlerInThread = new Handler(Looper.getMainLooper());
        handlerInThread.post(new Runnable() {
            @Override
            public void run() {
                if (expressAdView != null) {
                    expressAdView.destroy();
                    expressAdView = null;
                }
            }
        });
    }
    @Override
    public Activity getLoadActivity() {
        return activity;
    }

    @Override
    public View createAdView(Context context) {
        GoldenEyeLogger.debugTagged("GdtBanner", "onAdShow()");
        if (expressAdView != null) {
            expressAdView.render();
        }
        // Returns null once release has run.
        return expressAdView;
    }

    public NativeExpressADView expressAdView;
    private Activity activity;
}
