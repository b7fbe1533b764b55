/*
 * Receives the doubled reward and stores its coins. It shows the result at once unless the video
 * is still on screen; in that case rewarding stays true for MultiRewardAdListener.onAdClosed.
 * Failures do nothing.
 */
package com.weldeza.sports.ads;

public final class MultiRewardCallback implements ApiHelper.RewardCallback {
    @Override
    public void onSuccess(int rewardCoins) {
        MultiRewardDuty.setRewarding(true);
        MultiRewardDuty.setCoinCount(rewardCoins);
        // Example: with the ad closed, the result is shown here and rewarding is reset at once.
        if (!MultiRewardDuty.isAdViewed()) {
            MultiRewardAdDuty.instance.showResult("", MultiRewardDuty.getCoinCount());
            MultiRewardDuty.setRewarding(false);
        }
    }

    @Override
    public void onFailure() {
    }

    MultiRewardCallback() {
    }
}
