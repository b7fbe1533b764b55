/*
 * Holds one replaceable logger in INSTANCE; by default it is a plain Logger whose print methods do
 * nothing, so logging is silent until a subclass is assigned. Static methods at each level
 * dispatch to INSTANCE's matching print method. The short aliases and one-argument forms map onto
 * those methods and use the tag "Logger" when no tag is given.
 */
package com.weldeza.sports.ads;

public class Logger {
  /**
   * Package-visible so AndroidLogger.install can swap it; the static block ensures a value exists
   * before that.
   */
  static Logger INSTANCE;

  static {
    INSTANCE = new Logger();
  }

  public static Logger getInstance() {
    return INSTANCE;
  }

  public void printDebug(String tag, String msg) {
  }

  public void debugWithThrowable(String tag, String msg, Throwable tr) {
  }

  public void printInfo(String tag, String msg) {
  }

  public void infoWithThrowable(String tag, String msg, Throwable tr) {
  }

  public void printWarn(String tag, String msg) {
  }

  public void printError(String tag, String msg) {
  }

  /** True once a logger that writes has been installed. */
  public static boolean isEnabled() {
    // Compares the exact runtime class, so any subclass counts as enabled, even one that overrides
    // nothing.
    return INSTANCE.getClass() != Logger.class;
  }

  public static void debug(String tag, String msg) {
    INSTANCE.printDebug(tag, msg);
  }

  public static void info(String tag, String msg) {
    INSTANCE.printInfo(tag, msg);
  }

  public static void warn(String tag, String msg) {
    INSTANCE.printWarn(tag, msg);
  }

  public static void error(String tag, String msg) {
    INSTANCE.printError(tag, msg);
  }

  public static void log(String msg) {
    debug(TAG, msg);
  }

  public static void log(String tag, String msg) {
    debug(tag, msg);
  }

  public static void d(String msg) {
    debug(TAG, msg);
  }

  public static void d(String tag, String msg) {
    debug(tag, msg);
  }

  public static void logDebug(String tag, String msg) {
    debug(tag, msg);
  }

  /**
   * Sends the tag alone, with an empty message, at debug level.
   */
  public static void logTag(String tag) {
    debug(tag, "");
  }

  public static void i(String tag, String msg) {
    info(tag, msg);
  }

  public static void w(String tag, String msg) {
    warn(tag, msg);
  }

  public static void warn(String msg) {
    warn(TAG, msg);
  }

  public static void warning(String tag, String msg) {
    warn(tag, msg);
  }

  public static void logWarning(String tag, String msg) {
    warn(tag, msg);
  }

  public static void e(String tag, String msg) {
    error(tag, msg);
  }

  public static void error(String msg) {
    error(TAG, msg);
  }

  public static void logError(String tag, String msg) {
    error(tag, msg);
  }

  /**
   * A compile-time constant, so its place after the methods that use it makes no difference.
   */
  private static final String TAG = "Logger";
}
