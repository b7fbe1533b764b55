package com.weldeza.sports.ads;

/**
 * Use this to denote whether hot splash ad is valid.
 */
public interface HotSplashAdConfig {

  /**
   * false blocks the hot splash when this activity is the one coming back to the foreground.
   */
  boolean isAdValid();
}
