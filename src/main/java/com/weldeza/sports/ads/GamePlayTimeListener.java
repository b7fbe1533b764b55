/*
 * A callback for one result, made of a string of data and an int result code.
 */
package com.weldeza.sports.ads;

public interface GamePlayTimeListener {
  void onResult(String resultData, int resultCode);
}
