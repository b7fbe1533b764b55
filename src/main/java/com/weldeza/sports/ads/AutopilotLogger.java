package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import net.vallara.autopilot.core.AutopilotProvider;

/**
 * Log tool of Autopilot
 */
public final class AutopilotLogger {

    /**
     * Volatile so enableDebug on one thread is seen by logging calls on other threads. Off until
     * enabled.
     */
    private static volatile boolean debugEnabled = false;

    /**
     * Enable debug mode
     */
    public static void enableDebug() {
        debugEnabled = true;
    }

    /**
     * Every log method goes through here, errors and warnings included, so nothing is written
     * until enableDebug has been called.
     */
    private static void printLog(int priority, String tag, String msg) {
        if (debugEnabled) {
            Log.println(priority, tag, msg);
        }
    }

    /**
     * 设置调试配置
     */
    public static void setDebugConfig(Context context) {
        // All three flags are set to true together in one call.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_KEY_ENABLE_LOG", true);

        // 设置日志Json展示格式
        bundle.putBoolean("EXTRA_KEY_ENABLE_JSON_FORMAT", true);

        // 设置调试时崩溃
        bundle.putBoolean("EXTRA_KEY_CRASH_IN_DEBUG", true);
        // Posted to a handler, so this returns before the provider sees the bundle. Provider
        // failures are swallowed by callProvider.
        AutopilotProviderCaller.callProviderAsync(context, AutopilotProvider.getProviderUri(context), "CALL_SET_DEBUG_CONFIG", bundle);
    }


    /**
     * Debug log, only print when debug mode enabled
     *
     * @param msg The string of message
     */
    public static void logDebug(String msg) {
        printLog(Log.DEBUG, null, msg);
    }

    /**
     * Debug log, only print when debug mode enabled
     *
     * @param tag The tag of this log
     * @param msg The string of message
     */
    public static void logDebug(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    /**
     * Error log
     *
     * @param msg The string of message
     */
    public static void logError(String msg) {
        printLog(Log.ERROR, null, msg);
    }

    /**
     * Warnning log
     *
     * @param tag The tag of this log
     * @param msg The string of message
     */
    public static void logWarn(String tag, String msg) {
        printLog(Log.WARN, tag, msg);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Error log
     *
     * @param tag The tag of this log
     * @param msg The string of message
     */
    public static void logError(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
    }
}
