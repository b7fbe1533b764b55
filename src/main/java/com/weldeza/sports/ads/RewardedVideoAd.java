/*
 * Wraps a RewardedVideoView as a BaseRewardAd, passing its click, reward, show and dismiss events
 * to notifyClicked, notifyRewarded, notifyShown and notifyClosed. Load, failure and no-ad events
 * are ignored. showInternal shows the video only when the view's adReady flag is set. doRelease
 * resets the view and drops it, after which showInternal returns at once.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView;

public final class RewardedVideoAd extends BaseRewardAd {
    private RewardedVideoView rewardedVideoView;

    public RewardedVideoAd(VendorConfig vendorConfig, RewardedVideoView rewardedVideoView) {
        super(vendorConfig);

        this.rewardedVideoView = rewardedVideoView;
        // rewardedVideoListener is a field initializer, so it is already set when this constructor
        // body runs.
        this.rewardedVideoView.setRewardedvideoAdListener(rewardedVideoListener);
    }

    @Override
    public void doRelease() {
        super.doRelease();

        // The null check makes a repeated doRelease a no-op.
        if (this.rewardedVideoView != null) {
            this.rewardedVideoView.reset();
            this.rewardedVideoView = null;
        }
    }

    @Override
    public void showInternal(Activity context) {
        // This log runs before the null check, so after release it prints null.
        GoldenEyeLogger.infoTagged("AcbAdcaffepandaNativeAd", "show(), rewardedVideoView = " + this.rewardedVideoView);
        if (this.rewardedVideoView == null) {
            return;
        }

        GoldenEyeLogger.infoTagged("AcbAdcaffepandaNativeAd", "showAd(), rewardedVideoAd.isLoaded() = " + this.rewardedVideoView.adReady);

        try {
            // When the ad is not ready the call returns silently, without an error callback or a
            // failure report.
            if (this.rewardedVideoView.adReady) {
                this.rewardedVideoView.showAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorResult errorResult = AdErrorFactory.createErrorByCode(9);
            if (this.callback != null) {
                this.callback.onError(errorResult);
            }
            AdChanceTracker.reportAdShowFailed(getVendorConfig());
        }
    }

    private com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView.RewardedvideoAdListener rewardedVideoListener =
        new com.ad.adcaffe.adview.rewardedvideo.RewardedVideoView.RewardedvideoAdListener() {

            @Override
            public void onLoaded(RewardedVideoView rewardedVideoView) {

            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onClick(RewardedVideoView rewardedVideoView) {
                GoldenEyeLogger.debugTagged("AcbAdcaffepandaNativeAd", "onClick");
                notifyClicked();
            }

            @Override
            public void onReward(RewardedVideoView rewardedVideoView) {
                GoldenEyeLogger.debugTagged("AcbAdcaffepandaNativeAd", "onReward");
                notifyRewarded();
            }

            @Override
            public void onShow(RewardedVideoView rewardedVideoView) {
                GoldenEyeLogger.debugTagged("AcbAdcaffepandaNativeAd", "onShow");
                notifyShown();
            }

            @Override
            public void onDismiss(RewardedVideoView rewardedVideoView) {
                GoldenEyeLogger.debugTagged("AcbAdcaffepandaNativeAd", "onDismiss");
                notifyClosed();
            }

            @Override
            public void onNoAdAvailable(RewardedVideoView rewardedVideoView) {

            }
        };
}
