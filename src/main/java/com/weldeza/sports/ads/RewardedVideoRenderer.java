/*
 * Shows a RewardedVideoView's ad only when it is HTML markup (isadm 1): it loads the markup into
 * the view's image WebView, records an impression and calls onShow. Any other non-null ad leaves
 * the view unchanged and calls no listener. A null ad hides the view and calls onNoAdAvailable.
 * Nothing is caught, so exceptions reach the caller.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

public final class RewardedVideoRenderer {

    /**
     * Rewarded video view.
     */
    public RewardedVideoView rewardedVideoView;

    /**
     * Context.
     */
    private Context context;

    /**
     * Load ad result listener.
     */
    private RewardedVideoView.RewardedvideoAdListener listener;

    /**
     * current ad displayed.
     */
    private Ad currentAd;

    private AdSession session;

    public RewardedVideoRenderer(Context context, RewardedVideoView view) {
        this.context = context;
        this.rewardedVideoView = view;
        this.listener = this.rewardedVideoView.getRewardedvideoAdListener();
        session = new AdSession(this.context);
    }

    /**
     * 设置展示的广告
     *
     * @param trackingId
     */
    public final void showRewardedVideo(RewardedVideoView view, final String trackingId) {

        // The ad and the listener are read from the view argument, not from the rewardedVideoView
        // field.
        this.currentAd = view.getAdDisplayed();

        if (currentAd != null) {
            int isadm = currentAd.isadm;

            // Only markup ads are handled; for any other isadm value, visibility stays as it was
            // and no impression or callback happens.
            if (isadm == 1) {

                view.setVisibility(View.VISIBLE);
                view.getImageView().setVisibility(View.GONE);
                view.getImageWebView().setVisibility(View.VISIBLE);

                view.getImageWebView().loadDataWithBaseURL(null, currentAd.adm, "text/html", "UTF-8", null);
                // The impression is recorded as soon as loading starts, before the markup has
                // rendered.
                view.getTracker().trackViewImpression(currentAd, trackingId);
                view.getRewardedvideoAdListener().onShow(view);
            }
        } else {
            view.setVisibility(View.GONE);

            view.getRewardedvideoAdListener().onNoAdAvailable(view);
        }
    }
}
