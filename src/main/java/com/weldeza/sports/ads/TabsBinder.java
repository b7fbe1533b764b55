/*
 * Builds tab pages for a tabs card. It reads the cached tabs description and collects each
 * "sub_tab" entry whose stub is cached. Each such entry adds its id, title and layout entries to
 * three parallel lists, which are then passed to TabsView.setTabs. Entries with any other view
 * name are skipped.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.TabStubDescInfo;
import com.cmcm.cmgame.gamedata.bean.TabsDescInfo;

import java.util.ArrayList;
import java.util.List;

final class TabsBinder extends CubeBinder<TabsView> {

    /**
     * The Tabs info.
     */
    private TabsDescInfo tabsInfo;
    private List<List<CubeLayoutInfo>> tabData;
    private List<String> titles;
    private List<String> tabIds;

    /**
     * Instantiates a new Tabs.
     *
     * @param host the host
     */
    TabsBinder(TabsView host) {
        super(host);
    }

    @Override
    public final void bind(CubeLayoutInfo info, int pos) {
        String infoId = info.getId();
        String layoutId = binding.id;
        // The field is replaced on every bind, with null when the cache has no entry. In that case
        // setTabs is not called.
        tabsInfo = (TabsDescInfo) DataCache.Holder.getInstance().get(layoutId, infoId);
        if (tabsInfo != null) {
            // getData must not be null here, or sizing the lists throws.
            List<CubeLayoutInfo> tabs = tabsInfo.getData();
            // Fresh lists on each bind keep tabs from earlier binds out. For example, data of
            // [sub_tab a (cached), banner, sub_tab b (not cached)] yields tabIds [a] and one title
            // and one page list.
            tabData = new ArrayList<>(tabs.size());
            titles = new ArrayList<>(tabs.size());
            tabIds = new ArrayList<>(tabs.size());
            for (CubeLayoutInfo tab : tabs) {
                if ("sub_tab".equals(tab.getView())) {
                    // A sub_tab adds its id, title and page only when its stub is cached, so
                    // setTabs can pair them by index.
                    String id = tab.getId();
                    String tabLayoutId = binding.id;
                    TabStubDescInfo tabStub = (TabStubDescInfo) DataCache.Holder.getInstance()
                            .get(tabLayoutId, id);
                    if (tabStub != null) {
                        tabIds.add(id);
                        tabData.add(tabStub.getData());
                        titles.add(tabStub.getTitle());
                    }
                }
            }
            host.setTabs(tabIds, titles, tabData);
        }
    }
}
