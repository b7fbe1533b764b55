/*
 * Every method forwards to Logger at debug, info, warn or error level. The one-argument forms use
 * the tag "Config", and the others pass the caller's tag. log, d and debug are aliases, as are
 * warn and logWarning, and e and error.
 */
package com.weldeza.sports.ads;

/**
 * Static logger of the config and analytics code; writes through Logger.
 */
public final class ConfigLogger {
    private static final String TAG = "Config";

    private ConfigLogger() {
    }

    /**
     * Reports Logger's own switch, so callers can skip building messages when logging is off.
     */
    public static boolean isLogEnabled() {
        return Logger.isEnabled();
    }

    public static void log(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String msg) {
        Logger.warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void e(String msg) {
        Logger.error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(TAG, msg);
    }
}
