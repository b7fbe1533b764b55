/*
 * The idle multi-reward state. Starting it clears the view model's multi-reward task; stopping it
 * logs whether the "MultiReward" ad config is valid and moves on to MultiRewardAdDuty. Updates are
 * ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

/**
 * Idle multi-reward state: clears the multi-reward slot of the view model.
 */
public final class EmptyRewardDuty extends MultiRewardDuty {
    public static final EmptyRewardDuty instance = new EmptyRewardDuty();

    private EmptyRewardDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkNotNullParameter(reward, "reward");
    }

    @Override
    public void onTaskStarted() {
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> data = model.getMultiRewardData();
            if (data != null) {
                data.setValue((Task)null);
            }
        }

    }

    @Override
    public void onTaskStopped() {
        Logger.log("MultiRewardDuty", "rewardAdValid = " + AdConfig.isValid("MultiReward"));
        // Moves on whatever validity was logged.
        MultiRewardDuty.Companion.startDuty(MultiRewardAdDuty.instance);
    }
}
