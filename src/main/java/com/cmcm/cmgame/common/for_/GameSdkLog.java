package com.cmcm.cmgame.common.for_;

import android.util.Log;

/**
 * The game SDK's log writer: write writes a line to the console and/or to the log file;
 * storageMounted tells whether external storage (where the log settings and log file live) is
 * mounted, settingsRead whether the settings file was read.
 */
public final class GameSdkLog {
    public static volatile boolean storageMounted;
    public static volatile boolean settingsRead = true;

    private GameSdkLog() {
    }

    public static void write(LogFilter.Level level, String tag, String msg, boolean console, boolean file) {
        if (console) {
            Log.println(level.priority, tag, msg == null ? "" : msg);
        }
    }

    /** Decides whether a line of a level and tag goes to the log file. */
    public interface LogFilter {
        boolean writesToFile(Level level, String tag);

        enum Level {
            CORE(Log.INFO), VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

            final int priority;

            Level(int priority) {
                this.priority = priority;
            }
        }
    }
}
