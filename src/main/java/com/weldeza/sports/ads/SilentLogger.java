/*
 * Static logging entry points for the ads code. Only logException does anything: it reads the
 * throwable's message, and only while debug is set.
 */
package com.weldeza.sports.ads;

public final class SilentLogger {

    /**
     * Set through AppEnv.setDebug. Only logException reads it.
     */
    public static boolean debug=false;

    public static void logError() {
    }

    public static void logException(Throwable t) {
        if(debug) {
            t.getMessage();
        }
    }

    public static void logInfo() {
    }

    public static void logWarn() {
    }

    public static void logDebug() {
    }
}
