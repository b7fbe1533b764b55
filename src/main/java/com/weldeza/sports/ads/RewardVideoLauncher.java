/*
 * Starts reward video ads in two ways. One launches RewardVideoActivity with the stored callback
 * as a serializable extra. The other loads an ad for an app placement through its loader and shows
 * it directly. In that direct path, each event of the shown ad is passed on to the given callback
 * when it is not null, and a load failure reports onAdFailed only when an error object arrives.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.ad.reward.RewardVideoActivity;

import java.io.Serializable;
import java.util.List;

public final class RewardVideoLauncher {

    /**
     * Sent with each launch intent; it stays null when the no-argument constructor is used.
     */
    public RewardAdCallback requester = null;

    /**
     * Serializable so an instance can travel as an intent extra; implementations, and anything
     * they capture, must also be serializable.
     */
    public interface RewardAdCallback extends Serializable {
        void onAdClicked();

        void onAdClosed();

        void onAdDisplayed();

        void onAdFailed();

        void onRewarded();
    }

    public RewardVideoLauncher(RewardAdCallback callback) {
        requester = callback;
    }

    public RewardVideoLauncher() {

    }

    public final void launchRewardVideo() {
        Intent intent = new Intent(HSApplication.getContext(), RewardVideoActivity.class);
        intent.putExtra("EXTRA_KEY_REWARD_AD_REQUESTER", this.requester);
        // NEW_TASK is needed to start an activity from the application context; SINGLE_TOP with
        // CLEAR_TOP brings forward an existing RewardVideoActivity in the task instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HSApplication.getContext().startActivity(intent);
    }

    public final void launchFromActivity(HSAppCompatActivity activity) {
        // Started from an activity, so no NEW_TASK flag is needed, and no placement extra is sent.
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("EXTRA_KEY_REWARD_AD_REQUESTER", this.requester);
        activity.startActivity(intent);
    }

    public final void loadAndShowAd(final RewardAdCallback callback, Activity activity, String appPlacement) {
        AdConfig.setAppPlacement(appPlacement);
        RewardAdLoaderWrapper loader = AdConfig.getLoader(appPlacement);
        AdsManager.getInstance();
        AdsManager.onActivityDestroyed(activity);
        loader.load(new RewardAdLoaderWrapper.RewardLoadListener() {
            @Override
            public final void onLoadSucceeded(final List<BaseRewardAd> rewardAd) {
                Logger.debug("RewardAdPlayerTag", "onAdReceived: " + rewardAd.size());
                if (rewardAd != null && !rewardAd.isEmpty()) {
                    // Only the first ad received gets the listener and is shown; an empty list
                    // shows nothing and fires no callback.
                    rewardAd.get(0).setCallback(new BaseRewardAd.RewardAdListener() {

                        @Override
                        public final void onReward(int rewardAmount) {
                            Logger.debug("RewardAdPlayerTag","rewardAd.onRewarded: "+rewardAmount);
                            if (callback != null) {
                                callback.onRewarded();
                            }
                        }

                        @Override
                        public final void onClick() {
                            Logger.debug("RewardAdPlayerTag","rewardAd.onAdClicked");
                            if (callback != null) {
                                callback.onAdClicked();
                            }
                        }

                        @Override
                        public final void onClose() {
                            Logger.debug("RewardAdPlayerTag","rewardAd.onAdClosed");
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                        }

                        @Override
                        public final void onError(ErrorResult error) {
                            // A failure after loading both notifies the callback and logs an
                            // analytics event with the error message.
                            Logger.debug("RewardAdPlayerTag","rewardAd.onAdDisplayFailed"+error.errorMessage);
                            if (callback != null) {
                                callback.onAdFailed();
                            }
                            AnalyticsEvents.logEvent("Ad_RewardVideo_Failed", "Reason",
                                    error.errorMessage);
                        }

                        @Override
                        public final void onShown() {
                            Logger.debug("RewardAdPlayerTag","rewardAd.onAdDisplay");
                            if (callback != null) {
                                callback.onAdDisplayed();
                            }
                        }
                    });
                    // showWithChance receives the activity and placement captured from the
                    // loadAndShowAd call.
                    rewardAd.get(0).showWithChance(activity, appPlacement);
                }
            }

            @Override
            public final void onLoadFailed(RewardAdLoadError error) {
                Logger.debug("RewardAdPlayerTag", "onAdFinished(), error = " + (error != null ? error.message : "null"));
                // A null error ends the load silently, with no callback.
                if (error != null && callback != null) {
                    callback.onAdFailed();
                }

            }
        });
    }

    public final void launchWithPlacement(String placement) {
        Intent intent = new Intent(HSApplication.getContext(), RewardVideoActivity.class);
        intent.putExtra("EXTRA_KEY_REWARD_AD_REQUESTER", this.requester);
        // Same as launchRewardVideo, but it also passes the app placement to the activity.
        intent.putExtra("EXTRA_KEY_REWARD_APP_PLACEMENT", placement);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HSApplication.getContext().startActivity(intent);
    }
}
