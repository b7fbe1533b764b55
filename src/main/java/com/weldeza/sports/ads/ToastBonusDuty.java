/*
 * The last countdown duty. Starting it installs a ToastReward, while updates and stop do nothing,
 * so it stays current until another duty starts.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

/**
 * Countdown bonus that only shows a toast.
 */
public final class ToastBonusDuty extends CountdownBonusDuty {
    public static final ToastBonusDuty instance = new ToastBonusDuty();

    private ToastBonusDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkNotNullParameter(reward, "reward");
    }

    @Override
    public void onTaskStarted() {
        CountdownBonusDuty.reward = (Task)(new ToastReward());
    }

    @Override
    public void onTaskStopped() {
    }
}
