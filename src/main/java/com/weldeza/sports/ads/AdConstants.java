package com.weldeza.sports.ads;

/**
 * Fields are static and not final, so each stays null until something assigns it.
 */
public final class AdConstants {
    public static String placementKey;
    public static String vendorKey;
    public static String adTypeKey;
    public static String adChanceKey;
    /** Time budget, in milliseconds, the ad server gets for a strategy request. */
    public static int requestTmax = 1000;
}
