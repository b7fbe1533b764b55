/*
 * Idle state of the AchievementBonusDutyAlt duty, held as the singleton IdleRewardState: starting
 * it installs an IdleReward in currentReward and publishes it through the view model's second
 * achievement-bonus observable, while stopping and updating do nothing.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

/** Resting state of the second achievement duty: no bonus is pending. */
public final class IdleRewardState extends AchievementBonusDutyAlt {
    public static final IdleRewardState INSTANCE = new IdleRewardState();

    private IdleRewardState() {
    }

    @Override
    public final void onTaskStarted() {
        AchievementBonusDutyAlt.currentReward = new IdleReward();
        MyViewModel myViewModel = MyViewModel.getInstance();
        ObservableData<Task> obslData = myViewModel != null ? myViewModel.getShowAchievementBonus2() : null;
        if (obslData != null) {
            obslData.setValue(AchievementBonusDutyAlt.currentReward);
        }
    }

    @Override
    public final void onTaskStopped() {
    }

    @Override
    public final void onTaskUpdated(Task reward) {
    }

    public static final class IdleReward implements Task {
        private TaskListener action = IdleRewardState.INSTANCE;
        /**
         * Left at its default of 0, unlike the count of 1 in the reward states.
         */
        private int rewardCount;

        IdleReward() {
        }

        @Override
        public final TaskListener getListener() {
            return this.action;
        }

        @Override
        public final int getRewardCount() {
            return this.rewardCount;
        }

        @Override
        public final void execute() {
            // Running it makes no BonusAgency request; it only passes itself to
            // Task.TaskHelper.notifyListener.
            Task.TaskHelper.notifyListener(this);
        }
    }
}
