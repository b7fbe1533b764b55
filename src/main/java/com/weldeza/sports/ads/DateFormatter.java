package com.weldeza.sports.ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Publish time of a news row.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /**
     * Milliseconds since the epoch as month-day hour:minute; 0 (unknown) gives an empty string.
     */
    public static String format(long time) {
        return time <= 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
