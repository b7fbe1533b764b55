package com.weldeza.sports.ads;

/**
 * Mutable progress of one duty family. All its duties share it, and it is published to the view
 * model.
 */
public interface DutyState {
    TaskListener getCurrentDutyTarget();

    int getCount();

    int getGoal();

    DutyPhase getPhase();

    int getProgress();

    long getStartTime();

    void resetDuty();

    void setCount(int param);

    void setCurrentDutyTarget(TaskListener taskListener);

    void setGoal(int param);

    void setPhase(DutyPhase dutyPhase);

    void setProgress(int param);

    void setStartTime(long param);

    static final class DutyStateHelper {
        /**
         * Calls onTaskStopped on the current target if there is one. For the active duties, this
         * opens a screen.
         */
        public static void stopCurrentTarget(DutyState dutyState) {
            TaskListener currentTarget = dutyState.getCurrentDutyTarget();
            if (currentTarget != null) {
                currentTarget.onTaskStopped();
            }
        }
    }
}
