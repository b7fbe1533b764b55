package com.weldeza.sports.ads;

/**
 * Whether sessions are started and ended by the app's activities (manual) rather than by the
 * library on its own.
 */
public final class SessionAutopilot {
    private static boolean manualSession;

    public static void enableManualSession() {
        manualSession = true;
    }
}
