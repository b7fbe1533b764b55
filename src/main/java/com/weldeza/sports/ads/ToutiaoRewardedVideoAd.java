/*
 * Wraps a Toutiao TTRewardVideoAd as a BaseRewardAd. The constructor registers a listener that
 * passes the SDK's close, bar-click, show, video-complete and reward-verify callbacks to the base
 * class notify methods. showInternal asks the SDK object to play the video on the given activity
 * and does nothing once the SDK object is null.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class ToutiaoRewardedVideoAd extends BaseRewardAd {
    TTRewardVideoAd rewardVideoAd;

    public ToutiaoRewardedVideoAd(VendorConfig vendorConfig, TTRewardVideoAd rewardVideoAd) {
        super(vendorConfig);
        this.rewardVideoAd = rewardVideoAd;
        // rewardListener is a field initializer, which runs after super() and before this body, so
        // it is already assigned when registered here.
        this.rewardVideoAd.setRewardAdInteractionListener(rewardListener);
    }

    @Override
    public final void showInternal(Activity activity) {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public final void doRelease() {
        super.doRelease();
    }

    private TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        // One flag per listener, and so per ad: whichever of onVideoComplete or onRewardVerify
        // comes first calls notifyRewarded, the other is ignored, and the flag is never reset.
        private boolean rewarded = false;

        @Override
        public final void onAdClose() {
            GoldenEyeLogger.infoTagged("AcbToutiaoRewardedVideoAd", "onAdClose");
            notifyClosed();
        }

        @Override
        public final void onAdVideoBarClick() {
            GoldenEyeLogger.infoTagged("AcbToutiaoRewardedVideoAd", "onAdVideoBarClick");
            notifyClicked();
        }

        @Override
        public final void onAdShow() {
            GoldenEyeLogger.infoTagged("AcbToutiaoRewardedVideoAd", "onAdShow");
            notifyShown();
        }

        @Override
        public final void onVideoComplete() {
            GoldenEyeLogger.infoTagged("AcbToutiaoRewardedVideoAd", "onVideoComplete");
            if (!rewarded) {
                rewarded = true;
                notifyRewarded();
            }
        }

        @Override
        public final void onVideoError() {
        }

        @Override
        public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            GoldenEyeLogger.infoTagged("AcbToutiaoRewardedVideoAd", "onRewardVerify");
            if (!rewarded) {
                rewarded = true;
                notifyRewarded();
            }
        }

        @Override
        public final void onSkippedVideo() {
        }
    };
}
