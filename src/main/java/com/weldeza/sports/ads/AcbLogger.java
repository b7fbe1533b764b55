/*
 * Static wrappers over Log.println that print only after enable() has been called. The shown code
 * has no way to turn output off again. debug, warn and error pass their tag and priority through.
 * logWithCaller always uses TAG and prefixes each message with the caller's file, method and line.
 */
package com.weldeza.sports.ads;

import android.util.Log;

/**
 * Android system log proxy, used for debug
 *
 */
public final class AcbLogger {
    /**
     * Used only by logWithCaller. The other methods take their tag as a parameter.
     */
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
                // Trailing newlines yield no empty pieces, while an empty string still gives one
                // piece. For example, "a\nb" prints a separator line, then "    a" and "    b",
                // then a second separator.
                String[] slines = string.split("\\n");
                if (slines.length == 1) {
                    // Output looks like "Foo.java[run]42[msg]", with the line number between the
                    // method and the message.
                    println(Log.DEBUG, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), string));
                } else if (slines.length > 1) {
                    println(Log.DEBUG, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), "-----------------------------------------------------------------------------------------"));
                    for (String sline : slines) {
                        println(Log.DEBUG, TAG, String.format("    %s", sline));
                    }

                    println(Log.DEBUG, TAG, String.format("%s[%s]%s[%s]", callingClass, caller.getMethodName(), caller.getLineNumber(), "-----------------------------------------------------------------------------------------"));
                }
            } catch (Exception e) {
                // If reading the stack trace fails, the message is still printed with a "--"
                // prefix and no caller.
                println(Log.DEBUG, TAG, String.format("--[%s]", string));
            }

        }
    }

    public static void debug(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        // Passes a null tag straight to Log.println.
        println(Log.DEBUG, null, msg);
    }

    public static void warn(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void error(String msg) {
        println(Log.ERROR, null, msg);
    }

    public static void error(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }
}
