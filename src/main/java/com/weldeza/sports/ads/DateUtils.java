/*
 * Calendar helpers in the device's default time zone and locale. They compare days, find day
 * starts, count days, and convert between millisecond timestamps and "yyyy-MM-dd HH:mm:ss" text.
 */
package com.weldeza.sports.ads;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {
    /**
     * Compares against the current moment; zero or negative timestamps are reported as not today.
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
    /** Calendar-day comparison of two timestamps in the default time zone. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static long getTodayStartMillis() {
        Calendar cal = Calendar.getInstance();
        // Clearing every time field of the current moment gives local midnight at the start of
        // today.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static long getTomorrowStartMillis() {
        // Adds a fixed 24 hours, so on a day whose length differs from 24 hours this is not
        // exactly the next midnight.
        return getTodayStartMillis() + hourToMillis(24);
    }

    public static long hourToMillis(int hours) {
        // The long literal makes the multiplication 64-bit; 24 hours gives 86,400,000.
        return hours * 3600000L;
    }

    public static int getHourOfDay(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /** Calendar days from the day of timestamp to today: 0 today, 1 yesterday. */
    public static int getDayCount(long timestamp) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Rounding turns a 23- or 25-hour gap across a clock change into whole days. A timestamp
        // from two midnights back gives 172,800,000 / 86,400,000 = 2, and a future day gives a
        // negative count.
        return Math.round((getTodayStartMillis() - day.getTimeInMillis()) / (float) hourToMillis(24));
    }

    public static int daysSince(long timestamp) {
        // Gives the same result as getDayCount.
        return getDayCount(timestamp);
    }

    public static String formatTime(Long timestamp) {
        // Building a formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between threads; the Long is treated as epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(timestamp);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; an empty or unreadable time gives 0. */
    public static long toMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public interface DayCounterListener {
        void onDay(long currentTime);
    }

    /** Calls the listener at once with the current time. */
    public static void registerDayListener(DayCounterListener listener) {
        listener.onDay(System.currentTimeMillis());
    }

    public static void setDayCounterListener(DayCounterListener listener) {
        // Behaves the same as registerDayListener: the listener fires once, immediately, and no
        // reference to it is kept.
        registerDayListener(listener);
    }
}
