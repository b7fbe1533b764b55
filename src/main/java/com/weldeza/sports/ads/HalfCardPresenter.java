/*
 * Presenter with an empty bind; HalfCardGroupHolder binds its half cards itself.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

final class HalfCardPresenter extends CubeBinder<CardView> {
    public HalfCardPresenter(CardView view) {
        super(view);
    }

    @Override
    public final void bind(CubeLayoutInfo data, int position) {
    }
}
