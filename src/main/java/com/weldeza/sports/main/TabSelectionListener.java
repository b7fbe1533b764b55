/*
 * Keeps bottom tab views in step with tab selection: the newly selected tab's BottomTabView gets
 * select() and the one left gets deselect(). Null tabs, other custom views and reselection are
 * ignored.
 */
package com.weldeza.sports.main;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.weldeza.sports.main.widget.BottomTabView;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    /**
     * Package-private, so only classes in this package create it.
     */
    TabSelectionListener() {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View customView = tab != null ? tab.getCustomView() : null;
        if (customView instanceof BottomTabView) {
            ((BottomTabView) customView).select();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab != null ? tab.getCustomView() : null;
        if (customView instanceof BottomTabView) {
            ((BottomTabView) customView).deselect();
        }
    }
}
