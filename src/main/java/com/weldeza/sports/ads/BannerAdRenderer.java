/*
 * Shows the ad that a BannerView currently holds, either as HTML markup in its WebView (isadm 1)
 * or by loading the ad's first image URL into its ImageView with Glide. It then records an
 * impression and calls the banner listener's onShow. showAd renders in place, and renderAdInto
 * first moves the banner into a given ViewGroup. With no ad, the banner is hidden and
 * onNoAdAvailable is called; if an exception is thrown, the banner is hidden and onFail is called.
 */
package com.weldeza.sports.ads;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.banner.BannerView;

public final class BannerAdRenderer {

    /**
     * Banner view.
     */
    private BannerView bannerView;

    /**
     * Context.
     */
    private Context context;

    /**
     * Load ad result listener.
     */
    private BannerView.BannerAdListener listener;

    /**
     * current ad displayed.
     */
    private Ad currentAd;

    private AdSession session;

    public BannerAdRenderer(Context context, BannerView bannerAd) {
        this.context = context;
        this.bannerView = bannerAd;
        // The listener is cached here and used for the no-ad and failure callbacks, while onShow
        // goes to whatever getBannerAdListener returns at show time; if the view's listener is
        // replaced later, the two can differ.
        this.listener = this.bannerView.getBannerAdListener();
        session = new AdSession(this.context);
    }

    /**
     * 设置展示的广告
     *
     * @param trackingId
     */
    public final void showAd(final String trackingId) {
        try {
            // The ad is read again from the view on every call, so currentAd always reflects the
            // latest showAd or renderAdInto.
            this.currentAd = this.bannerView.getAdDisplayed();

            if (currentAd != null) {
                if (currentAd.isadm == 1) {
                    this.bannerView.setVisibility(View.VISIBLE);
                    this.bannerView.getImageView().setVisibility(View.GONE);
                    this.bannerView.getWebView().setVisibility(View.VISIBLE);

                    // A null base URL loads the markup with Android's default about:blank base.
                    this.bannerView.getWebView().loadDataWithBaseURL(null, currentAd.adm, "text/html", "UTF-8", null);

                    // The impression is recorded as soon as loading starts, not when the page
                    // finishes rendering.
                    this.bannerView.getTracker().trackViewImpression(currentAd, trackingId);
                    this.bannerView.getBannerAdListener().onShow(this.bannerView);
                } else {

                    this.bannerView.setVisibility(View.VISIBLE);
                    this.bannerView.getImageView().setVisibility(View.VISIBLE);
                    this.bannerView.getWebView().setVisibility(View.GONE);
                    // An empty urls list throws here, which takes the catch branch, hiding the
                    // banner and calling onFail. Glide loads asynchronously, so image load errors
                    // never reach this catch.
                    Glide.with(this.context)
                            .load(currentAd.ad.urls.get(0))
                            .into(this.bannerView.getImageView());

                    this.bannerView.getTracker().trackViewImpression(this.currentAd, trackingId);
                    this.bannerView.getBannerAdListener().onShow(this.bannerView);
                }
            } else {
                this.bannerView.setVisibility(View.GONE);
                this.listener.onNoAdAvailable(this.bannerView);
            }
        } catch (Exception e) {
            this.bannerView.setVisibility(View.GONE);
            // 错误上报
            e.printStackTrace();
            this.listener.onFail(e);
        }
    }

    public final void renderAdInto(final String trackingId, ViewGroup viewGroup) {

        try {
            this.currentAd = this.bannerView.getAdDisplayed();

            if (currentAd != null) {

                this.bannerView.setVisibility(View.VISIBLE);
                // A view can have only one parent, so the banner is detached first; addView would
                // otherwise throw IllegalStateException and end in onFail.
                if ((ViewGroup) bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                viewGroup.addView(bannerView);

                if (currentAd.isadm == 1) {
                    this.bannerView.getImageView().setVisibility(View.GONE);
                    this.bannerView.getWebView().setVisibility(View.VISIBLE);
                    this.bannerView.getWebView().loadDataWithBaseURL(null, currentAd.adm, "text/html", "UTF-8", null);
                } else {
                    this.bannerView.getImageView().setVisibility(View.VISIBLE);
                    this.bannerView.getWebView().setVisibility(View.GONE);
                    Glide.with(this.context)
                            .load(currentAd.ad.urls.get(0))
                            .into(this.bannerView.getImageView());
                }

                // Both ad kinds share this impression and onShow call, which run only after the
                // view is attached and loading has started.
                this.bannerView.getTracker().trackViewImpression(this.currentAd, trackingId);
                this.bannerView.getBannerAdListener().onShow(this.bannerView);
            } else {
                this.bannerView.setVisibility(View.GONE);
                this.listener.onNoAdAvailable(this.bannerView);
            }
        } catch (Exception e) {
            // Any exception, including from viewGroup.addView with a null viewGroup, ends here
            // with the banner hidden.
            this.bannerView.setVisibility(View.GONE);
            // 错误上报
            e.printStackTrace();
            this.listener.onFail(e);
        }
    }
}
