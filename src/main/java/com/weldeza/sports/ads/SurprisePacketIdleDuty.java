/*
 * Idle surprise packet state: entering it clears the shared current reward and publishes null
 * through the surprise packet data when the view model and that data exist. Stop does nothing, and
 * an update only null-checks its task.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class SurprisePacketIdleDuty extends SurprisePacketDuty {
    public static final SurprisePacketIdleDuty INSTANCE = new SurprisePacketIdleDuty();

    private SurprisePacketIdleDuty() {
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
        currentReward = null;
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> observable = model.getSurprisePacketData();
            if (observable != null) {
                observable.setValue(currentReward);
            }
        }
    }
}
