/*
 * Mutable record of one achievement's progress, goal and resource ids.
 */
package com.weldeza.sports.ads;

public final class Achievement {

  public int goal;
  public int id;
  public int current;
  public int titleRes;
  public int iconRes;

  /**
   * Arguments run id, current, titleRes, goal, iconRes, which differs from the field order.
   */
  public Achievement(int id, int current, int titleRes, int goal, int iconRes) {
    this.id = id;
    this.current = current;
    this.titleRes = titleRes;
    this.goal = goal;
    this.iconRes = iconRes;
  }

}
