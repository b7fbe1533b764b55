/*
 * No-argument completion callback, registered through CmGameSdk.setCompleteListener.
 */
package com.weldeza.sports.ads;

public interface CompleteListener {
  void onComplete();
}
