/*
 * Reward state of the watch-video duty, entered when a "Video" action report is granted.
 * onTaskStarted creates the pending Task, adds action 14 to the rewardable set, marks the shared
 * state ACTIVE with this singleton as target, increments its count and publishes it. It then runs
 * the task at once through onTaskStopped. The task asks CommonTaskAgency for the reward and
 * reports itself through onTaskUpdated, which clears currentReward. On success the reward is
 * shown, action 14 is withdrawn and ClaimedVideoDuty is entered.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

public final class VideoRewardDuty extends VideoDuty {

    /**
     * Pending reward task; it is cleared by onTaskUpdated just after the request call, so repeated
     * stops do not send a second request.
     */
    private static Task currentReward;

    public final static VideoRewardDuty INSTANCE = new VideoRewardDuty();

    public static Task getCurrentReward() {
        return VideoRewardDuty.currentReward;
    }

    private VideoRewardDuty() {}

    @Override
    public final void onTaskUpdated(@NotNull Task reward) {
        // The double negation reduces to equality, so only the pending task is cleared.
        if (!(!Intrinsics.areEqual(reward, currentReward))) {
            currentReward = null;
        }
    }

    @Override
    public final void onTaskStarted() {
        VideoRewardDuty.currentReward = new Task() {

            private TaskListener listener = VideoRewardDuty.INSTANCE;
            private int rewardCount;

            {
                // The request does not pass this count; the coins granted come from BonusInfo.
                this.rewardCount = 1000;
            }

            @Override
            public TaskListener getListener() {
                return listener;
            }

            @Override
            public int getRewardCount() {
                return rewardCount;
            }

            @Override
            public void execute() {
                CommonTaskAgency commonTaskAgency = CommonTaskAgency.getInstance();
                CommonTaskAgency.RewardCallback rewardCallback = new CommonTaskAgency.RewardCallback() {
                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onSuccess(@NotNull BonusInfo bonusInfo) {
                        Context it;
                        // bonusInfo.taskId is the value stored and shown as the coin count.
                        VideoDuty.setRewardCoins(bonusInfo.taskId);
                        VideoDuty.setRewardClaimed(true);
                        // While the ad is still showing, the result screen is opened when it closes
                        if (!VideoDuty.isRewardPending()) {
                            it = HSApplication.getContext();
                            Intent intent = new Intent(it, ReceiveResultActivity.class);
                            intent.putExtra("EXTRA_KEY_ACTION_ID", 14);
                            intent.putExtra("EXTRA_KEY_EVENT_ID", bonusInfo.message);
                            intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", bonusInfo.taskId);

                            boolean b;
                            // Multi-reward when status exceeds 1: status 2 gives true, status 1
                            // gives false.
                            b = bonusInfo.status > 1;
                            intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", b);
                            intent.addFlags(872415232);
                            intent.putExtra("EXTRA_KEY_ENTRANCE", "RewardVideoTask");
                            HSApplication.getContext().startActivity(intent);
                            // The claimed flag is cleared because the screen is already open, so
                            // onAdClosed will not open it a second time.
                            VideoDuty.setRewardClaimed(false);
                        }

                        // The claimed state is entered on every success, whether the screen opened
                        // now or waits for onAdClosed.
                        VideoDuty.videoDutyManager.enterDuty(ClaimedVideoDuty.INSTANCE);
                        MyViewModel.getRewardableActionIds().remove(14);
                        MyViewModel.Companion companion = MyViewModel.companion;
                        MyViewModel model = MyViewModel.getInstance();
                        if (model != null) {
                            ObservableData<ArraySet<Integer>> actionIdsData = model.getGoldViewValue();
                            if (actionIdsData != null) {
                                companion = MyViewModel.companion;
                                actionIdsData.setValue(MyViewModel.getRewardableActionIds());
                            }
                        }
                    }
                };
                VideoDuty.VideoDutyManager manager;
                manager = VideoDuty.videoDutyManager;

                ActionTaskInfo m = VideoDuty.getVideoConfig();
                // A missing video config sends -1 as the task id.
                commonTaskAgency.reward(rewardCallback, m != null ? m.taskId : -1);
                TaskListener listener = this.listener;
                Task it = VideoRewardDuty.getCurrentReward();
                if (it == null) {
                    Intrinsics.throwNpe();
                }

                // The listener is this duty, so this call clears currentReward; a null read fails
                // through throwNpe instead.
                listener.onTaskUpdated(it);
            }
        };
        // Action 14 stays rewardable until a successful claim removes it; a failed request leaves
        // it in the set.
        MyViewModel.getRewardableActionIds().add(14);
        MyViewModel.Companion companion = MyViewModel.companion;
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<ArraySet<Integer>> data = model.getGoldViewValue();
            if (data != null) {
                companion = MyViewModel.companion;
                data.setValue(MyViewModel.getRewardableActionIds());
            }
        }

        dutyState.setPhase(DutyPhase.ACTIVE);
        dutyState.setCurrentDutyTarget(VideoRewardDuty.INSTANCE);
        dutyState.setCount(dutyState.getCount()+1);
        companion = MyViewModel.companion;
        model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getWatchVideoDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(dutyState);
            }
        }

        Logger.log("WatchVideoDuty", "切换至有钱状态");
        // Starting also runs the reward request at once, so entering this duty both shows it as
        // active and claims the reward.
        VideoRewardDuty.INSTANCE.onTaskStopped();
    }

    @Override
    public final void onTaskStopped() {
        Task task = currentReward;
        if (task != null)
            task.execute();
    }
}
