/*
 * Puts an express ad into a recycled feed row. Each bind counts a display chance with
 * ExpressAdManager.recordChance and sets up a new wrapper view with a native layout map, a
 * background colour and listeners. It then swaps the wrapper into the holder's container and calls
 * switchAd. A click calls switchAd and notifies the listener, and the first markExposed reports
 * exposure; both pass TYPE_AD and slotId.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Feed row that hosts one express ad. Every bind destroys the last wrapper view and builds a new
 * one; release() destroys the current one.
 */
public final class ExpressAdItem implements RecyclerItem <RecyclerView.ViewHolder>{
    /**
     * Passed as the category argument of both listener callbacks. This class never assigns it, so
     * it stays null until a caller sets it.
     */
    public String slotId;
    ItemEventListener listener;
    private String placementId;
    ExpressAdWrapperView adView;

    /**
     * Turns true on the first markExposed, so the exposure event fires at most once for each item.
     */
    private boolean exposed = false;

    public ExpressAdItem(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.vy;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new AdHolder(LayoutInflater.from(context).inflate(R.layout.vy, null));
    }

    @Override
    public final void bindViewHolder(Context context, final RecyclerView.ViewHolder holder) {
        // Any other holder type returns before recordChance, so no chance is counted for it.
        if (!(holder instanceof AdHolder)) {
            return;
        }
        ExpressAdManager.recordChance(placementId);
        // Must run before adView is reassigned. After that the old reference is gone and its
        // wrapper could no longer be destroyed.
        release();
        adView = new ExpressAdWrapperView(context, placementId);

        // Maps each native-ad slot to a view id inside layout a3. The wrapper receives this map
        // through setCustomLayout.
        NativeViewIds nativeViewIds = new NativeViewIds(R.layout.a3);
        nativeViewIds.mediaId = R.id.ad_subtitle;
        nativeViewIds.titleId = R.id.ad_title;
        nativeViewIds.iconId = R.id.ad_icon;
        nativeViewIds.bodyId = R.id.ad_call_to_action;
        nativeViewIds.privacyId = R.id.ad_cover_img;
        nativeViewIds.ctaId = R.id.ad_conner;
        adView.setCustomLayout(nativeViewIds);
        adView.setAutoSwitchAd(0);
        adView.setBackgroundColor(ContextCompat.getColor(context, R.color.oo));
        adView.setExpressAdViewListener(new ExpressAdWrapperView.ExpressAdListener() {
            @Override
            public final void onAdShown() {
            }

            @Override
            public final void onAdClicked() {
                adView.switchAd();
                if (listener != null) {
                    listener.onItemClick(ViewType.TYPE_AD, slotId);
                }
            }
        });
        adView.prepareAd(new ExpressAdView.PrepareCallback() {
            @Override
            public final void onCpmReady(ExpressAdView view, float cpm) {
            }

            @Override
            public final void onAdLoaded(ExpressAdView view, ErrorResult error) {
                AnalyticsEvents.logEvent("NewsFeed_Ad_Viewed_Failed");
                ((AdHolder) holder).adContainer.setVisibility(View.GONE);
            }
        });
        ((AdHolder) holder).adContainer.setVisibility(View.VISIBLE);
        ((AdHolder) holder).adContainer.removeAllViews();
        ((AdHolder) holder).adContainer.addView(adView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after addView, so the wrapper is already inside the holder's container when it
        // switches.
        adView.switchAd();
    }

    @Override
    public final void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {
        // Reads the field into a local once, so the null check and destroy act on the same
        // wrapper. Clearing adView afterwards makes a second release a no-op.
        ExpressAdWrapperView wrapperView = adView;
        if (wrapperView != null) {
            wrapperView.destroy();
            adView = null;
        }
    }

    @Override
    public final void markExposed() {
        // Repeated calls do nothing. The listener is copied to a local so the null check and the
        // call use the same reference.
        if (!exposed) {
            exposed = true;
            ItemEventListener itemEventListener = listener;
            if (itemEventListener != null) {
                itemEventListener.onItemExposed(ViewType.TYPE_AD, slotId);
            }
        }
    }

    @Override
    public final boolean isExposed() {
        return exposed;
    }
}
