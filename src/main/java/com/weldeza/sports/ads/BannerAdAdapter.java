/*
 * Wraps an AdCaffe BannerView as an ExpressAd. createAdView attaches a listener that reports
 * clicks through handleAdClick and shows through trackAdLoad, starts the display and returns the
 * banner itself as the view.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.banner.BannerView;

public final class BannerAdAdapter extends ExpressAd {
    private BannerView bannerView;
    private BannerView.BannerAdListener bannerListener = new BannerView.BannerAdListener() {
        @Override
        public void onClick(BannerView bannerView) {
            BannerAdAdapter.this.handleAdClick();
        }

        @Override
        public void onLoaded(BannerView bannerView) {
        }

        @Override
        public void onFail(Exception exception) {
        }

        @Override
        public void onNoAdAvailable(BannerView bannerView) {
        }

        @Override
        public void onShow(BannerView bannerView) {
            BannerAdAdapter.this.trackAdLoad();
        }
    };

    public BannerAdAdapter(VendorConfig vendorConfig, BannerView bannerView) {
        super(vendorConfig);
        this.bannerView = bannerView;
    }

    @Override
    public final View createAdView(Context context) {
        // The listener is attached here rather than in the constructor, so banner events before
        // createAdView are not forwarded.
        this.bannerView.setBannerAdListener(this.bannerListener);
        this.bannerView.showAd();
        return this.bannerView;
    }

    @Override
    public final void release() {
        super.release();
        if (this.bannerView != null) {
            // After release the reference is gone, so calling createAdView again throws
            // NullPointerException.
            this.bannerView = null;
        }

    }
}
