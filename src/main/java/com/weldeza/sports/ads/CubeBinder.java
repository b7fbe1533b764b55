/*
 * Base for binders that fill a CardView host from a CubeLayoutInfo at a position; reset is an
 * empty hook.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public abstract class CubeBinder<T extends CardView> {
  public T host;

  public CubeContext binding;

  public CubeBinder(T host) {
    this.host = host;
  }

  public abstract void bind(CubeLayoutInfo info, int pos);

  public void reset() {
  }
}
