package com.cmcm.cmgame.common.for_;

import android.util.Log;

/**
 * The game SDK's log writer: o writes a line to the console and/or to the log file; o0 tells
 * whether external storage (where the log settings and log file live) is mounted, oo whether the
 * settings file was read.
 */
public final class GameSdkLog {
    public static volatile boolean o0;
    public static volatile boolean oo = true;

    private GameSdkLog() {
    }

    public static void o(a.a_2 level, String tag, String msg, boolean console, boolean file) {
        if (console) {
            Log.println(level.priority, tag, msg == null ? "" : msg);
        }
    }

    /** Decides whether a line of a level and tag goes to the log file. */
    public interface a {
        boolean o(a_2 level, String tag);

        enum a_2 {
            CORE(Log.INFO), VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

            final int priority;

            a_2(int priority) {
                this.priority = priority;
            }
        }
    }
}
