package com.weldeza.sports.ads;

import android.app.Activity;

/**
 * Loads and shows a reward video for an app placement through RewardVideoLauncher, and tells the
 * listener once whether the reward was granted: when the ad closes, or false when it fails.
 */
public final class RewardAdHolder {

    public interface RewardListener {
        void onReward(boolean rewarded);
    }

    private RewardAdHolder() {
    }

    public static void showRewardAd(Activity activity, String appPlacement, final RewardListener listener) {
        new RewardVideoLauncher().loadAndShowAd(new RewardVideoLauncher.RewardAdCallback() {
            private boolean rewarded;
            private boolean told;

            private void tell(boolean granted) {
                if (!told) {
                    told = true;
                    listener.onReward(granted);
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                tell(rewarded);
            }

            @Override
            public void onAdDisplayed() {
            }

            @Override
            public void onAdFailed() {
                tell(false);
            }

            @Override
            public void onRewarded() {
                rewarded = true;
            }
        }, activity, appPlacement);
    }
}
