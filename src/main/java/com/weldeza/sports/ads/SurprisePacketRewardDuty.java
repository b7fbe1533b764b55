/*
 * Surprise packet state that offers a reward: entering it creates a new SurprisePacketRewardState
 * as the current reward and publishes it. An update, sent by that task once its claim reports
 * back, switches to the idle state, which clears the reward. Stop does nothing.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class SurprisePacketRewardDuty extends SurprisePacketDuty {
    public static final SurprisePacketRewardDuty INSTANCE = new SurprisePacketRewardDuty();

    private SurprisePacketRewardDuty() {
    }

    @Override
    public final void onTaskStopped() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
        // Switching clears currentReward through the idle state's start, so the claimed task is no
        // longer published.
        SurprisePacketDuty.DutyDispatcher.switchTo((SurprisePacketDuty) SurprisePacketIdleDuty.INSTANCE);
    }

    @Override
    public final void onTaskStarted() {
        currentReward = new SurprisePacketRewardState();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> observable = model.getSurprisePacketData();
            if (observable != null) {
                observable.setValue(currentReward);
            }
        }
    }
}
