/*
 * Sleep state of the check-in duty, reached after a reward is reported or when update finds phase
 * SLEEP. Starting it sets phase SLEEP with itself as target and publishes the state.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class SleepDuty extends OpenCheckInReminderDuty {
    public static final SleepDuty instance = new SleepDuty();

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        getState().setPhase(DutyPhase.SLEEP);
        getState().setCurrentDutyTarget(this);
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<DutyState> dutyStateData = viewModel.getCheckInDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(getState());
            }
        }
        Logger.d("OpenCheckInReminderDuty", "切换至领取过状态");
    }

    /**
     * Stopping does nothing here, unlike IdleDuty, which enables the reminder.
     */
    @Override
    public final void onTaskStopped() {
    }

    private SleepDuty() {
    }

}
