package com.weldeza.sports.ads;

import android.util.Log;

/**
 * Android system log proxy, used for debug
 *
 */
public final class AcbLogger {
    private static String TAG = "AcbLog";
    public static boolean enabled;
    /**
     * Only loggingEnabled gates output here. enabled is a separate flag that JsonFormatter reads.
     */
    private static boolean loggingEnabled;

    private static String defaultMessage = "";

    public static void enable() {
        loggingEnabled = true;
    }

    /**
     * The priorities 3, 5 and 6 used below are android.util.Log DEBUG, WARN and ERROR.
     */
    private static void println(int priority, String tag, String msg) {
        if (loggingEnabled) {
            Log.println(priority, tag, msg);
        }
    }

    public static void logWithCaller(String string) {
        if (loggingEnabled) {
            try {
                // Index 0 of the trace is logWithCaller itself, and index 1 is the method that
                // called it.
                StackTraceElement caller = new Throwable().getStackTrace()[1];
                String callingClass = caller.getFileName();
                String[] slines = string.split("\\n");
                if (slines.length == 1) {
                    println(3, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), string));
                } else if (slines.length > 1) {
                    println(3, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), "-----------------------------------------------------------------------------------------"));
                    for (String sline : slines) {
                        println(3, TAG, String.format("    %s", sline));
                    }

                    println(3, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), "-----------------------------------------------------------------------------------------"));
                }
            } catch (Exception e) {
                println(3, TAG, String.format("--[%s]", string));
            }

        }
    }

    public static void debug(String tag, String msg) {
        println(3, tag, msg);
    }

    public static void debug(String msg) {
        println(3, null, msg);
    }

    public static void warn(String tag, String msg) {
        println(5, tag, msg);
    }

    public static void error(String msg) {
        println(6, null, msg);
    }

    public static void error(String tag, String msg) {
        println(6, tag, msg);
    }
}
