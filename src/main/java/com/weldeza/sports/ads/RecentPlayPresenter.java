/*
 * Presenter for the recent-play card; its bind does nothing with the item or the position.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

final class RecentPlayPresenter extends CubeBinder<RecentPlayView> {

    RecentPlayPresenter(RecentPlayView host) {
        super(host);
    }

    @Override
    public void bind(CubeLayoutInfo itemData, int position) {
        // no-op
    }
}
