/*
 * Base for the first withdraw duty states, which share one static DutyState, one current duty and
 * one reward record. The state starts IDLE with the active duty as target and a goal of 1.
 * Switching goes through the dispatcher, which stores the duty as current before calling its
 * onTaskStarted. Each subclass then sets the phase and target on the shared state and publishes it
 * through the view model.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public abstract class FirstWithdrawDuty implements TaskListener {
    private static FirstWithdrawDuty currentFirstWithdrawDuty;
    private static ActionTaskInfo reward;
    public static final FirstWithdrawDutyDispatcher companion = new FirstWithdrawDutyDispatcher(
            (byte) 0);
    /**
     * Shared by every subclass; package visibility lets subclasses write phase and target
     * directly.
     */
    static final DutyState state = new DutyState() {
        private long startTime;
        private int progress;
        private int count;
        // The goal starts at 1, whereas the daily share state's goal starts at 0.
        private int goal = 1;
        private DutyPhase phase = DutyPhase.IDLE;
        // Naming FirstWithdrawActiveDuty.INSTANCE initializes that subclass during this class's
        // static setup, so it is the target before any switch.
        private TaskListener currentTarget = FirstWithdrawActiveDuty.INSTANCE;

        @Override
        public final void resetDuty() {
            // Delegates to the DutyStateHelper stop routine with this state.
            DutyState.DutyStateHelper.stopCurrentTarget(this);
        }

        @Override
        public final void setStartTime(long value) {
            this.startTime = value;
        }

        @Override
        public final long getStartTime() {
            return this.startTime;
        }

        @Override
        public final void setPhase(DutyPhase value) {
            // Null phases fail the Kotlin check; the target setter accepts null.
            Intrinsics.checkParameterIsNotNull(value, "<set-?>");
            this.phase = value;
        }

        @Override
        public final void setCurrentDutyTarget(TaskListener value) {
            this.currentTarget = value;
        }

        @Override
        public final void setProgress(int value) {
            this.progress = value;
        }

        @Override
        public final void setCount(int value) {
            this.count = value;
        }

        @Override
        public final TaskListener getCurrentDutyTarget() {
            return this.currentTarget;
        }

        @Override
        public final int getProgress() {
            return this.progress;
        }

        @Override
        public final DutyPhase getPhase() {
            return this.phase;
        }

        @Override
        public final int getCount() {
            return this.count;
        }

        @Override
        public final int getGoal() {
            return this.goal;
        }

        @Override
        public final void setGoal(int value) {
            this.goal = value;
        }
    };

    /**
     * Null until the first switchTo, even though the state already names the active duty as its
     * target.
     */
    public static final FirstWithdrawDuty getCurrentFirstWithdrawDuty() {
        return currentFirstWithdrawDuty;
    }

    public static final void setCurrentFirstWithdrawDuty(FirstWithdrawDuty firstWithdrawDuty) {
        currentFirstWithdrawDuty = firstWithdrawDuty;
    }

    public static final void setReward(ActionTaskInfo rewardVar) {
        reward = rewardVar;
    }

    public static final ActionTaskInfo getReward() {
        return reward;
    }

    public static final DutyState getState() {
        return state;
    }

    public static final class FirstWithdrawDutyDispatcher {
        private FirstWithdrawDutyDispatcher() {
        }

        /**
         * The byte parameter only separates this public constructor from the private one; its
         * value is not read.
         */
        public FirstWithdrawDutyDispatcher(byte b) {
            this();
        }

        /**
         * Stores the duty first, then starts it, so the started duty reads itself as current; a
         * null argument fails the check before any state changes.
         */
        public static void switchTo(FirstWithdrawDuty firstWithDrawDuty) {
            Intrinsics.checkParameterIsNotNull(firstWithDrawDuty, "firstWithDrawDuty");
            FirstWithdrawDuty.setCurrentFirstWithdrawDuty(firstWithDrawDuty);
            FirstWithdrawDuty currentFirstWithdrawDuty = FirstWithdrawDuty.getCurrentFirstWithdrawDuty();
            if (currentFirstWithdrawDuty != null) {
                currentFirstWithdrawDuty.onTaskStarted();
            }
        }
    }
}
