package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * Which one-off daily tasks are still offered. A task counts as valid until it is invalidated;
 * clearTaskPrefs (logout, new-user reward paid) forgets every mark.
 */
public final class TaskPreferences {
    public static final TaskPreferences instance = new TaskPreferences();
    private static final String PREF_NAME = "optimizer_task_prefs";
    private static final String KEY_NEW_USER_INVALID = "PREF_KEY_NEW_USER_TASK_INVALID";

    private TaskPreferences() {
    }

    private static BasePreferences prefs() {
        return BasePreferences.getNamedInstance(HSApplication.getContext(), PREF_NAME);
    }

    public static boolean isNewUserTaskValid() {
        return !prefs().getBoolean(KEY_NEW_USER_INVALID, false);
    }

    public static void invalidateNewUserTask() {
        prefs().putBoolean(KEY_NEW_USER_INVALID, true);
    }

    public static boolean isFirstWithdrawTaskValid() {
        return true;
    }

    public static boolean isCheckInReminderTaskValid() {
        return true;
    }

    public static boolean isInvitationConvertTaskValid() {
        return true;
    }

    public static void clearTaskPrefs() {
        prefs().clear();
    }
}
