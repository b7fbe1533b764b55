/*
 * Default state of the walking bonus, entered by BonusClaimCallback after a claim. Starting the
 * singleton publishes a DefaultBonusReward to the view model's footstep reward data and stores it
 * as the reward shared by FootstepDuty subclasses. The reward's count stays 0 because nothing
 * assigns its value. Executing it passes it to Task.TaskHelper.notifyListener with this duty as
 * its listener, and this duty's onTaskUpdated only checks the task for null.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class DefaultBonusDuty extends FootstepDuty {
    public static final DefaultBonusDuty instance = new DefaultBonusDuty();

    private DefaultBonusDuty() {
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskStopped() {
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override // com.weldeza.sports.ads.TaskListener
    public final void onTaskStarted() {
        FootstepDuty.currentReward = new DefaultBonusReward();
        MyViewModel model = MyViewModel.getInstance();
        // Publishing is skipped when no view model or data holder exists, though the shared reward
        // is still replaced.
        if (model != null) {
            ObservableData<Task> rewardData = model.getFootstepRewardData();
            if (rewardData != null) {
                rewardData.setValue(FootstepDuty.currentReward);
            }
        }
    }

    public static final class DefaultBonusReward implements Task {
        private TaskListener source = DefaultBonusDuty.instance;

        private int rewardValue;

        DefaultBonusReward() {
        }

        @Override // com.weldeza.sports.ads.Task
        public final void execute() {
            Task.TaskHelper.notifyListener(this);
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
