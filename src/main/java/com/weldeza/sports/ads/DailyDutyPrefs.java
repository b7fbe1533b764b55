/*
 * Reads and writes daily duty values in the named preferences store "optimizer_daily_duty": a
 * received count that reads as 0 when nothing is stored, and a finished flag, each write of which
 * also stores the current time.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

public final class DailyDutyPrefs {
    public static final DailyDutyPrefs INSTANCE = new DailyDutyPrefs();

    private DailyDutyPrefs() {
    }

    public static final int getReceivedCount() {
        return BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_duty").getInt("PREF_KEY_REWARD_RECEIVED_COUNT_PREFIX_50", 0);
    }

    public static final void setDutyFinished(boolean z) {
        BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_duty").putBooleanNow("PREF_KEY_IS_DUTY_FINISHED_PREFIX_50", z);
        // The update time is written after the flag, as wall-clock milliseconds.
        BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_duty").putLong("PREF_KEY_REWARD_UPDATE_TIME_PREFIX_50", System.currentTimeMillis());
    }
}
