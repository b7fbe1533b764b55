/*
 * Idle state of the watch-video duty and the entry point for showing a rewarded video.
 * onTaskStarted marks the shared VideoDuty state IDLE with this singleton as target and publishes
 * it. onTaskStopped logs the chance and launches a rewarded video for the "RewardVideoTask"
 * placement. RewardVideoAdListener then follows the ad: onAdDisplayed sets the pending flag, and
 * onRewarded reports the "Video" action, whose VideoRewardListener enters VideoRewardDuty if the
 * reward is granted. onAdClosed clears the pending flag and opens the result screen if a reward
 * was claimed while the ad was showing.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Ref;
import android.content.Intent;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

public final class IdleVideoDuty extends VideoDuty {

    public final static IdleVideoDuty INSTANCE = new IdleVideoDuty();

    private IdleVideoDuty() {}

    @Override
    public void onTaskUpdated(@NotNull Task reward) {

    }

    @Override
    public void onTaskStarted() {
        dutyState.setPhase(DutyPhase.IDLE);
        dutyState.setCurrentDutyTarget((TaskListener) INSTANCE);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getWatchVideoDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(dutyState);
            }
        }
        Logger.log("WatchVideoDuty", "切换至啥也没做状态");
    }

    @Override
    public void onTaskStopped() {
        Logger.log("WatchVideoDuty", "run() 看视频");
        AnalyticsEvents.logEvent("Ad_RewardVideo_Chance", "Entrance", "RewardVideoTask");
        AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_chance");
        // Each launch gets its own flag, shared with the listener, which records whether
        // onRewarded ran before the ad closed.
        Ref.BooleanRef rewarded = new Ref.BooleanRef();
        rewarded.element = false;
        RewardVideoLauncher launcher = new RewardVideoLauncher((RewardVideoLauncher.RewardAdCallback) new IdleVideoDuty.RewardVideoAdListener(rewarded));
        launcher.launchWithPlacement("RewardVideoTask");
    }

    public static final class RewardVideoAdListener implements RewardVideoLauncher.RewardAdCallback {

        /**
         * Set true by onRewarded; onAdClosed reads it to decide whether to show the toast.
         */
        final Ref.BooleanRef booleanRef;

        RewardVideoAdListener(Ref.BooleanRef booleanRef) {
            this.booleanRef = booleanRef;
        }

        @Override
        public void onRewarded() {
            this.booleanRef.element = true;
            CommonTaskAgency.getInstance().reportAction("Video", VideoRewardListener.INSTANCE);
            AnalyticsEvents.logEvent("Ad_RewardVideo_Finished", "Entrance", "RewardVideoTask");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_finished");
        }

        @Override
        public void onAdClicked() {
            Logger.log("WatchVideoDuty", "onAdClicked");
            AnalyticsEvents.logEvent("Ad_RewardVideo_Clicked", "Entrance", "RewardVideoTask");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_clicked");
            AutopilotEvents.logAppEvent("ad_reward_click");
        }

        @Override
        public void onAdFailed() {
            Logger.log("WatchVideoDuty", "onAdDisplayFailed");
        }

        @Override
        public void onAdClosed() {
            VideoDuty.VideoDutyManager manager = VideoDuty.videoDutyManager;
            // The pending flag is cleared first, so a reward that arrives after the close opens
            // the result screen itself in VideoRewardDuty instead of waiting here.
            VideoDuty.setRewardPending(false);
            manager = VideoDuty.videoDutyManager;
            // A reward claimed while the ad was still showing skipped the result screen in
            // VideoRewardDuty, because the pending flag was set. The screen is opened here with
            // the stored coin count, and the claimed flag is reset afterwards.
            if (VideoDuty.isRewardClaimed()) {
                Intent it = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
                it.putExtra("EXTRA_KEY_ACTION_ID", 14);
                manager = VideoDuty.videoDutyManager;
                it.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", VideoDuty.getRewardCoins());
                it.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
                it.addFlags(872415232);
                it.putExtra("EXTRA_KEY_ENTRANCE", "RewardVideoTask");
                HSApplication.getContext().startActivity(it);
                CommonTaskListManager.Companion companion = CommonTaskListManager.Companion;
                CommonTaskListManager commonTaskListManager = companion.getInstance();
                if (commonTaskListManager != null) {
                    commonTaskListManager.registerListener();
                }
                manager = VideoDuty.videoDutyManager;
                VideoDuty.setRewardClaimed(false);
            }

            // If the ad closed without onRewarded having run, a short toast is shown.
            if (!this.booleanRef.element) {
                Toast.makeText(HSApplication.getContext(), R.string.b9a, Toast.LENGTH_SHORT).show();
            }

            Logger.log("WatchVideoDuty", "onAdClosed");
            AnalyticsEvents.logEvent("Ad_RewardVideo_Closed", "Entrance", "RewardVideoTask");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_closed");
        }

        @Override
        public void onAdDisplayed() {
            VideoDuty.VideoDutyManager manager = VideoDuty.videoDutyManager;
            // While this flag is true, a successful reward in VideoRewardDuty only records its
            // coins and leaves the result screen to onAdClosed.
            VideoDuty.setRewardPending(true);
            Logger.log("WatchVideoDuty", "onAdDisplay");
            AnalyticsEvents.logEvent("Ad_RewardVideo_Viewed", "Entrance", "RewardVideoTask");
            AutopilotEvents.logAppEvent("ad_reward_show");
            AutopilotEvents.logTopicEvent("topic-7c1mpglst", "ad_rewardvideo_viewed");
        }

        /**
         * Singleton callback for the "Video" action report; the task list is re-registered whether
         * or not the reward was granted.
         */
        static final class VideoRewardListener implements CommonTaskAgency.ActionCallback {

            public final static VideoRewardListener INSTANCE = new VideoRewardListener();

            private VideoRewardListener() {
            }

            @Override
            public void onResult(boolean rewarded) {
                Logger.log("onRewarded", "onRewarded");
                // VideoRewardDuty is entered only when the server grants the reward.
                if (rewarded) {
                    VideoDuty.videoDutyManager.enterDuty(VideoRewardDuty.INSTANCE);
                }
                CommonTaskListManager.Companion companion = CommonTaskListManager.Companion;
                companion.getInstance().registerListener();
            }
        }
    }
}
