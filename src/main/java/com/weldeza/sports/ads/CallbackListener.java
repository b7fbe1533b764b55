/*
 * Callback receiving a function name and its parameters as a JSON string.
 */
package com.weldeza.sports.ads;

public interface CallbackListener {
  void onCallback(String functionName, String jsonParams);
}
