/*
 * Receives the index the prize wheel selects and the reward it produces.
 */
package com.weldeza.sports.ads;

public interface ResultListener {
  void onIndexSelected(int index);

  void onRewardResult(PrizeWheelTaskAgency.PrizeWheelReward reward);
}
