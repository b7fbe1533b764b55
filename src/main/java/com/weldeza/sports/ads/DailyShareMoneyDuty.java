/*
 * Paying state of the daily share duty. Starting it builds a fresh Task whose reward count is
 * copied from the shared reward record, adds id 51 to the tracked id set and republishes the set,
 * then marks the shared state ACTIVE with this duty as target and publishes it. An update runs the
 * task it is given, and a stop runs the stored task if one was built. Running a task asks
 * CommonTaskAgency to pay and hands the outcome to DailyShareRewardCallback.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.support.v4.util.ArraySet;

import com.bridazo.test.model.MyViewModel;

public final class DailyShareMoneyDuty extends DailyShareDuty {
    /**
     * Null until the first onTaskStarted; each start replaces it with a new task.
     */
    private static Task reward;
    public static final DailyShareMoneyDuty INSTANCE = new DailyShareMoneyDuty();

    private DailyShareMoneyDuty() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
        task.execute();
    }

    @Override
    public final void onTaskStopped() {
        // A stop before any start finds no task and does nothing.
        Task task = reward;
        if (task != null) {
            task.execute();
        }
    }

    @Override
    public final void onTaskStarted() {
        reward = new Task() {
            private TaskListener listener = DailyShareMoneyDuty.INSTANCE;
            private int rewardCount;
            {
                ActionTaskInfo actionTask = DailyShareDuty.getReward();
                rewardCount = actionTask != null ? actionTask.rewardValue : 0;
            }

            @Override
            public final TaskListener getListener() {
                return this.listener;
            }

            @Override
            public final int getRewardCount() {
                return this.rewardCount;
            }

            @Override
            public final void execute() {
                CommonTaskAgency agency = CommonTaskAgency.getInstance();
                CommonTaskAgency.RewardCallback callback = new DailyShareRewardCallback();
                ActionTaskInfo actionTask = DailyShareDuty.getReward();
                // The task id is read when the task runs, not when it is built, and falls back to
                // -1 when no reward record is set.
                agency.reward(callback, actionTask != null ? actionTask.taskId : -1);
            }
        };
        MyViewModel.companion.getClass();
        MyViewModel.getTrackedIds().add(51);
        MyViewModel.companion.getClass();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<ArraySet<Integer>> observable = model.getGoldViewValue();
            if (observable != null) {
                observable.setValue(MyViewModel.getTrackedIds());
            }
        }
        // The tracked set is published before the duty state, so gold-view observers get id 51
        // ahead of the ACTIVE phase.
        DailyShareDuty.state.setPhase(DutyPhase.ACTIVE);
        DailyShareDuty.state.setCurrentDutyTarget(this);
        MyViewModel.companion.getClass();
        MyViewModel model2 = MyViewModel.getInstance();
        if (model2 != null) {
            ObservableData<DutyState> observable2 = model2.getDailyShareDutyData();
            if (observable2 != null) {
                observable2.setValue(DailyShareDuty.state);
            }
        }
        Logger.log("DailyShareDuty", "\u5207\u6362\u81f3\u6709\u94b1\u72b6\u6001");
    }
}
