/*
 * Wraps one drawable in a state list entry that matches every state, and applies a lighting color
 * filter while the pressed state is present, clearing the filter otherwise.
 */
package com.weldeza.sports.ads;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * 按压状态下给Drawable设置ColorFilter，松开后清除。
 */

public final class PressStateDrawable extends StateListDrawable {

  private int shadeColor = Color.LTGRAY;
  private boolean filterEnabled = false;

  public PressStateDrawable(Drawable drawable){
    this.addState(StateSet.WILD_CARD, drawable);
  }


  @Override
  protected boolean onStateChange(int[] states) {
    boolean pressed = false;
    for (int state : states) {
      if (state == android.R.attr.state_pressed) {
        pressed = true;
      }
    }
    if (pressed) {
      // LightingColorFilter(mul, add): a multiplier of LTGRAY (0xCC per channel) dims every color
      // to about 80 percent, while a multiplier of 0 with shadeColor added paints the whole
      // drawable that color.
      setColorFilter(filterEnabled ? new LightingColorFilter(0x000000, shadeColor) : new LightingColorFilter(Color.LTGRAY, 0x000000));
    } else {
      clearColorFilter();
    }
    // The call to super still lets the StateListDrawable select its matching drawable and report
    // whether the state change mattered.
    return super.onStateChange(states);
  }

}
