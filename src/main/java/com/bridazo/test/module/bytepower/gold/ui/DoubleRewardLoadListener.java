/*
 * Handles the result of the rewarded-video load started by
 * TaskRewardActivity.loadGoldCoinRewardAd. On either outcome it hides the progress spinner and
 * clears goldCoinAd, so a later tap can start a new load. A success shows the first ad with a
 * DoubleRewardVideoListener attached. A failure opens the retry dialog.
 */
package com.bridazo.test.module.bytepower.gold.ui;

import com.bridazo.test.R;
import com.weldeza.sports.ads.RewardAdLoadError;
import com.weldeza.sports.ads.BaseRewardAd;
import com.weldeza.sports.ads.RewardAdLoaderWrapper;

import java.util.List;

final class DoubleRewardLoadListener implements RewardAdLoaderWrapper.RewardLoadListener {
    final TaskRewardActivity activity;

DoubleRewardLoadListener(TaskRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadSucceeded(List<BaseRewardAd> rewardAds) {
                activity.dismissCircleProgressBar();
            activity.goldCoinAd = null;
            // An empty result ends here quietly, with no video and no dialog, but the doubling
            // button can be tapped again.
            if (rewardAds == null || rewardAds.isEmpty()) {
                    return;
                }
            BaseRewardAd rewardAd = rewardAds.get(0);
            // Any earlier video is released before the field is replaced, so the activity holds
            // only one ad.
            if (activity.rewardVideoAd != null) {
                    activity.rewardVideoAd.release();
                }
            activity.rewardVideoAd = rewardAd;
            final String originEventName = activity.getIntent().getStringExtra("EXTRA_KEY_GOLD_COIN_ORIGIN_EVENT_NAME");
                activity.rewardVideoAd.setCallback(new DoubleRewardVideoListener(activity, originEventName));
                activity.rewardVideoAd.showInternal(activity);
            }

    @Override
    public final void onLoadFailed(RewardAdLoadError error) {
                activity.dismissCircleProgressBar();
            activity.goldCoinAd = null;
            // A null error only closes the spinner and shows no dialog.
            if (error != null) {
                    activity.showLoadVideoFailDialog(activity.getString(R.string.byte_power_video_fail_dialog_body));
                }
            }
}
