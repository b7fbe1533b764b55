/*
 * Static pass-throughs to Tinker's TinkerManager for the current and new patch ids. Each one
 * throws instead of returning a null id.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.bugly.beta.tinker.TinkerManager;

public final class TinkerIds {

  /**
   * The class holds no state; this field and the private constructor give it a single shared
   * object.
   */
  public static final TinkerIds instance = new TinkerIds();

  private TinkerIds() {
  }

  public static final String getTinkerId() {
    String tinkerId = TinkerManager.getTinkerId();
    Intrinsics.checkExpressionValueIsNotNull(tinkerId, "TinkerManager.getTinkerId()");
    return tinkerId;
  }

  public static final String getNewTinkerId() {
    String newTinkerId = TinkerManager.getNewTinkerId();
    Intrinsics.checkExpressionValueIsNotNull(newTinkerId, "TinkerManager.getNewTinkerId()");
    return newTinkerId;
  }
}
