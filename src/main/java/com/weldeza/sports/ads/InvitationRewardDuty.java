package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

/**
 * Invite-friends task (action 22): keeps the server's figures in one state and publishes it to the
 * view model's invite duty.
 */
public final class InvitationRewardDuty {
    static final DutyState state = new SleepDutyState();

    private InvitationRewardDuty() {
    }

    /** Status 1 is under way (IDLE), 2 claimable (ACTIVE), anything else SLEEP. */
    public static void onTaskUpdated(ActionTaskInfo task) {
        state.setStartTime(task.coolDown * 1000L);
        state.setGoal(task.dailyMaxTimes);
        state.setProgress(task.rewardValue);
        state.setCount(task.finishedTimes);
        state.setPhase(task.status == 1 ? DutyPhase.IDLE : task.status == 2 ? DutyPhase.ACTIVE : DutyPhase.SLEEP);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            model.getInviteDutyInfo().setValue(state);
        }
    }
}
