/*
 * Registered through CmGameSdk.setEventListener; each event arrives as a name and a parameter
 * string.
 */
package com.weldeza.sports.ads;

/**
 * 回调监听
 */
public interface EventListener {
  void onEvent(String name, String param);
}
