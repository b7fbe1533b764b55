/*
 * Singleton Amber promotion state in which a reward is waiting to be claimed. onTaskStarted builds
 * the pending reward task, adds action id 44 to the tracked ids, marks the shared state ACTIVE
 * with itself as target and publishes it. onTaskStopped executes that task, which asks
 * CommonTaskAgency for the reward with AmberRewardCallback. When onTaskUpdated later receives that
 * same task, it clears it and hands over to PromotionSleepDuty, so the other two methods do
 * nothing until onTaskStarted has run.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class PromotionAmberHasCoinDuty extends PromotionAmberDuty {
    public static final PromotionAmberHasCoinDuty INSTANCE = new PromotionAmberHasCoinDuty();

    /**
     * Static, so it persists between calls; null means no reward is pending, and onTaskStopped
     * then does nothing.
     */
    private static Task pendingReward;

    private PromotionAmberHasCoinDuty() {
    }

    @Override
    public final void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
        // Updates for any other task are ignored; only an Intrinsics.areEqual match with the waiting task moves
        // on.
        if (!Intrinsics.areEqual(reward, pendingReward)) {
            return;
        }

        pendingReward = null;
        PromotionAmberDuty.PromotionHelper.transitionTo(PromotionSleepDuty.instance);
    }

    @Override
    public final void onTaskStarted() {
        pendingReward = new Task() {
            private TaskListener listener = INSTANCE;
            private int rewardCount;

            {
                // The reward count is fixed when the task is created; missing promotion info gives
                // 0.
                ActionTaskInfo promotionInfo = getPromotionInfo();
                int i = 0;
                if (promotionInfo != null) {
                    i = promotionInfo.rewardValue;
                }
                this.rewardCount = i;
            }

            @Override
            public TaskListener getListener() {
                return this.listener;
            }

            @Override
            public int getRewardCount() {
                return this.rewardCount;
            }

            @Override
            public void execute() {
                CommonTaskAgency instance = CommonTaskAgency.getInstance();
                AmberRewardCallback callback = new AmberRewardCallback();
                ActionTaskInfo promotionInfo = getPromotionInfo();
                // -1 is sent as the task id when no promotion info is available.
                int i = -1;
                if (promotionInfo != null) {
                    i = promotionInfo.taskId;
                }
                instance.reward(callback, i);
            }
        };

        MyViewModel.getTrackedIds().add(44);
        MyViewModel companion = MyViewModel.getInstance();
        if (null != companion) {
            if (null != companion.getGoldViewValue()) {
                companion.getGoldViewValue().setValue(MyViewModel.getTrackedIds());
            }
        }

        state.setPhase(DutyPhase.ACTIVE);
        state.setCurrentDutyTarget(this);
        MyViewModel companion1 = MyViewModel.getInstance();
        if (null != companion1) {
            if (null != companion1.getPromotionAmberState()) {
                companion1.getPromotionAmberState().setValue(state);
            }
        }

        Logger.log("PromotionAmberDuty", "切换至有钱状态");
    }

    @Override
    public final void onTaskStopped() {
        if (null != pendingReward) {
            pendingReward.execute();
        }
    }
}
