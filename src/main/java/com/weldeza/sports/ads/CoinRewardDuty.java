/*
 * Grants the short-video coin reward in one step. onTaskStarted creates a pending Task in
 * currentReward, marks the shared ShortVideoDuty state ACTIVE with this singleton as target, bumps
 * its count and publishes it. It then calls onTaskStopped, which runs the task. Running the task
 * asks CommonTaskAgency for the reward with the short-video config's task id. It then reports the
 * task back through onTaskUpdated, which clears currentReward so a later stop does not run it
 * again. The task list is re-registered on both success and failure.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * @see  ShortVideoDuty
 */
public final class CoinRewardDuty extends ShortVideoDuty {

    /**
     * The pending reward created by onTaskStarted; null before the first start and after
     * onTaskUpdated has consumed it.
     */
    private static Task currentReward;

    public final static CoinRewardDuty INSTANCE = new CoinRewardDuty();

    private CoinRewardDuty() {
    }

    public static void refreshTaskList() {
        CommonTaskListManager.Companion.getInstance().registerListener();
    }

    public static Task getCurrentReward() {
        return currentReward;
    }

    @Override
    public final void onTaskUpdated(@NotNull Task reward) {
        // Only the task that is currently pending is cleared; any other task passed in leaves
        // currentReward unchanged.
        if (Intrinsics.areEqual(reward, currentReward)) {
            currentReward = null;
        }
    }

    @Override
    public final void onTaskStarted() {
        currentReward = new Task() {

            private TaskListener listener = CoinRewardDuty.INSTANCE;
            // The reward request does not pass this count; the amount granted comes back in
            // BonusInfo.
            private int rewardCount = 1000;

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
                        CoinRewardDuty.refreshTaskList();
                    }

                    @Override
                    public void onSuccess(@NotNull BonusInfo bonusInfo) {
                        MyViewModel model = MyViewModel.getInstance();
                        if (model != null) {
                            ObservableData integerArrayData = model.getTotalAndThisRewardCoins();
                            if (integerArrayData != null) {
                                // Publishes a two-element Integer array holding bonusInfo.value
                                // first and bonusInfo.taskId second.
                                integerArrayData.setValue(new Integer[]{bonusInfo.value, bonusInfo.taskId});
                            }
                        }
                        CoinRewardDuty.refreshTaskList();
                    }
                };
                ActionTaskInfo actionTaskInfo = ShortVideoDuty.getConfig();
                // A missing short-video config sends -1 as the task id.
                commonTaskAgency.reward(rewardCallback, actionTaskInfo != null ? actionTaskInfo.taskId : -1);
                TaskListener listener = this.listener;
                Task it = CoinRewardDuty.getCurrentReward();
                if (it == null) {
                    Intrinsics.throwNpe();
                }
                // The listener is this duty, so onTaskUpdated matches the pending task and clears
                // currentReward; a null read fails through throwNpe instead.
                listener.onTaskUpdated(it);
            }
        };
        ShortVideoDuty.state.setPhase(DutyPhase.ACTIVE);
        ShortVideoDuty.state.setCurrentDutyTarget(CoinRewardDuty.INSTANCE);
        DutyState dutyState = ShortVideoDuty.state;
        dutyState.setCount(dutyState.getCount() + 1);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyData = model.getShortVideoDutyState();
            if (dutyData != null) {
                dutyData.setValue(ShortVideoDuty.state);
            }
        }
        Logger.log("ShortVideoDuty", "切换至有钱状态");
        CoinRewardDuty.INSTANCE.onTaskStopped();
    }

    @Override
    public final void onTaskStopped() {
        Task task = currentReward;
        if (task != null) {
            task.execute();
        }
    }

}
