/*
 * Idle state of the check-in duty: starting it sets the shared state to IDLE with itself as target
 * and publishes it when a view model exists; stopping it asks CheckInRemindManager to enable the
 * reminder.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class IdleDuty extends OpenCheckInReminderDuty {
    public static final IdleDuty instance = new IdleDuty();

    @Override
    public final void onTaskUpdated(Task task) {
        // Only the null check runs; the idle state ignores reward updates.
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        getState().setPhase(DutyPhase.IDLE);
        getState().setCurrentDutyTarget(this);
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<DutyState> dutyStateData = viewModel.getCheckInDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(getState());
            }
        }
        Logger.d("OpenCheckInReminderDuty", "切换至啥也没做状态");
    }

    @Override
    public final void onTaskStopped() {
        Logger.d("OpenCheckInReminderDuty", "run()");
        CheckInRemindManager.tryEnableRemind();
    }

    private IdleDuty() {
    }

}
