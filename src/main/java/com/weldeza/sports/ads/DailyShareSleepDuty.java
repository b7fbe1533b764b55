/*
 * Claimed state of the daily share duty: entering it marks the shared state SLEEP with this duty
 * as target and publishes the state through the daily share data when the view model and that data
 * exist. Stop does nothing, and an update only null-checks its task.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class DailyShareSleepDuty extends DailyShareDuty {
    public static final DailyShareSleepDuty INSTANCE = new DailyShareSleepDuty();

    private DailyShareSleepDuty() {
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
        DailyShareDuty.state.setPhase(DutyPhase.SLEEP);
        DailyShareDuty.state.setCurrentDutyTarget(this);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> observable = model.getDailyShareDutyData();
            if (observable != null) {
                observable.setValue(DailyShareDuty.state);
            }
        }
        Logger.log("DailyShareDuty", "\u5207\u6362\u81f3\u9886\u53d6\u8fc7\u72b6\u6001");
    }
}
