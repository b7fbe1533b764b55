/* Stand-in for the short-video SDK's log helper: writes to android.util.Log under a "DPSdk" tag. */
package com.bytedance.sdk.dp.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "DPSdk";
    public static boolean enabled = true;

    private Logger() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(TAG, tag + ": " + msg, t);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + ": " + msg, t);
    }
}
