/*
 * Singleton FC promotion state in which a reward can be collected. onTaskStarted creates the
 * pending reward task from the shared config, adds action id 43 to the tracked ids, sets the
 * shared state to ACTIVE with this duty as target and publishes both. onTaskStopped runs that
 * task, requesting the reward through PromotionFcRewardCallback with the config's task id, or -1
 * without a config. A later onTaskUpdated with the same task instance clears it and applies
 * PromotionFcClaimedDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class PromotionFcActiveDuty extends PromotionFcDuty {
    /**
     * Static, so it persists between calls; it stays null until onTaskStarted runs, and
     * onTaskStopped does nothing while it is null.
     */
    private static Task pendingReward;

    public static final PromotionFcActiveDuty INSTANCE = new PromotionFcActiveDuty();

    private PromotionFcActiveDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
        // Any other task returns here, and once the slot is cleared the same task no longer
        // matches either, so the claimed duty is applied at most once per created task.
        if (!Intrinsics.areEqual(reward, pendingReward)) {
            return;
        }
        pendingReward = null;
        PromotionFcDutyHelper.applyDuty(PromotionFcClaimedDuty.INSTANCE);
    }

    @Override
    public void onTaskStarted() {
        pendingReward = new Task() {
            private TaskListener listener = INSTANCE;
            private int rewardCount;

            {
                // The count is read from config when the task is created; a later setConfig does
                // not change it, and a null config gives 0.
                ActionTaskInfo promotionInfo = getConfig();
                int rewardValue = 0;
                if (promotionInfo != null) {
                    rewardValue = (promotionInfo.rewardValue);
                }
                rewardCount = rewardValue;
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
                CommonTaskAgency instance = CommonTaskAgency.getInstance();
                PromotionFcRewardCallback callback = new PromotionFcRewardCallback();
                ActionTaskInfo promotionInfo = getConfig();
                instance.reward(callback, promotionInfo != null ? promotionInfo.taskId : -1);
            }
        };
        MyViewModel.getTrackedIds().add(43);
        MyViewModel instance = MyViewModel.getInstance();
        if (null != instance) {
            if (null != instance.getGoldViewValue()) {
                instance.getGoldViewValue().setValue(MyViewModel.getTrackedIds());
            }
        }

        state.setPhase(DutyPhase.ACTIVE);
        state.setCurrentDutyTarget(this);
        MyViewModel instance2 = MyViewModel.getInstance();
        if (null != instance2) {
            if (null != instance2.getPromotionFcState()) {
                instance2.getPromotionFcState().setValue(state);
            }
        }
        Logger.log("PromotionFcDuty", "切换至有钱状态");
    }

    @Override
    public void onTaskStopped() {
        Task task = pendingReward;
        if (null != task) {
            task.execute();
        }
    }
}
