/*
 * Runs the claim step of the walking bonus. Starting the singleton duty builds a
 * ClaimableBonusReward from the current bonus and posts it to the view model's footstep reward
 * data. Unlike the other duties here, onTaskUpdated executes the task it is given, which sends a
 * claim with the bonus id and today's step count. When StepRewardManager replies,
 * BonusClaimCallback switches the footstep flow to DefaultBonusDuty and opens the result screen
 * with the reward.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

public final class ClaimBonusDuty extends FootstepDuty {
    public static final ClaimBonusDuty instance = new ClaimBonusDuty();

    private ClaimBonusDuty() {
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskStopped() {
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
        // Any task passed here is executed immediately, including one this duty did not build.
        task.execute();
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskStarted() {
        // Replaces the reward shared by every FootstepDuty subclass.
        FootstepDuty.currentReward = new ClaimableBonusReward();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> rewardData = model.getFootstepRewardData();
            if (rewardData != null) {
                rewardData.setValue(FootstepDuty.currentReward);
            }
        }
    }

    public static final class ClaimableBonusReward implements Task {
        private TaskListener source = ClaimBonusDuty.instance;

        private int rewardValue;

        ClaimableBonusReward() {
            // The value is captured here, while execute reads the current bonus again. A
            // setCurrentBonus call in between therefore changes the id that is sent but not this
            // count.
            HomeStepBean.DataBean.WalkStepBonusBean bean = FootstepDuty.getCurrentBonus();
            rewardValue = bean != null ? bean.getReward_value() : 0;
        }

        @Override
        public final void execute() {
            StepRewardManager manager = StepRewardManager.getInstance();
            HomeStepBean.DataBean.WalkStepBonusBean bean = FootstepDuty.getCurrentBonus();
            // Uses -1 as the reward id when no bonus is set.
            manager.claimReward(
                    (bean != null ? bean.getReward_id() : -1),
                    StepStats.StepStatsHelper.getTodayStepCount(),
                    new BonusClaimCallback());
        }

        public static final class BonusClaimCallback implements StepRewardManager.StepRewardListener {
            BonusClaimCallback() {
            }

            @Override // com.weldeza.sports.ads.StepRewardManager.StepRewardListener
            public final void onReward(StepRewardBean.DataBean bean) {
                // The duty switches to DefaultBonusDuty before the result screen opens, whatever
                // the reply contains.
                FootstepDuty.DutyHelper.start(DefaultBonusDuty.instance);
                String eventId;
                // A null reply or a null event id gives an empty event id, and a null reply gives
                // 0 coins.
                if (bean == null || (eventId = bean.getEvent_id()) == null) {
                    eventId = "";
                }
                int coinCount = bean != null ? bean.getReward_value() : 0;
                Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
                intent.putExtra("EXTRA_KEY_ACTION_ID", 102);
                intent.putExtra("EXTRA_KEY_EVENT_ID", eventId);
                intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount);
                intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
                intent.putExtra("EXTRA_KEY_ENTRANCE", "WalkCoin");
                intent.addFlags(872415232);
                HSApplication.getContext().startActivity(intent);
            }
        }

        @Override // com.weldeza.sports.ads.Task
        public final TaskListener getListener() {
            return source;
        }

        @Override // com.weldeza.sports.ads.Task
        public final int getRewardCount() {
            return rewardValue;
        }
    }
}
