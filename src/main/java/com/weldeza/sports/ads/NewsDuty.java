package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

/**
 * Base of the news-reading duties (task action 31). As in the short video family, the task info,
 * the state and the current duty are static and shared by every subclass.
 */
public abstract class NewsDuty implements TaskListener, AdStateHolder.AdListener {
    private static NewsDuty currentDuty;
    private static ActionTaskInfo taskInfo;

    static final DutyState state = new DutyState() {
        private long startTime;
        private int count;
        private int goal;
        private int progress;
        private DutyPhase phase = DutyPhase.IDLE;
        private TaskListener currentDutyTarget = NewsIdleDuty.INSTANCE;

        @Override
        public void resetDuty() {
            DutyStateHelper.stopCurrentTarget(this);
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public void setStartTime(long value) {
            startTime = value;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void setCount(int value) {
            count = value;
        }

        @Override
        public int getGoal() {
            return goal;
        }

        @Override
        public void setGoal(int value) {
            goal = value;
        }

        @Override
        public int getProgress() {
            return progress;
        }

        @Override
        public void setProgress(int value) {
            progress = value;
        }

        @Override
        public DutyPhase getPhase() {
            return phase;
        }

        @Override
        public void setPhase(DutyPhase value) {
            phase = value;
        }

        @Override
        public TaskListener getCurrentDutyTarget() {
            return currentDutyTarget;
        }

        @Override
        public void setCurrentDutyTarget(TaskListener value) {
            currentDutyTarget = value;
        }
    };

    public static DutyState getState() {
        return state;
    }

    public static ActionTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public static void setTaskInfo(ActionTaskInfo info) {
        taskInfo = info;
    }

    public static NewsDuty getCurrentDuty() {
        return currentDuty;
    }

    /** Stores the duty first, so it is current while its onTaskStarted runs. */
    public static void applyDuty(NewsDuty duty) {
        currentDuty = duty;
        duty.onTaskStarted();
    }

    /**
     * Sets the phase and target, then publishes the shared state to the view model. While the news
     * task is loaded and today's reads are not used up, news opens on the page with the reading
     * ring, and this duty is the listener that lets the ring complete.
     */
    static void enter(NewsDuty duty, DutyPhase phase) {
        state.setPhase(phase);
        state.setCurrentDutyTarget(duty);
        AdStateHolder.loaded = taskInfo != null && phase != DutyPhase.SLEEP;
        AdStateHolder.listener = AdStateHolder.loaded ? duty : null;
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            model.getNewsDutyInfo().setValue(state);
        }
    }
}
