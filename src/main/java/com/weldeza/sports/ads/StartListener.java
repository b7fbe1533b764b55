/*
 * Registered through CmGameSdk.setStartListener; receives login information as a string.
 */
package com.weldeza.sports.ads;

public interface StartListener {
  void onGameAccount(String loginInfo);
}
