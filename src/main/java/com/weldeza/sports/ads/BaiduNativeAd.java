/*
 * Adapts a Baidu ad to ExpressAd in one of two modes, chosen by the constructor and recorded in
 * isNativeAd. In native mode, createAdView builds a FeedNativeView from the load activity and
 * fills it with the feed data. In banner mode, it returns the BannerAdView as it is. Clicks on the
 * native view go to the data's handleClick and then to the base handleAdClick through reportClick.
 * doRelease clears both references later, on the main-thread handler taken from ThreadHub.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.component.FeedNativeView;

public final class BaiduNativeAd extends ExpressAd
{
    private NativeAdData nativeAdData;
    private Activity activity;
    private BannerAdView bannerAd;
    private boolean isNativeAd;

    public BaiduNativeAd(VendorConfig vendorConfig, NativeAdData nativeAdData, Activity activity) {
        super(vendorConfig);
        isNativeAd = true;
        this.nativeAdData = nativeAdData;
        this.activity = activity;
    }

    public BaiduNativeAd(VendorConfig vendorConfig, BannerAdView bannerAd, Activity activity) {
        super(vendorConfig);
        isNativeAd = false;
        this.bannerAd = bannerAd;
        this.activity = activity;
    }

    @Override
    public void doRelease() {
        super.doRelease();

        // Clearing is posted rather than done inline, so the references stay set until the main
        // thread runs this task.
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override public void run() {
                if (bannerAd != null) {
                    bannerAd = null;
                }
                if (nativeAdData != null) {
                    nativeAdData = null;
                }
            }
        });
    }

    @Override public Activity getLoadActivity() {
        return activity;
    }

    @Override
    public boolean isExpired() {
        return super.isExpired();
    }


    @Override
    public View createAdView(Context context) {
        GoldenEyeLogger.debug("AcbBaiducn : isNativeAd" + isNativeAd);
        View view = null;
        if (isNativeAd) {
            GoldenEyeLogger.debug("AcbBaiducn : native : onAdShow");
            // The view is built from the stored load activity, not from the context argument.
            FeedNativeView nativeView = new FeedNativeView(activity);
            if (nativeView.getParent() != null) {
                ViewGroup parent = (ViewGroup) nativeView.getParent();
                parent.removeView(nativeView);
            }
            if (nativeAdData != null) {
                // The cast needs nativeAdData to be a FeedNativeAdData at runtime; any other
                // NativeAdData type throws ClassCastException here.
                nativeView.setAdData((FeedNativeAdData) nativeAdData);
            }
            nativeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoldenEyeLogger.debug("AcbBaiducn : onAdClick");
                    // Once release has cleared the data, clicks are neither handled nor reported.
                    if (nativeAdData == null) {
                        return;
                    }
                    nativeAdData.handleClick(view);
                    reportClick();
                }
            });
            view = nativeView;
        } else {
            GoldenEyeLogger.debug("AcbBaiducn : banner : onAdShow");
            // After release has cleared bannerAd, banner mode returns null.
            if (bannerAd != null) {
                view = bannerAd;
            }
        }
        return view;
    }

    public void reportClick() {
        super.handleAdClick();
    }
}
