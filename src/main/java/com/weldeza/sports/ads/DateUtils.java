package com.weldeza.sports.ads;

import java.util.Calendar;

public final class DateUtils {
    /**
     * Compares calendar dates in the default time zone. A timestamp of zero or below is never
     * today.
     */
    public static boolean isSameDay(long timestamp) {
        if (timestamp <= 0L) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
    }
}
