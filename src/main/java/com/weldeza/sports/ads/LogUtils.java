/*
 * Static shortcuts that forward each log call to the current Logger instance, so output stays
 * silent until AndroidLogger.install replaces the default logger. Both throwable forms call
 * instance methods. The other forms resolve to Logger's static level methods, which dispatch to
 * INSTANCE.
 */
package com.weldeza.sports.ads;

public final class LogUtils {

  public static void debug(final String tag, final String msg) {
    Logger.getInstance().debug(tag, msg);
  }

  public static void debugWithThrowable(final String tag, final String msg, Throwable tr) {
    Logger.getInstance().debugWithThrowable(tag, msg, tr);
  }

  public static void infoWithThrowable(final String tag, final String msg, Throwable tr) {
    Logger.getInstance().infoWithThrowable(tag, msg, tr);
  }

  public static void info(final String tag, final String msg) {
    Logger.getInstance().info(tag, msg);
  }

  public static void warn(final String tag, final String msg) {
    Logger.getInstance().warn(tag, msg);
  }

  public static void error(final String tag, final String msg) {
    Logger.getInstance().error(tag, msg);
  }
}
