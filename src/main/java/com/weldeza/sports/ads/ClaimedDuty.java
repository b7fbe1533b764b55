/*
 * Puts the sport-time duty into its claimed, sleeping state. onTaskStarted marks the shared
 * SportDuty state SLEEP with this singleton as target and publishes that state to the view model.
 * It then withdraws action 52 from the rewardable set and publishes the set again. SportRewardDuty
 * enters this duty once its pending reward has been reported back. The update and stop callbacks
 * do nothing here.
 */
package com.weldeza.sports.ads;

import android.support.v4.util.ArraySet;

import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

public final class ClaimedDuty extends SportDuty {

    public final static ClaimedDuty INSTANCE = new ClaimedDuty();

    private ClaimedDuty() {}

    @Override
    public final void onTaskUpdated(@NotNull Task reward) {

    }

    @Override
    public final void onTaskStarted() {

        // Both state fields are set before publishing, so observers see the SLEEP phase and the
        // new target together.
        SportDuty.dutyState.setPhase(DutyPhase.SLEEP);
        SportDuty.dutyState.setCurrentDutyTarget(INSTANCE);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getSportTimeDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(dutyState);
            }
        }

        // Withdraws action 52 as SportIdleDuty does, so a claimed reward is no longer offered.
        MyViewModel.getRewardableActionIds().remove(52);
        MyViewModel model2 = MyViewModel.getInstance();
        if (model2 != null) {
            ObservableData<ArraySet<Integer>> actionIdsData = model2.getGoldViewValue();
            if (actionIdsData != null) {
                actionIdsData.setValue(MyViewModel.getRewardableActionIds());
            }
        }
        Logger.log("SportTimeDuty", "切换至领取过状态");
    }

    @Override
    public final void onTaskStopped() {

    }

}
