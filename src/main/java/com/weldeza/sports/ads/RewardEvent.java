/*
 * Serializable record of one reward: an event id plus a reward type and value. requestDoubleReward
 * sends these as event_id, reward_type and reward_value.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class RewardEvent implements Serializable {

  final String eventId;
  public final int rewardType;
  public final double rewardValue;

  public RewardEvent(String eventId, int rewardType, double rewardValue) {
    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
    this.eventId = eventId;
    this.rewardType = rewardType;
    this.rewardValue = rewardValue;
  }


}
