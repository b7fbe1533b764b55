/*
 * Holds one ad chance and its ad type, stamping the current wall-clock time in milliseconds when
 * the record is built.
 */
package com.weldeza.sports.ads;

public final class AdChanceRecord {
    public String chance;
    public String adType;
    public long startTime;

    AdChanceRecord(String adChance, String adType) {
        this.chance = adChance;
        this.adType = adType;
        this.startTime = System.currentTimeMillis();
    }
}
