/*
 * Each method forwards its message to Logger at a fixed level: d, debug, log, logDebug and verbose
 * write at debug, info and logInfo at info, warn and warnIf at warn, and error and logError at
 * error. No state is held, so calls need no setup or order.
 */
package com.weldeza.sports.ads;

import android.content.Context;

/**
 * Static logger of the remote-config (autopilot) code; writes through Logger under one tag. The
 * context some callers pass is not needed for writing.
 */
public final class AutopilotStaticLogger {
    /**
     * Every method passes this tag, so changing it relabels all output of this class.
     */
    private static final String TAG = "Autopilot";

    private AutopilotStaticLogger() {
    }

    public static void d(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void log(Context context, String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    /**
     * Verbose messages also go out at debug level.
     */
    public static void verbose(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void info(String msg) {
        Logger.info(TAG, msg);
    }

    public static void logInfo(String msg) {
        Logger.info(TAG, msg);
    }

    public static void logInfo(Context context, String msg) {
        Logger.info(TAG, msg);
    }

    public static void warn(Context context, String msg) {
        Logger.warn(TAG, msg);
    }

    public static void warnIf(Context context, boolean condition, String msg) {
        // The message string is still built by the caller when the condition is false.
        if (condition) {
            Logger.warn(TAG, msg);
        }
    }

    public static void error(String msg) {
        Logger.error(TAG, msg);
    }

    public static void error(Context context, String msg) {
        Logger.error(TAG, msg);
    }

    public static void logError(Context context, String msg) {
        Logger.error(TAG, msg);
    }
}
