/*
 * Idle state of the sport-time duty. onTaskStarted marks the shared SportDuty state IDLE with this
 * singleton as target, publishes it, and withdraws action 52 from the rewardable set before
 * publishing the set. onTaskStopped only logs.
 */
package com.weldeza.sports.ads;

import android.support.v4.util.ArraySet;

import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

public final class SportIdleDuty extends SportDuty {

    public final static SportIdleDuty INSTANCE = new SportIdleDuty();

    private SportIdleDuty() {}

    @Override
    public final void onTaskUpdated(@NotNull Task reward) {

    }

    @Override
    public final void onTaskStarted() {
        SportDuty.dutyState.setPhase(DutyPhase.IDLE);
        SportDuty.dutyState.setCurrentDutyTarget(INSTANCE);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getSportTimeDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(dutyState);
            }
        }

        // Removing an id that is not in the set leaves the set unchanged, so entering idle twice
        // changes nothing further.
        MyViewModel.getRewardableActionIds().remove(52);
        MyViewModel model2 = MyViewModel.getInstance();
        if (model2 != null) {
            ObservableData<ArraySet<Integer>> actionIdsData = model2.getGoldViewValue();
            if (actionIdsData != null) {
                actionIdsData.setValue(MyViewModel.getRewardableActionIds());
            }
        }

        Logger.log("SportTimeDuty", "切换至啥也没做状态");
    }

    @Override
    public final void onTaskStopped() {
        Logger.log("SportTimeDuty", "run()");
    }
}
