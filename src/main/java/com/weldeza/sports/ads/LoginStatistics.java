/*
 * Counts the days on which the app was opened and stores the count in a named preferences file.
 * updateLoginDays registers a day listener. Each callback ignores a repeat on the same day, or
 * else resets the count to 1 or adds 1, and then records the callback time.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

/**
 * 签到相关辅助类
 */
public final class LoginStatistics {
    private static final String PREF_KEY_HAD_LOGGED_DAYS = "PREF_KEY_HAD_LOGGED_DAYS";
    private static final String PREF_KEY_LAST_LOGGED_TIME = "PREF_KEY_LAST_LOGGED_TIME";

    private static BasePreferences preferences = BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_logon_duration");

    public static void updateLoginDays() {
        DateUtils.registerDayListener(new DateUtils.DayCounterListener() {
            @Override
            public final void onDay(long currentTime) {
                long lastLoggedTime = preferences.getLong(PREF_KEY_LAST_LOGGED_TIME, 0);
                if (DateUtils.isSameDay(currentTime, lastLoggedTime)) {
                    return;
                }
                // 上次非连续签到，重新计算
                if ((int) AutopilotVariation.getDoubleVariation("topic-l-7lj6mkz34", "withdraw_type", 1) == 1 && DateUtils.getDayCount(lastLoggedTime) != 1) {
                    preferences.putInt(PREF_KEY_HAD_LOGGED_DAYS, 1);
                } else {
                    preferences.putInt(PREF_KEY_HAD_LOGGED_DAYS, getLoggedDays() + 1);
                }
                // Saved after the count so that the same-day check above skips any further
                // callbacks that day.
                preferences.putLong(PREF_KEY_LAST_LOGGED_TIME, currentTime);
            }
        });
    }

    /**
     * 获取已累积签到天数
     */
    public static int getLoggedDays() {
        return preferences.getInt(PREF_KEY_HAD_LOGGED_DAYS, 0);
    }
}
