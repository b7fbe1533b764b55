/*
 * Adapts a NativeAdData to NativeAd and passes its description, title, icon URL and image URL
 * straight through. registerClickViews records an impression on the root view and sends clicks on
 * each given view to the data's handleClick. bindAdViews puts an ad-logo icon into the container's
 * ad-choice slot when the container has one. nativeAdData is set only in the constructor and none
 * of the getters check it, so a null data object throws on first use.
 */
package com.weldeza.sports.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;

public final class NativeFeedAd extends NativeAd {
    private NativeAdData nativeAdData;

    public NativeFeedAd(VendorConfig vendorConfig, NativeAdData nativeAdData) {
        super(vendorConfig);
        this.nativeAdData = nativeAdData;
    }


    @Override
    public void releaseAdResources() {

    }

    @Override
    public String getPackageName() {
        return nativeAdData.getAppPackage();
    }

    @Override public void bindAdViews(NativeAdContainerView adContainer) {
        super.bindAdViews(adContainer);
        final ViewGroup adChoiceContainer = adContainer.getAdChoiceView();

        if(adChoiceContainer!=null) {
            // Old children are removed first, so binding again does not stack several logo icons.
            adChoiceContainer.removeAllViews();
            adChoiceContainer.setVisibility(View.VISIBLE);
            final AcbNativeAdIconView adIconView = new AcbNativeAdIconView(adContainer.getContext());
            adIconView.loadImage(adContainer.getContext(), nativeAdData.getAdLogoUrl());
            adChoiceContainer.addView(adIconView);
        }
    }

    @Override
    public String getBody() {
        return nativeAdData.getDesc();
    }

    @Override
    public void registerClickViews(View rootView, List<View> clickViews) {
        // The impression is recorded as soon as the click views are registered.
        nativeAdData.recordImpression(rootView);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdData.handleClick(v);
            }
        };


        // One shared listener replaces each view's previous click listener; an empty list records
        // the impression and binds no clicks.
        for (View view : clickViews){
            view.setOnClickListener(clickListener);
        }
    }


    @Override
    public String getTitle() {
        return nativeAdData.getTitle();
    }

    @Override
    public String getIconText() {
        return nativeAdData.getIconUrl();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getActionText() {
        // The label depends only on isDownloadApp: one label for app downloads, another for
        // everything else.
        if (nativeAdData.isDownloadApp()){
            return "下载";
        }else{
            return "查看";
        }
    }

    @Override
    public String getPrimaryText() {
        return nativeAdData.getImageUrl();
    }

}
