/*
 * Receives results from the presenter: either the layout entries to display or a signal to show
 * the empty state.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

public interface CubeView {

    void setupLayout(List<CubeLayoutInfo> list);

    void showEmpty();
}
