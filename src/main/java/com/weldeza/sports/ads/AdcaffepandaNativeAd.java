/*
 * Adapts an AdCaffe native ad to the NativeAd base type. Text getters forward to the AdCaffe
 * object. The bind methods load images into the supplied container views and remember their
 * ImageViews, and registerClickViews hands those ImageViews to AdCaffe. If registerClickViews runs
 * before bindIcon and bindPrimaryView, null image views are passed. A listener set in the
 * constructor forwards clicks and shows back to the base class.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ad.adcaffe.adview.native_ad.AdCaffeNativeAd;
import com.ad.adcaffe.adview.native_ad.NativeAdManager;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdcaffepandaNativeAd extends NativeAd {
    private AdCaffeNativeAd nativeAd;
    private ImageView primaryImageView;
    private ImageView iconImageView;
    /**
     * Only click and show are forwarded; the load, failure and no-fill callbacks do nothing here.
     */
    private NativeAdManager.NativeAdListener listener = new NativeAdManager.NativeAdListener() {
        @Override
        public void onAdLoaded(AdCaffeNativeAd adCaffeNativeAd) {
        }

        @Override
        public void onAdClick() {
            AdcaffepandaNativeAd.this.notifyAdClicked();
        }

        @Override
        public void onFail(Exception e) {

        }

        @Override
        public void onNoAdAvailable() {

        }

        @Override
        public void onShow() {
            // A show event from AdCaffe is reported to the base class through refreshAd.
            AdcaffepandaNativeAd.this.refreshAd();
        }
    };

    public AdcaffepandaNativeAd(VendorConfig vendorConfig, AdCaffeNativeAd nativeAd) {
        super(vendorConfig);
        this.nativeAd = nativeAd;
        this.nativeAd.setListener(listener);
    }

    @Override
    public final void releaseAdResources() {
    }

    @Override
    public final String getPackageName() {
        // This vendor exposes no package name, so callers always get null.
        return null;
    }

    @Override
    public final String getBody() {
        return this.nativeAd.getDesc();
    }

    @Override
    public final void bindIcon(Context context, AcbNativeAdIconView view) {
        view.loadImage(context, this.nativeAd.getIconUrl());
        this.iconImageView = view.getImageView();
    }

    @Override
    public final void bindPrimaryView(Context context, AcbNativeAdPrimaryView view) {
        view.loadImage(context, this.nativeAd.getImageUrl());
        this.primaryImageView = view.getNormalImageView();
    }

    @Override
    public final void registerClickViews(View mainContainer, List<View> views) {
        // The cast assumes the caller passes an ArrayList; any other List implementation raises
        // ClassCastException here.
        this.nativeAd.registerViewForInteraction(mainContainer, this.primaryImageView, this.iconImageView, (ArrayList) views);
    }

    @Override
    public final String getTitle() {
        return this.nativeAd.getAdTitle();
    }

    @Override
    public final String getIconText() {
        // Returns the icon URL rather than display text.
        return this.nativeAd.getIconUrl();
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final String getActionText() {
        return this.nativeAd.getCall_to_action();
    }

    @Override
    public final String getPrimaryText() {
        // Returns the main image URL rather than text, matching what bindPrimaryView loads.
        return this.nativeAd.getImageUrl();
    }
}
