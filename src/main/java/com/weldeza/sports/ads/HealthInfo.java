package com.weldeza.sports.ads;

/**
 * One measured record. All fields are mutable and public.
 */
public final class HealthInfo {
    public static final Companion Companion = new Companion((byte) 0);
    public String breathRate;
    public String date;
    public String heartRate;
    public String pressure;
    public String spO2;
    public int score;
    public int status;

    public HealthInfo(String heartRate, String pressure, String spO2, String breathRate, int score, String date, int status) {
        bpl.o0(heartRate, "heartRate");
        bpl.o0(pressure, "pressure");
        bpl.o0(spO2, "spO2");
        bpl.o0(breathRate, "breathRate");
        bpl.o0(date, "date");
        this.heartRate = heartRate;
        this.pressure = pressure;
        this.spO2 = spO2;
        this.breathRate = breathRate;
        this.score = score;
        this.date = date;
        this.status = status;
    }

    /**
     * This is also the storage format: seven fields joined by '|' in the order getItem reads them
     * back. A '|' inside any string field shifts every later field on reload.
     */
    public final String toString() {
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
