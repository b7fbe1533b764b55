/*
 * A native ad with fixed test text and bundled images. registerClickViews records which container
 * views should report clicks and creates the click listener. wrapAdView attaches that listener to
 * the matching title, body, action, icon and primary views before the base wrapping.
 * registerClickViews has to run before wrapAdView for clicks to be reported.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class TestNativeAd extends NativeAd {
    public TestNativeAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    @Override
    public final String getPackageName() {
        // The package name is the same fixed name used as the title.
        return NAME;
    }

    @Override
    public final String getTitle() {
        return NAME;
    }

    @Override
    public final String getSubtitle() {
        return DESCRIPTION;
    }

    @Override
    public final String getActionText() {
        return "Click";
    }

    @Override
    public final String getIconText() {
        // Empty icon and primary text mean no remote images. The images come from bindIcon and
        // bindPrimaryView.
        return "";
    }

    @Override
    public final String getPrimaryText() {
        return "";
    }

    @Override
    public final String getBody() {
        return DESCRIPTION;
    }

    @Override
    public final void bindIcon(Context context, AcbNativeAdIconView icon) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(net.vallara.ads.R.drawable.goldeneye_test_ad_icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Existing children are removed first, so binding again doesn't stack images.
        icon.removeAllViews();
        icon.addView(imageView);
    }

    @Override
    public final void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(net.vallara.ads.R.drawable.goldeneye_test_ad_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The primary slot shows the bundled test image stretched to fit.
        primaryView.showContentView(imageView);
    }

    @Override
    public final View wrapAdView(NativeAdContainerView ad, Context context, View content) {
        if (ad.getAdTitleView() != null) {
            // A null set means no click list was registered, so every present view is made
            // clickable.
            if (clickableViews == null || clickableViews.contains(ad.getAdTitleView())) {
                ad.getAdTitleView().setClickable(true);
                ad.getAdTitleView().setOnClickListener(clickListener2);
            }
        }
        if (ad.getAdBodyView() != null) {
            if (clickableViews == null || clickableViews.contains(ad.getAdBodyView())) {
                ad.getAdBodyView().setClickable(true);
                ad.getAdBodyView().setOnClickListener(clickListener2);
            }
        }
        if (ad.getAdActionView() != null) {
            if (clickableViews == null || clickableViews.contains(ad.getAdActionView())) {
                ad.getAdActionView().setClickable(true);
                ad.getAdActionView().setOnClickListener(clickListener2);
            }
        }

        if (ad.getAdIconView() != null) {
            // Membership is checked on the icon container, but the listener goes on its inner
            // image view, and only if that view exists.
            if (clickableViews == null || clickableViews.contains(ad.getAdIconView())) {
                if (ad.getAdIconView().getImageView() != null) {
                    ad.getAdIconView().getImageView().setClickable(true);
                    ad.getAdIconView().getImageView().setOnClickListener(clickListener2);
                }
            }
        }
        if (ad.getAdPrimaryView() != null) {
            if (clickableViews == null || clickableViews.contains(ad.getAdPrimaryView())) {
                // For the primary slot, only its normal image view gets the listener.
                ImageView imageView = ad.getAdPrimaryView().getNormalImageView();
                if (imageView != null) {
                    imageView.setClickable(true);
                    imageView.setOnClickListener(clickListener2);
                }
            }
        }

        // The base wrapping runs after the click wiring.
        return super.wrapAdView(ad, context, content);
    }

    private Set<View> clickableViews;
    private View.OnClickListener clickListener2;

    @Override
    public final void registerClickViews(View vg, List<View> clickList) {
        // Copied into a set for fast membership checks. A later call replaces the earlier set.
        clickableViews = new HashSet<>(clickList);
        clickListener2 = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Every wired view reports the same ad click.
                notifyAdClicked();
            }
        };
    }

    @Override
    public final void releaseAdResources() {
        // Drops the listener this ad holds; views that already have it keep their reference.
        clickListener2 = null;
    }

    private static final String DESCRIPTION = "This is a test ad.";
    private static final String NAME = "GoldenEye Test Ad";
}
