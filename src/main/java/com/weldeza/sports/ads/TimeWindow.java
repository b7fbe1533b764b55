/*
 * Checks whether the current time falls inside a daily window given as start and end clock times.
 * Each time is placed on today's date, and a window that crosses midnight is shifted by a day.
 */
package com.weldeza.sports.ads;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeWindow {
    /**
     * Public and not final. DATE_TIME_FORMAT is built once at class initialization, so changing
     * DATE_FORMAT later does not update it.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_TIME_FORMAT = DATE_FORMAT + " HH:mm";


    private static long parseTodayTime(String time) {
        try {
            // Joins today's date with the time string, so "08:30" becomes today at 08:30 local
            // time. Any parse failure returns 0.
            Date date = new SimpleDateFormat(DATE_TIME_FORMAT).parse((new SimpleDateFormat(DATE_FORMAT).format(new Date())) + " " + time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        } catch (Throwable ignored) {
        }
        return 0L;
    }

    public static boolean isInSection(String sectionStart, String sectionEnd) {
        long sectionStartTime = parseTodayTime(sectionStart);
        long sectionEndTime = parseTodayTime(sectionEnd);
        long nowTime = System.currentTimeMillis();
        // A bound that fails to parse turns off the window, so the check passes.
        if (sectionStartTime == 0L || sectionEndTime == 0L) {
            return true;
        }
        // 如果开始时间大于结束时间,认为第二天展示
        if (sectionStartTime > sectionEndTime) {
            // Example: 22:00 to 06:00 becomes yesterday 22:00 to today 06:00 before today's end,
            // otherwise today 22:00 to tomorrow 06:00.
            if (nowTime < sectionEndTime) {
                sectionStartTime = sectionStartTime - 24 * 60 * 60 * 1000L;
            } else {
                sectionEndTime = sectionEndTime + 24 * 60 * 60 * 1000L;
            }
        }
        // Both bounds are exclusive, so a current time exactly at the start or end is outside the
        // window.
        if (sectionStartTime < nowTime && sectionEndTime > nowTime) {
            AutopilotLogger.logDebug("Autopilot:true,sectionStartTime：" + sectionStartTime + "\n" + "sectionEndTime" + sectionEndTime + "\n" + "now time：" + nowTime);
            return true;
        } else {
            AutopilotLogger.logDebug("Autopilot:false,sectionStartTime：" + sectionStartTime + "\n" + "sectionEndTime" + sectionEndTime + "\n" + "now time：" + nowTime);
            return false;
        }
    }
}
