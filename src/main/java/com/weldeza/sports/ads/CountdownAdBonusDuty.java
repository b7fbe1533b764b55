/*
 * A countdown bonus duty whose reward opens the bonus dialog in ad mode; it also holds the dialog
 * fragment for that mode. Starting it installs a new CountdownAdBonusReward as the shared reward,
 * and an update hands over to ToastBonusDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.main.walk.bonusdialog.CountdownBonusDialogFragment;

/**
 * Countdown bonus whose dialog is shown with an ad.
 */
public final class CountdownAdBonusDuty extends CountdownBonusDuty {
    public static final CountdownAdBonusDuty instance = new CountdownAdBonusDuty();
    /**
     * Static, so every caller shares one fragment; CountdownAdBonusCallback creates it lazily.
     */
    private static CountdownBonusDialogFragment dialogFragment;

    private CountdownAdBonusDuty() {
    }

    public static CountdownBonusDialogFragment getDialogFragment() {
        return dialogFragment;
    }

    public static void setDialogFragment(CountdownBonusDialogFragment dialogFragment) {
        CountdownAdBonusDuty.dialogFragment = dialogFragment;
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkNotNullParameter(reward, "reward");
        // startDuty makes ToastBonusDuty current and calls its onTaskStarted, which replaces the
        // shared reward with a ToastReward.
        CountdownBonusDuty.Companion.startDuty((CountdownBonusDuty)ToastBonusDuty.instance);
    }

    @Override
    public void onTaskStarted() {
        CountdownBonusDuty.reward = (Task)(new CountdownAdBonusReward());
    }

    @Override
    public void onTaskStopped() {
    }
}
