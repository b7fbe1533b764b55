package com.weldeza.sports.ads;

/**
 * Restores, once, the task state kept on the device: a check-in reminder reward already received
 * puts that duty to sleep; otherwise it starts from its stored phase.
 */
public final class TaskStateInitializer {
    private static boolean initialized;

    private TaskStateInitializer() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (DailyDutyPrefs.getReceivedCount() > 0) {
            OpenCheckInReminderDuty.getState().setPhase(DutyPhase.SLEEP);
        }
        OpenCheckInReminderDuty.DutyHelper.update();
    }
}
