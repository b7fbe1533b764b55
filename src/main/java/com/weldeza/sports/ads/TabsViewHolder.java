/*
 * Shows a tabs card as a pager of CubeRecyclerView pages. setTabs, called by TabsBinder, builds
 * one page per title, each with its own copy of the binder's cube context labelled with that tab's
 * title and id. It then replaces the pager adapter's views and titles and refreshes the tab
 * indicator.
 */
package com.weldeza.sports.ads;

import android.view.View;

import com.cmcm.cmgame.TabsPagerView;
import com.cmcm.cmgame.common.view.cubeview.componentview.CubeRecyclerView;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

final class TabsViewHolder extends BaseCubeViewHolder implements TabsView {

    private TabsPagerView pager;

    TabsViewHolder(View itemView) {
        super(itemView);
        pager = itemView.findViewById(com.cmcm.cmgame.R.id.cmgamesdk_tabs_pager_view);
    }

    @Override
    public final void setTabs(List<String> tabIds, List<String> titles, List<List<CubeLayoutInfo>> cubeLayoutInfos) {
        // The cast holds because createPresenter returns a TabsBinder.
        CubeContext cubeContext = ((TabsBinder) presenter).binding;
        pager.setCubeContext(cubeContext);
        pager.tabIds.clear();
        pager.tabIds.addAll(tabIds);
        List<CubeRecyclerView> pages = new ArrayList<>();
        // titles, tabIds and cubeLayoutInfos must have the same length, since index i pairs them.
        for (int i = 0; i < titles.size(); i++) {
            CubeRecyclerView page = new CubeRecyclerView(pager.getContext());
            // each tab gets its own copy of the context, tagged with its title and id
            CubeContext tabContext = pager.cubeContext.copy();
            if (tabContext != null) {
                tabContext.title = titles.get(i);
                tabContext.tabId = tabIds.get(i);
            }
            page.setCubeContext(tabContext);
            page.setCubeData(cubeLayoutInfos.get(i));
            pages.add(page);
        }
        TabsPagerAdapter adapter = pager.pagerAdapter;
        adapter.views.clear();
        adapter.views.addAll(pages);
        adapter.titles.clear();
        adapter.titles.addAll(titles);
        adapter.notifyDataSetChanged();
        // Setting the offscreen limit to the page count keeps every tab page created. ViewPager
        // raises values below 1 to 1.
        pager.viewPager.setOffscreenPageLimit(pages.size());
        pager.pagerAdapter.notifyDataSetChanged();
        pager.tabIndicator.refresh();
    }

    @Override
    public final CubeBinder createPresenter() {
        return new TabsBinder(this);
    }
}
