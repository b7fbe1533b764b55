/*
 * Shared base of the sport-time duties, a small state machine whose states are singleton
 * subclasses for idle, reward and claimed. All of them share one static DutyState, which starts
 * IDLE with SportIdleDuty as target. Each subclass's onTaskStarted rewrites the phase and target
 * and publishes the state to the view model. DutyManager.enterDuty records the new duty and starts
 * it. EnterRewardDutyCallback enters SportRewardDuty when an action report returns.
 */
package com.weldeza.sports.ads;

public abstract class SportDuty implements TaskListener {
    /**
     * Written by enterDuty; this class does not read it back.
     */
    private static SportDuty currentDuty;

    /**
     * Sport task config that supplies SportRewardDuty's reward value and task id; while it is
     * null, that duty falls back to defaults.
     */
    private static ActionTaskInfo dutyConfig;

    public static final SportDuty.DutyManager dutyManager;

    static final DutyState dutyState;

    public static final ActionTaskInfo getDutyConfig() {
        return dutyConfig;
    }

    public static final void setCurrentDuty(SportDuty sportDuty) {
        currentDuty = sportDuty;
    }

    public static final void setDutyConfig(ActionTaskInfo actionTaskInfo) {
        dutyConfig = actionTaskInfo;
    }

    public static final DutyState getDutyState() {
        return dutyState;
    }

    static {
        dutyManager = new SportDuty.DutyManager();
        // A single mutable state object is shared by every sport duty; its plain fields have no
        // checks, so goal, progress and count accept any int.
        dutyState = new DutyState() {

            private long mStartTime;
            private int mProgress;
            private int mMaxValue;
            private int mCount;
            // Starts idle with SportIdleDuty as target, before any duty has been entered.
            private DutyPhase mPhase = DutyPhase.IDLE;
            private TaskListener mCurrentDutyTarget = SportIdleDuty.INSTANCE;

            @Override
            public void resetDuty() {
                // Reset is handed to DutyStateHelper together with this state object.
                DutyState.DutyStateHelper.stopCurrentTarget(this);
            }

            @Override
            public long getStartTime() {
                return mStartTime;
            }

            @Override
            public void setProgress(int progress) {
                mProgress = progress;
            }

            @Override
            public void setStartTime(long startTime) {
                mStartTime = startTime;
            }

            @Override
            public void setPhase(DutyPhase value) {
                mPhase = value;
            }

            @Override
            public void setCurrentDutyTarget(TaskListener listener) {
                mCurrentDutyTarget = listener;
            }

            @Override
            public int getProgress() {
                return mProgress;
            }

            @Override
            public void setGoal(int maxValue) {
                mMaxValue = maxValue;
            }

            @Override
            public int getCount() {
                return mCount;
            }

            @Override
            public int getGoal() {
                return mMaxValue;
            }

            @Override
            public void setCount(int count) {
                mCount = count;
            }

            @Override
            public TaskListener getCurrentDutyTarget() {
                return mCurrentDutyTarget;
            }

            @Override
            public DutyPhase getPhase() {
                return mPhase;
            }
        };
    }

    public static final class DutyManager {
        private DutyManager() {}

        /**
         * The duty is recorded as current, and then its onTaskStarted switches the shared state to
         * it.
         */
        public static void enterDuty(SportDuty currentDuty) {
            SportDuty.setCurrentDuty(currentDuty);
            currentDuty.onTaskStarted();
        }

        public static final class EnterRewardDutyCallback implements CommonTaskAgency.ActionCallback {
            public static final SportDuty.DutyManager.EnterRewardDutyCallback INSTANCE;

            EnterRewardDutyCallback() {
            }

            static {
                INSTANCE = new SportDuty.DutyManager.EnterRewardDutyCallback();
            }

            @Override
            public final void onResult(boolean it) {
                // The result flag is ignored: SportRewardDuty is entered whether or not the action
                // was rewarded, and then the task list is re-registered if the manager exists.
                SportDuty.DutyManager.enterDuty((SportDuty) SportRewardDuty.INSTANCE);
                CommonTaskListManager.Companion companion = CommonTaskListManager.Companion;
                CommonTaskListManager commonTaskListManager = companion.getInstance();
                if (commonTaskListManager != null)
                    commonTaskListManager.registerListener();
            }
        }

    }
}
