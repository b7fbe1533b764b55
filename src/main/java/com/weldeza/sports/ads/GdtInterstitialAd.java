/*
 * Wraps either an InterstitialAD or an UnifiedInterstitialAD; isUnified records which constructor
 * ran and steers both showing and release. Only the InterstitialAD path gets adListener. Its
 * exposure, click and close events call the base display, handleClick and handleClose, while
 * receive and no-ad events are only logged. For the unified path no listener is attached here, so
 * those base calls never come from this class. showInternal uses showFullScreenAD with the given
 * activity when fullScreen is set, and plain show otherwise.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialAd extends InterstitialAd  {

    public GdtInterstitialAd(VendorConfig vendorConfig, InterstitialAD interstitialAd, Activity activity) {
        super(vendorConfig);
        this.interstitialAd = interstitialAd;
        this.activity = activity;
        // adListener is set by a field initializer, which runs before this constructor body, so it
        // is non-null here.
        this.interstitialAd.setADListener(adListener);
        this.isUnified = false;
    }

    public GdtInterstitialAd(VendorConfig vendorConfig, UnifiedInterstitialAD unifiedInterstitialAd, Activity activity, boolean fullScreen) {
        super(vendorConfig);
        this.unifiedInterstitialAd = unifiedInterstitialAd;
        this.activity = activity;
        this.isUnified = true;
        // fullScreen is read only by showInternal, to choose full-screen presentation.
        this.fullScreen = fullScreen;
    }
    @Override
    public void doRelease() {
        super.doRelease();

        // Each branch destroys only the ad kind its constructor stored; the other field is always
        // null.
        if(isUnified) {
            if (this.unifiedInterstitialAd != null) {
                this.unifiedInterstitialAd.destroy();
                this.activity = null;
            }
        }else {

            if (this.interstitialAd != null) {
                // The listener is detached before destroy so the SDK holds no path back into this
                // object, and adListener is dropped too.
                this.interstitialAd.setADListener(null);
                this.adListener = null;
                this.interstitialAd.destroy();
                this.activity = null;
            }
        }
    }
    @Override
    public Activity getLoadActivity() {
        return activity;
    }
    @Override
    public void showInternal(Activity context) {
        if(isUnified) {
            if (this.unifiedInterstitialAd != null) {
                if (fullScreen) {
                    // Full-screen mode shows against the activity passed in; the windowed show
                    // uses whatever the ad was built with.
                    unifiedInterstitialAd.showFullScreenAD(context);
                } else {
                    unifiedInterstitialAd.show();
                }
            }
        }else {
            if (this.interstitialAd != null) {
                this.interstitialAd.show();
            }
        }
    }

    private InterstitialAD interstitialAd;
    private UnifiedInterstitialAD unifiedInterstitialAd;
    private Activity activity;
    private boolean isUnified;
    private boolean fullScreen;
    private AbstractInterstitialADListener adListener = new AbstractInterstitialADListener() {

        @Override
        public void onADReceive() {
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onADReceive");
        }

        @Override
        public void onNoAD(AdError adError) {
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onNoAD");
        }

        @Override
        public void onADOpened() {
            super.onADOpened();
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onADOpened");
        }

        @Override
        public void onADExposure() {
            super.onADExposure();
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onADExposure");
            // GdtInterstitialAd.super calls the InterstitialAd implementation directly, not any
            // override in this class.
            GdtInterstitialAd.super.display();
        }

        @Override
        public void onADClicked() {
            super.onADClicked();
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onADClicked");
            GdtInterstitialAd.super.handleClick();
        }

        @Override
        public void onADClosed() {
            super.onADClosed();
            GoldenEyeLogger.debugTagged("AcbGdtInterstitialAd", "AcbGdtInterstitialAd onADClosed");
            GdtInterstitialAd.super.handleClose();
        }
    };

}
