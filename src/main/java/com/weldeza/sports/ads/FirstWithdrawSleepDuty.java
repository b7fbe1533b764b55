/*
 * Claimed state of the first withdraw duty: entering it sets the shared state to SLEEP with this
 * duty as target and publishes it through the first-withdraw data when the view model and that
 * data exist. Stop does nothing, and an update only null-checks its task.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class FirstWithdrawSleepDuty extends FirstWithdrawDuty {
    public static final FirstWithdrawSleepDuty INSTANCE = new FirstWithdrawSleepDuty();

    private FirstWithdrawSleepDuty() {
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
        FirstWithdrawDuty.state.setPhase(DutyPhase.SLEEP);
        FirstWithdrawDuty.state.setCurrentDutyTarget(this);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> observable = model.getFirstWithdrawDutyData();
            if (observable != null) {
                observable.setValue(FirstWithdrawDuty.state);
            }
        }
        Logger.log("FirstWithdrawDuty", "\u5207\u6362\u81f3\u9886\u53d6\u8fc7\u72b6\u6001");
    }
}
