package com.weldeza.sports.ads;

import java.util.ArrayList;

/**
 * Mutable process-wide state. Its only instance comes from Holder.getInstance().
 */
public final class PrizeWheelState {
  public ArrayList<Runnable> listeners = new ArrayList();
  public int             remainingTimes;

  public int[]           needToWatchAdVideoTimes;

  public int             dailyMaxTimes;

  public int             coinValue;
  /** Coins to one unit of cash. */
  public final int       TARGET_COIN = 10000;


  private PrizeWheelState() {
    super();
  }

  PrizeWheelState(byte arg1) {
    this();
  }

  /**
   * INSTANCE is built when this holder class first loads. Class initialization makes that
   * thread-safe.
   */
  public static final class Holder {
    private static final PrizeWheelState INSTANCE = new PrizeWheelState(((byte) 0));

    public static PrizeWheelState getInstance() {
      return Holder.INSTANCE;
    }
  }
}
