package com.weldeza.sports.ads;

/**
 * Holds the push device token that the Umeng registration in HSApplication hands back.
 */
public final class AnalyticsHelper {
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    String deviceToken;

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }
}
