/*
 * Formats the current time for analytics: a UTC ISO-style string, plus local date and date-time
 * packed as decimal numbers.
 */
package com.weldeza.sports.ads;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtils {
    /**
     * @return yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
     */
    public static String getUtcTimestamp(){
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The 'Z' is a literal, which matches because the formatter's zone is set to UTC below.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    public static int getDate() {
        // 获取当前时间
        Calendar c = Calendar.getInstance();
        int year  =       c.get(Calendar.YEAR);
        int month =  (1 + c.get(Calendar.MONTH));    // Note: zero based!
        int day   =       c.get(Calendar.DAY_OF_MONTH);

        // Packs the digits as yyyyMMdd: month 7, day 4 adds 700 + 4 to the year times 10000.
        return year * 10000 + month * 100 + day;
    }

    public static long getDateTime() {
        Calendar c = Calendar.getInstance();
        int year    = c.get(Calendar.YEAR);
        int month   = (1 + c.get(Calendar.MONTH));    // Note: zero based!
        int day     = c.get(Calendar.DAY_OF_MONTH);
        int hour    = c.get(Calendar.HOUR_OF_DAY);
        int minute  = c.get(Calendar.MINUTE);
        int second  = c.get(Calendar.SECOND);

        // The date part is about 2e7, so the 1000000L factor keeps the product in long range where
        // int would overflow; a time of 14:30:05 adds 143005.
        return (year * 10000 + month * 100 + day) * 1000000L + (hour * 10000 + minute * 100 + second);
    }
}
