package com.weldeza.sports.ads;

import com.tencent.bugly.beta.tinker.TinkerManager;

public final class TinkerIds {

  public static final TinkerIds instance = new TinkerIds();

  private TinkerIds() {
  }

  public static final String getTinkerId() {
    String tinkerId = TinkerManager.getTinkerId();
    // TinkerManager must return non-null ids, and both getters check the returned value.
    NullChecks.checkExpressionValueIsNotNull(tinkerId, "TinkerManager.getTinkerId()");
    return tinkerId;
  }

  public static final String getNewTinkerId() {
    String newTinkerId = TinkerManager.getNewTinkerId();
    NullChecks.checkExpressionValueIsNotNull(newTinkerId, "TinkerManager.getNewTinkerId()");
    return newTinkerId;
  }
}
