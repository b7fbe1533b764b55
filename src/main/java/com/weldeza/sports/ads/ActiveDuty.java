/*
 * Models the rewardable state of the check-in duty as a singleton. onTaskStarted builds a one-shot
 * pending reward task, tracks id 50 and publishes the ACTIVE state. onTaskStopped runs that task,
 * which requests the reward through CommonTaskAgency and then reports itself back to
 * onTaskUpdated. That call clears the pending task, raises the stored received count, records the
 * time and switches the shared duty to SleepDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;

public final class ActiveDuty extends OpenCheckInReminderDuty {

    public static final ActiveDuty instance = new ActiveDuty();
    /**
     * Static and shared: set by onTaskStarted, where a second start replaces it, and cleared by
     * the matching onTaskUpdated, so at most one reward task is pending.
     */
    private static Task pendingReward;

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
        // Clearing pendingReward first makes this one-shot: a repeat call with the same task then
        // compares against null and does nothing.
        if (Intrinsics.areEqual(task, pendingReward)) {
            pendingReward = null;
            DailyDutyPrefs dailyPrefs = DailyDutyPrefs.INSTANCE;
            // This is a read-increment-write: a count of 0 becomes 1, which stops the static block
            // of OpenCheckInReminderDuty from registering its observer on a later start.
            BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_duty")
                    .putInt("PREF_KEY_REWARD_RECEIVED_COUNT_PREFIX_50", DailyDutyPrefs.getReceivedCount() + 1);
            BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_duty").putLong("PREF_KEY_REWARD_UPDATE_TIME_PREFIX_50", System.currentTimeMillis());
            // Reverses the true set in onTaskStarted.
            DailyDutyPrefs.setDutyFinished(false);
            OpenCheckInReminderDuty.DutyHelper.transitionTo(SleepDuty.instance);
        }
    }

    @Override
    public final void onTaskStarted() {
        pendingReward = new Task() {
            @Override
            public final TaskListener getListener() {
                return listener;
            }

            private TaskListener listener = ActiveDuty.instance;

            @Override
            public final int getRewardCount() {
                return rewardCount;
            }

            private int rewardCount;

            @Override
            public final void execute() {
                CommonTaskAgency agency = CommonTaskAgency.getInstance();
                CommonTaskAgency.RewardCallback rewardResultCallback = new RewardResultCallback();
                ActionTaskInfo rewardInfo = OpenCheckInReminderDuty.getRewardInfo();
                // Falls back to task id -1 when setRewardInfo has stored nothing.
                agency.reward(rewardResultCallback, rewardInfo != null ? rewardInfo.taskId : -1);
                Task reward = getPendingReward();
                // If execute runs twice on the same task, the first run has already cleared
                // pendingReward, so the second run requests the reward again and then throws here.
                if (reward == null) {
                    Intrinsics.throwNpe();
                }
                // Called unconditionally after the request returns, so the switch to SleepDuty
                // does not depend on what RewardResultCallback reports.
                listener.onTaskUpdated(reward);
            }

            {
                // Snapshot of the shared progress at build time; later progress changes are not
                // reflected in rewardCount.
                rewardCount = OpenCheckInReminderDuty.getState().getProgress();
            }
        };
        MyViewModel.getTrackedIds().add(Integer.valueOf(50));
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<ArraySet<Integer>> trackedIdsData = viewModel.getGoldViewValue();
            if (trackedIdsData != null) {
                trackedIdsData.setValue(MyViewModel.getTrackedIds());
            }
        }
        getState().setPhase(DutyPhase.ACTIVE);
        getState().setCurrentDutyTarget(this);
        DailyDutyPrefs.setDutyFinished(true);
        MyViewModel viewModel2 = MyViewModel.getInstance();
        if (viewModel2 != null) {
            ObservableData<DutyState> dutyStateData = viewModel2.getCheckInDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(getState());
            }
        }
        Logger.d("OpenCheckInReminderDuty", "切换至有钱状态");
    }

    @Override
    public final void onTaskStopped() {
        Task task = pendingReward;
        if (task != null) {
            task.execute();
        }
    }

    private ActiveDuty() {
    }

    public static Task getPendingReward() {
        return pendingReward;
    }

}
