/*
 * Adapts an AdCaffe InterstitialView to the InterstitialAd base type. The listener set in the
 * constructor maps click, dismiss and show events to handleClick, handleClose and display; load,
 * failure and no-fill events do nothing.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.ad.adcaffe.adview.interstitial.InterstitialView;

public final class InterstitialAdAdapter extends InterstitialAd {
    private InterstitialView interstitialView;
    private InterstitialView.InterstitialAdListener interstitialListener = new InterstitialView.InterstitialAdListener() {
        @Override
        public void onClick(InterstitialView interstitialView) {
            InterstitialAdAdapter.this.handleClick();
        }

        @Override
        public void onDismiss(InterstitialView interstitialView) {
            InterstitialAdAdapter.this.handleClose();
        }

        @Override
        public void onShow(InterstitialView interstitialView) {
            InterstitialAdAdapter.this.display();
        }

        @Override
        public void onLoaded(InterstitialView interstitialView) {
        }

        @Override
        public void onFail(Exception exception) {
        }

        @Override
        public void onNoAdAvailable(InterstitialView interstitialView) {
        }
    };

    public InterstitialAdAdapter(VendorConfig vendorConfig, InterstitialView interstitialView) {
        super(vendorConfig);
        this.interstitialView = interstitialView;
        this.interstitialView.setInterstitialAdListener(this.interstitialListener);
    }

    @Override
    public final void showInternal(Activity activity) {
        GoldenEyeLogger.infoTagged("AcbAdcaffepandaNativeAd", "show(), interstitialView = " + this.interstitialView);
        // With no view, or with a view AdCaffe does not report as loaded, this returns without
        // showing and without any callback.
        if (this.interstitialView != null) {
            GoldenEyeLogger.infoTagged("AcbAdcaffepandaNativeAd", "showAd(), interstitialAd.isLoaded() = " + this.interstitialView.isAdLoaded());

            try {
                if (this.interstitialView.isAdLoaded()) {
                    this.interstitialView.showAd();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Any throwable from checking or showing is printed and reported through
                // notifyLoadFailed with error code 9.
                this.notifyLoadFailed(AdErrorFactory.createErrorByCode(9));
            }

        }
    }
}
