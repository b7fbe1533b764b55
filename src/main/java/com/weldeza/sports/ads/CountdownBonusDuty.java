/*
 * Shared state of the countdown bonus duties: the current duty and the Task it offers, both static
 * and shared by all subclasses. Companion.startDuty makes a duty current and then calls its
 * onTaskStarted, where each subclass stores its own reward. clearReward empties the reward.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base of the countdown bonus duties: keeps the current duty and the reward it offers.
 */
public abstract class CountdownBonusDuty implements TaskListener {
    public static final Companion companion = new Companion((byte) 0);
    private static CountdownBonusDuty currentDuty;

    public static final Task getReward() {
        return reward;
    }

    public static final void setCurrentDuty(CountdownBonusDuty currentDuty) {
        CountdownBonusDuty.currentDuty = currentDuty;
    }

    public static final CountdownBonusDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void clearReward() {
        reward = null;
    }

    /**
     * Package-private, so subclasses write it directly in onTaskStarted. It is null until a duty
     * starts and again after clearReward.
     */
    static Task reward;

    public static final class Companion {
        public static void startDuty(CountdownBonusDuty countdownBonusDuty) {
            Intrinsics.checkNotNullParameter(countdownBonusDuty, "countdownBonusDuty");
            CountdownBonusDuty.setCurrentDuty(countdownBonusDuty);
            CountdownBonusDuty duty = CountdownBonusDuty.getCurrentDuty();
            if (duty != null) {
                duty.onTaskStarted();
            }

        }

        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }
}
