package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.List;

/**
 * The interface Tabs view.
 *
 */
public interface TabsView extends CardView {
    /**
     * Sets tabs.
     * @param tabIds the tab ids
     * @param tabTitles the tab titles
     * @param cubeLayoutInfos the cube layout infos
     */
    void setTabs(List<String> tabIds, List<String> tabTitles, List<List<CubeLayoutInfo>> cubeLayoutInfos);
}
