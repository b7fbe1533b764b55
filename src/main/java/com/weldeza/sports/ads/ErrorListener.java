/*
 * Registered through CmGameSdk.setErrorListener; receives the error as one message string.
 */
package com.weldeza.sports.ads;

/**
 * 错误回调
 */
public interface ErrorListener {
  void onError(String msg);
}
