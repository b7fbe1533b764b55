package com.weldeza.sports.ads;

/**
 * Base logger whose methods do nothing, so logging stays silent until another instance is
 * installed.
 */
public class Logger {
  /**
   * Package-visible so that AndroidLogger.install can replace the shared instance.
   */
  static Logger INSTANCE;

  static {
    INSTANCE = new Logger();
  }

  public static Logger getInstance() {
    return INSTANCE;
  }

  public void debug(String tag, String msg) {
  }

  public void debugWithThrowable(String tag, String msg, Throwable tr) {
  }

  public void info(String tag, String msg) {
  }

  public void infoWithThrowable(String tag, String msg, Throwable tr) {
  }

  public void warn(String tag, String msg) {
  }

  public void error(String tag, String msg) {
  }
}
