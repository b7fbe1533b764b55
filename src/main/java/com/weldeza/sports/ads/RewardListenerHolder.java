/*
 * Global static slots holding an enabled flag and a listener that receives two double values.
 */
package com.weldeza.sports.ads;

public final class RewardListenerHolder {

  public static boolean enabled;
  public static ValueListener listener;

  public interface ValueListener {

    void onChanged(double first, double second);
  }
}
