/*
 * A countdown bonus duty whose reward opens the bonus dialog without an ad; it also holds the
 * fragment for that mode. Starting it installs a new CountdownNoAdBonusReward, and an update hands
 * over to ToastBonusDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.main.walk.bonusdialog.CountdownBonusDialogFragment;

public final class CountdownNoAdBonusDuty extends CountdownBonusDuty {
    public static final CountdownNoAdBonusDuty instance = new CountdownNoAdBonusDuty();
    /**
     * A static fragment shared by all callers, created lazily by CountdownNoAdBonusCallback.
     */
    private static CountdownBonusDialogFragment dialogFragment;

    private CountdownNoAdBonusDuty() {
    }

    public static CountdownBonusDialogFragment getDialogFragment() {
        return dialogFragment;
    }

    public static void setDialogFragment(CountdownBonusDialogFragment dialogFragment) {
        CountdownNoAdBonusDuty.dialogFragment = dialogFragment;
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkNotNullParameter(reward, "reward");
        // Starting ToastBonusDuty replaces the shared countdown reward with a ToastReward.
        CountdownBonusDuty.Companion.startDuty((CountdownBonusDuty)ToastBonusDuty.instance);
    }

    @Override
    public void onTaskStarted() {
        CountdownBonusDuty.reward = (Task)(new CountdownNoAdBonusReward());
    }

    @Override
    public void onTaskStopped() {
    }
}
