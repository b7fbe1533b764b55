/*
 * Reward state of the RandomDutyB family. Starting it creates a new RandomCoinState as the current
 * reward and publishes it through the view model. An update, which that task sends once its claim
 * reports back, switches the family to the idle duty. Stopping does nothing.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class RandomCoinDuty extends RandomDutyB {
    public static final RandomCoinDuty INSTANCE = new RandomCoinDuty();

    private RandomCoinDuty() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
        // Leaving for idle right after a claim keeps this duty from being reused for the same
        // reward.
        RandomDutyB.Companion.switchTo((RandomDutyB) IdleRandomDutyB.instance);
    }

    @Override
    public final void onTaskStopped() {
    }

    @Override
    public final void onTaskStarted() {
        currentReward = new RandomCoinState();
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<Task> observable = model.getRandomRewardDataB();
            if (observable != null) {
                observable.setValue(RandomDutyB.currentReward);
            }
        }
    }
}
