/*
 * Base of the short-video duty state machine. Its subclasses share static fields: the current
 * duty, the task config and one DutyState instance created in the static block, which each duty
 * fills in and publishes. ShortVideoDutyHelper.applyDuty records a duty as current and then starts
 * it. Unlike PromotionFcDuty, this class has no updateState, and the config is only set through
 * setConfig.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public abstract class ShortVideoDuty implements TaskListener {

    private static ShortVideoDuty currentDuty;

    /**
     * Read by the idle and claimed duties to derive the start time; while it is null they use a
     * cooldown of 0.
     */
    static ActionTaskInfo config;

    static final DutyState state;

    public static final ShortVideoDutyHelper helper = new ShortVideoDutyHelper();

    static {
        state = new DutyState() {
            private int rewardValue;
            private int finishedTimes;
            // Starts at 0, so the goal reads 0 until setGoal is called.
            private int dailyMaxTimes;
            private TaskListener currentDutyTarget;
            private DutyPhase phase = DutyPhase.IDLE;

            {
                // The claimed duty is the first target while the phase starts as IDLE; a duty's
                // onTaskStarted sets both values together.
                currentDutyTarget = ShortVideoClaimedDuty.INSTANCE;
            }

            @Override
            public void resetDuty() {
                DutyStateHelper.stopCurrentTarget(this);
            }

            private long startTime;

            @Override
            public void setStartTime(long time) {
                this.startTime = time;
            }

            @Override
            public long getStartTime() {
                return this.startTime;
            }

            @Override
            public void setPhase(DutyPhase dutyPhase) {
                Intrinsics.checkParameterIsNotNull(dutyPhase, "<set-?>");
                this.phase = dutyPhase;
            }

            @Override
            public void setCurrentDutyTarget(TaskListener taskListener) {
                this.currentDutyTarget = taskListener;
            }

            @Override
            public int getProgress() {
                return this.rewardValue;
            }

            @Override
            public void setProgress(int reward) {
                this.rewardValue = reward;
            }

            @Override
            public int getGoal() {
                return this.dailyMaxTimes;
            }

            @Override
            public void setGoal(int dailyMaxTimes) {
                this.dailyMaxTimes = dailyMaxTimes;
            }

            @Override
            public int getCount() {
                return this.finishedTimes;
            }

            @Override
            public void setCount(int finishedTimes) {
                this.finishedTimes = finishedTimes;
            }

            @Override
            public TaskListener getCurrentDutyTarget() {
                return this.currentDutyTarget;
            }

            @Override
            public DutyPhase getPhase() {
                return this.phase;
            }
        };
    }

    public static final ShortVideoDuty getCurrentDuty() {
        return currentDuty;
    }

    public static final void setCurrentDuty(ShortVideoDuty shortVideoDuty) {
        currentDuty = shortVideoDuty;
    }

    public static final void setConfig(ActionTaskInfo config) {
        ShortVideoDuty.config = config;
    }

    public static final ActionTaskInfo getConfig() {
        return config;
    }

    public static final DutyState getState() {
        return state;
    }

    public static final class ShortVideoDutyHelper {
        private ShortVideoDutyHelper() {
        }

        public static void applyDuty(ShortVideoDuty invitationConvertDuty) {
            Intrinsics.checkParameterIsNotNull(invitationConvertDuty, "invitationConvertDuty");
            // Setting the current duty first lets onTaskStarted and later callers such as
            // ShortVideoWatchCallback find it through getCurrentDuty.
            setCurrentDuty(invitationConvertDuty);
            ShortVideoDuty currentDuty = getCurrentDuty();
            if (null != currentDuty) {
                currentDuty.onTaskStarted();
            }
        }
    }
}
