/*
 * Holds fixed integer ranges for heart rate, blood pressure, diastolic pressure, breath rate and
 * SpO2, and reads a per-account history of HealthInfo records from named preferences. Records sit
 * under PREF_KEY_HEALTH_HISTORY_0 up to count−1, with the count under
 * PREF_KEY_HEALTH_HISTORY_COUNT. Each record is the '|'-joined string of HealthInfo.toString,
 * which getItem splits back into fields. The store name ends with the account token, so each token
 * has its own history.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import com.tormerio.app.framework.HSApplication;

import java.util.List;

public final class HealthHistoryStore {
    public static final Companion Companion = new Companion((byte) 0);
    
    /**
     * Kotlin IntRange is inclusive at both ends; heartRateIdle 50..75 is the union of deep sleep
     * 50..54, sleep 55..70 and active 71..75.
     */
    private static final IntRange heartRateActive = new IntRange(71, 75);;
    private static final IntRange heartRateDeepSleep = new IntRange(50, 54);;
    private static final IntRange heartRateIdle = new IntRange(50, 75);;
    private static final IntRange heartRateSleep = new IntRange(55, 70);;
    /**
     * pressureHigh 80..135 joins slightly high 80..90, normal 91..119 and very high 120..135;
     * pressureMedium 55..90 joins diastolic low 55..65, normal 66..79 and high 80..90.
     */
    private static final IntRange pressureHigh = new IntRange(80, 135);;
    private static final IntRange pressureNormal = new IntRange(91, 119);;
    private static final IntRange pressureVeryHigh = new IntRange(120, 135);;
    private static final IntRange pressureSlightlyHigh = new IntRange(80, 90);;
    private static final IntRange pressureMedium = new IntRange(55, 90);;
    private static final IntRange diastolicNormal = new IntRange(66, 79);;
    private static final IntRange diastolicHigh = new IntRange(80, 90);;
    private static final IntRange diastolicLow = new IntRange(55, 65);;
    /**
     * breathRateNormal 12..23 joins sleep 12..14, idle 15..20 and active 21..23.
     */
    private static final IntRange breathRateNormal = new IntRange(12, 23);;
    private static final IntRange breathRateIdle = new IntRange(15, 20);;
    private static final IntRange breathRateActive = new IntRange(21, 23);;
    private static final IntRange breathRateSleep = new IntRange(12, 14);;
    /**
     * spO2Low 85..89 and spO2Normal 90..98 meet without a gap; values below 85 or above 98 fall in
     * neither.
     */
    private static final IntRange spO2Normal = new IntRange(90, 98);;
    private static final IntRange spO2Low = new IntRange(85, 89);;

    /**
     * Getters return the shared range objects; IntRange is immutable, so callers cannot change
     * them.
     */
    public static final IntRange getBreathRateActive() {
        return breathRateActive;
    }

    public static final IntRange getBreathRateIdle() {
        return breathRateIdle;
    }

    public static final IntRange getBreathRateNormal() {
        return breathRateNormal;
    }

    public static final IntRange getBreathRateSleep() {
        return breathRateSleep;
    }

    public static final IntRange getDiastolicHigh() {
        return diastolicHigh;
    }

    public static final IntRange getDiastolicLow() {
        return diastolicLow;
    }

    public static final IntRange getDiastolicNormal() {
        return diastolicNormal;
    }

    public static final IntRange getHeartRateActive() {
        return heartRateActive;
    }

    public static final IntRange getHeartRateDeepSleep() {
        return heartRateDeepSleep;
    }

    public static final IntRange getHeartRateIdle() {
        return heartRateIdle;
    }

    public static final IntRange getHeartRateSleep() {
        return heartRateSleep;
    }

    public static final IntRange getPressureHigh() {
        return pressureHigh;
    }

    public static final IntRange getPressureMedium() {
        return pressureMedium;
    }

    public static final IntRange getPressureNormal() {
        return pressureNormal;
    }

    public static final IntRange getPressureSlightlyHigh() {
        return pressureSlightlyHigh;
    }

    public static final IntRange getPressureVeryHigh() {
        return pressureVeryHigh;
    }

    public static final IntRange getSpO2Low() {
        return spO2Low;
    }

    public static final IntRange getSpO2Normal() {
        return spO2Normal;
    }

    /**
     * The score of the newest stored result, or 0 before the first test.
     */
    public static int latestScore() {
        int count = Companion.getCount();
        // Slots run 0..count−1, so a count of 3 reads PREF_KEY_HEALTH_HISTORY_2, and a count of 0
        // skips the read.
        return count > 0 ? Companion.getItem(count - 1).score : 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * A store with no records yet has no count key and gives 0.
         */
        public static int getCount() {
            return BasePreferences.getNamedInstance(HSApplication.getContext(), getStoreName()).getInt("PREF_KEY_HEALTH_HISTORY_COUNT", 0);
        }

        public static HealthInfo getItem(int i) {
            // A missing key yields an empty string, which splits into one part, so parts.get(1)
            // throws IndexOutOfBoundsException.
            String string = BasePreferences.getNamedInstance(HSApplication.getContext(), getStoreName()).getString("PREF_KEY_HEALTH_HISTORY_" + i, "");
            Intrinsics.checkExpressionValueIsNotNull(string, "healthInfo");
            // Parts follow the HealthInfo.toString order: heartRate, pressure, spO2, breathRate,
            // score, date, status; parts 4 and 6 must be integers or parseInt throws
            // NumberFormatException.
            List<String> parts = StringsKt.split(string, new String[]{"|"}, false, 0);
            return new HealthInfo(parts.get(0), parts.get(1), parts.get(2), parts.get(3), Integer.parseInt(parts.get(4)), parts.get(5), Integer.parseInt(parts.get(6)));
        }

        public static String getStoreName() {
            // The check throws if AccountAgency.getInstance() returns null; otherwise the name is
            // the prefix plus getToken().
            Intrinsics.checkExpressionValueIsNotNull(AccountAgency.getInstance(), "AccountAgency.getInstance()");
            return "optimizer_health_" + AccountAgency.getToken();
        }
    }
}
