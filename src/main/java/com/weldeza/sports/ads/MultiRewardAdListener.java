/*
 * Reacts to the reward video launched by MultiRewardAdDuty. Display returns to EmptyRewardDuty and
 * marks the ad as viewed, so a reward that arrives during the video is held. onRewarded executes
 * the stored reward task. Closing clears the viewed flag and shows any held result, and a failure
 * returns to EmptyRewardDuty with a toast.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

public final class MultiRewardAdListener implements RewardVideoLauncher.RewardAdCallback {
    @Override
    public void onAdDisplayed() {
        MultiRewardDuty.Companion.startDuty((MultiRewardDuty)EmptyRewardDuty.instance);
        // While this is true, MultiRewardCallback keeps the result pending instead of showing it
        // over the video.
        MultiRewardDuty.setAdViewed(true);
        AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", new String[]{"Entrance", MultiRewardDuty.getEntrance()});
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_viewed");
        AutopilotEvents.logAppEvent("ad_reward_show");
    }

    @Override
    public void onAdFailed() {
        // The viewed flag is not set here, so a later reward is shown at once. The user is told
        // that the video could not be had, so the coins stay single.
        MultiRewardDuty.Companion.startDuty((MultiRewardDuty)EmptyRewardDuty.instance);
        Logger.log("MultiRewardDuty", "onAdDisplayFailed");
        Toast.makeText(HSApplication.getContext(), R.string.byte_power_video_fail_dialog_body_double, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdClosed() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", new String[]{"Entrance", MultiRewardDuty.getEntrance()});
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_closed");
        // Cleared first, so a reward that arrives after the close is shown at once by
        // MultiRewardCallback.
        MultiRewardDuty.setAdViewed(false);
        // Example: the reward request succeeds mid-video, so rewarding is true and coinCount is
        // set. The result is shown here once, and the flag is reset so it is not shown again.
        if (MultiRewardDuty.isRewarding()) {
            MultiRewardAdDuty.instance.showResult("", MultiRewardDuty.getCoinCount());
            MultiRewardDuty.setRewarding(false);
        }

        // The toast appears when the video was closed without onRewarded having run.
        if (!this.rewarded.element) {
            Toast.makeText(HSApplication.getContext(), R.string.b9a, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRewarded() {
        Logger.log("MultiRewardDuty", "MultiRewardDutyWithReward.rewardAdPlayer.onRewarded");
        // Set before executing the reward, so a close that follows sees it even if execute fails.
        this.rewarded.element = true;
        Task holder = MultiRewardAdDuty.getRewardHolder();
        if (holder != null) {
            holder.execute();
        }

        AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", new String[]{"Entrance", MultiRewardDuty.getEntrance()});
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_finished");
    }

    @Override
    public void onAdClicked() {
        AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", new String[]{"Entrance", MultiRewardDuty.getEntrance()});
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_clicked");
        AutopilotEvents.logAppEvent("ad_reward_click");
    }

    /**
     * Shared with MultiRewardAdDuty.onTaskStopped; one is created per launch.
     */
    final Ref.BooleanRef rewarded;

    MultiRewardAdListener(Ref.BooleanRef rewarded) {
        this.rewarded = rewarded;
    }
}
