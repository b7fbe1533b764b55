/*
 * Presenter that, on bind, asks its host view to show the ad at the row's position.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

final class FlowAdPresenter extends CubeBinder<AdCardView> {
    FlowAdPresenter(AdCardView view) {
        super(view);
    }

    @Override
    public final void bind(CubeLayoutInfo data, int position) {
        host.showAd(position);
    }
}
