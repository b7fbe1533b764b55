/*
 * Shows the ad held by an InterstitialView, as HTML markup in its image WebView when isadm is 1 or
 * as the first image URL loaded by Glide, then records an impression and calls onShow. With no ad,
 * the view is hidden and onNoAdAvailable is called. Unlike the banner renderer, there is no
 * try/catch, so exceptions reach the caller.
 */
package com.weldeza.sports.ads;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.interstitial.InterstitialView;

public final class InterstitialRenderer {

    /**
     * Interstitial view.
     */
    public InterstitialView interstitialView;

    /**
     * Context.
     */
    private Context context;

    /**
     * Load ad result listener.
     */
    private InterstitialView.InterstitialAdListener listener;

    /**
     * current ad displayed.
     */
    private Ad currentAd;

    private AdSession session;

    public InterstitialRenderer(Context context, InterstitialView view) {
        this.context = context;
        this.interstitialView = view;
        this.listener = this.interstitialView.getInterstitialAdListener();
        session = new AdSession(this.context);
    }

    /**
     * 设置展示的广告
     *
     * @param trackingId
     */
    public final void showInterstitial(InterstitialView view, final String trackingId) {

        // The ad, tracker and listener all come from the view argument, not from the
        // interstitialView field, so this method can render any InterstitialView passed to it.
        this.currentAd = view.getAdDisplayed();

        if (currentAd != null) {
            int isadm = currentAd.isadm;

            // The view is made visible before the branch, so both ad kinds show it.
            view.setVisibility(View.VISIBLE);

            if (isadm == 1) {

                view.getImageView().setVisibility(View.GONE);
                view.getImageWebView().setVisibility(View.VISIBLE);

                view.getImageWebView().loadDataWithBaseURL(null, currentAd.adm, "text/html", "UTF-8", null);

                view.getTracker().trackViewImpression(currentAd, trackingId);
                view.getInterstitialAdListener().onShow(view);
            } else {

                view.getImageView().setVisibility(View.VISIBLE);
                view.getImageWebView().setVisibility(View.GONE);
                // An empty urls list throws IndexOutOfBoundsException, which reaches the caller
                // before any impression is recorded.
                Glide.with(this.context)
                        .load(currentAd.ad.urls.get(0))
                        .into(view.getImageView());

                view.getTracker().trackViewImpression(currentAd, trackingId);
                view.getInterstitialAdListener().onShow(view);
            }
        } else {

            view.setVisibility(View.GONE);

            // The listener comes from the passed view, not from the one cached at construction.
            view.getInterstitialAdListener().onNoAdAvailable(view);
        }
    }
}
