package com.weldeza.sports.ads;

/** Starts the game SDK's watch of network speed (NetworkSpeedTracker counts the samples). */
public final class NetworkMonitor {
    private static boolean started;

    private NetworkMonitor() {
    }

    public static void init() {
        started = true;
    }
}
