/*
 * A mutable record of one health reading: four measurements as strings, an integer score and
 * status, and a date string. Its toString is the '|'-separated form that HealthHistoryStore reads
 * back.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;

public final class HealthInfo {
    public static final Companion Companion = new Companion((byte) 0);
    public String breathRate;
    public String date;
    public String heartRate;
    public String pressure;
    public String spO2;
    public int score;
    public int status;

    /**
     * The checks reject null strings; score and status accept any int.
     */
    public HealthInfo(String heartRate, String pressure, String spO2, String breathRate, int score, String date, int status) {
        Intrinsics.checkParameterIsNotNull(heartRate, "heartRate");
        Intrinsics.checkParameterIsNotNull(pressure, "pressure");
        Intrinsics.checkParameterIsNotNull(spO2, "spO2");
        Intrinsics.checkParameterIsNotNull(breathRate, "breathRate");
        Intrinsics.checkParameterIsNotNull(date, "date");
        this.heartRate = heartRate;
        this.pressure = pressure;
        this.spO2 = spO2;
        this.breathRate = breathRate;
        this.score = score;
        this.date = date;
        this.status = status;
    }

    public final String toString() {
        // The field order must match the indices in HealthHistoryStore.Companion.getItem; a '|'
        // inside any string field would split into extra parts on read.
        return this.heartRate + '|' + this.pressure + '|' + this.spO2 + '|' + this.breathRate + '|' + this.score + '|' + this.date + '|' + this.status;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
