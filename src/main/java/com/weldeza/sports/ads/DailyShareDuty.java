/*
 * Base for the daily share duty states, which share one static DutyState, one current duty and one
 * reward record across all subclasses. The state starts in phase IDLE with the active duty as
 * target and a goal of 0. The dispatcher's switchTo stores the new duty as current and then calls
 * its onTaskStarted, where each subclass sets phase and target and publishes the state. The money
 * duty copies the reward value when it starts, so a reward set after that start changes the task
 * id it pays but not its count.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public abstract class DailyShareDuty implements TaskListener {
    private static DailyShareDuty currentDuty;
    private static ActionTaskInfo reward;
    public static final DailyShareDutyDispatcher companion = new DailyShareDutyDispatcher(
            (byte) 0);
    /**
     * Shared by every subclass; subclasses write phase and target on it directly, since it is
     * package-visible.
     */
    static final DutyState state = new DutyState() {
        private long startTime;
        private int progress;
        private int count;
        private int goal;
        private DutyPhase phase = DutyPhase.IDLE;
        // Naming DailyShareActiveDuty.INSTANCE here initializes that subclass during this class's
        // static setup, so it is the target before any switch.
        private TaskListener currentTarget = DailyShareActiveDuty.INSTANCE;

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
            // Null phases fail the Kotlin check; the target setter below has no such check and
            // accepts null.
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
     * Null until the first switchTo; the initial target held in the state is not stored here.
     */
    public static final DailyShareDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void setCurrentDuty(DailyShareDuty duty) {
        currentDuty = duty;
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

    public static final class DailyShareDutyDispatcher {
        private DailyShareDutyDispatcher() {
        }

        /**
         * The byte parameter only separates this public constructor from the private one; its
         * value is not read.
         */
        public DailyShareDutyDispatcher(byte b) {
            this();
        }

        /**
         * The duty is stored as current before onTaskStarted runs, so code inside that start which
         * reads getCurrentDuty sees the new duty; a null argument fails the check before anything
         * changes.
         */
        public static void switchTo(DailyShareDuty invitationConvertDuty) {
            Intrinsics.checkParameterIsNotNull(invitationConvertDuty, "invitationConvertDuty");
            DailyShareDuty.setCurrentDuty(invitationConvertDuty);
            DailyShareDuty currentDuty = DailyShareDuty.getCurrentDuty();
            if (currentDuty != null) {
                currentDuty.onTaskStarted();
            }
        }
    }
}
