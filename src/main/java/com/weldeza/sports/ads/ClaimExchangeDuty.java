/*
 * Holds the step exchange in its finished state after AdExchangeDuty's exchange succeeds. Starting
 * it publishes a DefaultExchangeReward to the view model's step-exchange data, replacing the
 * shared current reward; that reward's count stays 0 because its value is never assigned.
 * Executing the reward hands it to Task.TaskHelper.notifyListener with this duty as its listener.
 * This duty's onTaskUpdated only checks the task for null.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class ClaimExchangeDuty extends StepExchangeDuty {
    public static final ClaimExchangeDuty instance = new ClaimExchangeDuty();

    private ClaimExchangeDuty() {
    }

    @Override
    public final void onTaskStopped() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        currentReward = new DefaultExchangeReward();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> rewardData = model.getStepExchangeRewardData();
            if (rewardData != null) {
                rewardData.setValue(currentReward);
            }
        }
    }

    public static final class DefaultExchangeReward implements Task {
        private TaskListener source = ClaimExchangeDuty.instance;

        private int rewardValue;

        DefaultExchangeReward() {
        }

        @Override
        public final void execute() {
            Task.TaskHelper.notifyListener(this);
        }

        @Override
        public final TaskListener getListener() {
            return source;
        }

        @Override
        public final int getRewardCount() {
            return rewardValue;
        }
    }
}
