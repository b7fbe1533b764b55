/*
 * Routes debug, info, warn and error logging to GameSdkLog.write. It picks that call's two boolean
 * switches from a shared preference, the storage state and a LogSettings filter built once when
 * the class loads. install makes this the Logger instance, so Logger's static calls reach it only
 * after install runs. The throwable variants append a newline and the stack trace, then pass
 * through the plain level method.
 */
package com.weldeza.sports.ads;

import android.util.Log;

import com.cmcm.cmgame.common.for_.GameSdkLog;

public final class AndroidLogger extends Logger {
    /**
     * Read only by resolveFlags; because the static block builds it, the settings file is parsed
     * once per class load.
     */
    private static GameSdkLog.LogFilter filter;

    static {
        filter = new LogSettings();
    }

    private static void writeLog(GameSdkLog.LogFilter.Level level, String tag, String msg) {
        writeLogWithFlags(level, tag, msg, resolveFlags(level, tag));
    }

    private static void writeLogWithFlags(GameSdkLog.LogFilter.Level level, String tag, String msg, int flags) {
        // Bits 2 and 4 select the two boolean arguments of GameSdkLog.write; flags of 0 write nothing.
        if ((flags & 6) == 6) {
            GameSdkLog.write(level, tag, msg, true, true);
        } else if ((flags & 2) == 2) {
            GameSdkLog.write(level, tag, msg, true, false);
        } else if ((flags & 4) == 4) {
            GameSdkLog.write(level, tag, msg, false, true);
        }
    }

    /**
     * The preference switch set to true gives both bits (6) before storage is checked. Otherwise
     * unmounted storage gives 0, and mounted storage gives 2, plus 4 when the filter picks this
     * level or tag. For example, a WARN with an unlisted tag yields 2.
     */
    private static int resolveFlags(GameSdkLog.LogFilter.Level level, String tag) {
        boolean isVerbose = SpUtils.getBoolean("sp_sdk_write_log_switch", false);
        if (isVerbose) {
            return 6;
        }

        if (!GameSdkLog.storageMounted) {
            return 0;
        }

        int flags = 2;

        if (filter.writesToFile(level, tag)) {
            flags |= 4;
        }
        return flags;
    }

    public static void install() {
        INSTANCE = new AndroidLogger();
    }

    @Override
    public void printDebug(String tag, String msg) {
        writeLog(GameSdkLog.LogFilter.Level.DEBUG, tag, msg);
    }

    @Override
    public void debugWithThrowable(String tag, String msg, Throwable tr) {
        printDebug(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public void printInfo(String tag, String msg) {
        writeLog(GameSdkLog.LogFilter.Level.INFO, tag, msg);
    }

    @Override
    public void infoWithThrowable(String tag, String msg, Throwable tr) {
        printInfo(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public void printWarn(String tag, String msg) {
        writeLog(GameSdkLog.LogFilter.Level.WARN, tag, msg);
    }

    @Override
    public void printError(String tag, String msg) {
        writeLog(GameSdkLog.LogFilter.Level.ERROR, tag, msg);
    }
}
