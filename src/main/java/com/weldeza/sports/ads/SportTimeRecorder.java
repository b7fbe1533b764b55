package com.weldeza.sports.ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sport time of a day, worked out from that day's steps (1000 steps are 7.2 minutes, as in
 * StepStats). Days are keyed "yyyyMMdd".
 */
public final class SportTimeRecorder {
    private SportTimeRecorder() {
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Only today's steps are known live; any other day gives 0. */
    public static float getSportMinutes(String day) {
        if (!getToday().equals(day)) {
            return 0f;
        }
        return StepStats.StepStatsHelper.stepsToMinutes(StepStats.StepStatsHelper.getTodayStepCount());
    }
}
