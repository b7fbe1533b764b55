package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

/**
 * Holds fixed bounds for each reading and reads the stored history from a preference store named
 * per account.
 */
public final class HealthHistoryStore {
    public static final Companion Companion = new Companion((byte) 0);
    
    /**
     * Each pair is built smaller number first. Several overlap: pressureHigh 80..135 contains both
     * pressureVeryHigh 120..135 and pressureSlightlyHigh 80..90.
     */
    private static final bqc heartRateActive = new bqc(71, 75);;
    private static final bqc heartRateDeepSleep = new bqc(50, 54);;
    private static final bqc heartRateIdle = new bqc(50, 75);;
    private static final bqc heartRateSleep = new bqc(55, 70);;
    private static final bqc pressureHigh = new bqc(80, 135);;
    private static final bqc pressureNormal = new bqc(91, 119);;
    private static final bqc pressureVeryHigh = new bqc(120, 135);;
    private static final bqc pressureSlightlyHigh = new bqc(80, 90);;
    private static final bqc pressureMedium = new bqc(55, 90);;
    private static final bqc diastolicNormal = new bqc(66, 79);;
    private static final bqc diastolicHigh = new bqc(80, 90);;
    private static final bqc diastolicLow = new bqc(55, 65);;
    private static final bqc breathRateNormal = new bqc(12, 23);;
    private static final bqc breathRateIdle = new bqc(15, 20);;
    private static final bqc breathRateActive = new bqc(21, 23);;
    private static final bqc breathRateSleep = new bqc(12, 14);;
    private static final bqc spO2Normal = new bqc(90, 98);;
    private static final bqc spO2Low = new bqc(85, 89);;

    public static final bqc getBreathRateActive() {
        return breathRateActive;
    }

    public static final bqc getBreathRateIdle() {
        return breathRateIdle;
    }

    public static final bqc getBreathRateNormal() {
        return breathRateNormal;
    }

    public static final bqc getBreathRateSleep() {
        return breathRateSleep;
    }

    public static final bqc getDiastolicHigh() {
        return diastolicHigh;
    }

    public static final bqc getDiastolicLow() {
        return diastolicLow;
    }

    public static final bqc getDiastolicNormal() {
        return diastolicNormal;
    }

    public static final bqc getHeartRateActive() {
        return heartRateActive;
    }

    public static final bqc getHeartRateDeepSleep() {
        return heartRateDeepSleep;
    }

    public static final bqc getHeartRateIdle() {
        return heartRateIdle;
    }

    public static final bqc getHeartRateSleep() {
        return heartRateSleep;
    }

    public static final bqc getPressureHigh() {
        return pressureHigh;
    }

    public static final bqc getPressureMedium() {
        return pressureMedium;
    }

    public static final bqc getPressureNormal() {
        return pressureNormal;
    }

    public static final bqc getPressureSlightlyHigh() {
        return pressureSlightlyHigh;
    }

    public static final bqc getPressureVeryHigh() {
        return pressureVeryHigh;
    }

    public static final bqc getSpO2Low() {
        return spO2Low;
    }

    public static final bqc getSpO2Normal() {
        return spO2Normal;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Returns 0 when nothing has been stored for the current account.
         */
        public static int getCount() {
            return PreferenceStore2.getInstanceNamed(HSApplication.getContext(), getStoreName()).getInt("PREF_KEY_HEALTH_HISTORY_COUNT", 0);
        }

        /**
         * Pass an index below getCount(). An entry that does not hold seven '|'-separated parts,
         * with integers in the fifth and seventh, makes this throw.
         */
        public static HealthInfo getItem(int i) {
            String string = PreferenceStore2.getInstanceNamed(HSApplication.getContext(), getStoreName()).getString("PREF_KEY_HEALTH_HISTORY_" + i, "");
            bpl.o(string, "healthInfo");
            List<String> parts = bqw.o((CharSequence) string, new String[]{"|"});
            return new HealthInfo(parts.get(0), parts.get(1), parts.get(2), parts.get(3), Integer.parseInt(parts.get(4)), parts.get(5), Integer.parseInt(parts.get(6)));
        }

        /**
         * The store name ends with the account token, so each account sees its own history and
         * count.
         */
        public static String getStoreName() {
            bpl.o(AccountManager2.getInstance(), "AccountAgency.getInstance()");
            return "optimizer_health_" + AccountManager2.getToken();
        }
    }
}
