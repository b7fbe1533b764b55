/*
 * Restyles StepRecorderTabView tab views as the TabLayout selection changes. The newly selected
 * tab gets its selected style, and the one left behind loses its background and takes the
 * text_gray_40_transparent color.
 */
package com.bridazo.test.main.me;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.R;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    TabSelectionListener() {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Null tabs, and tabs whose custom view is missing or of another type, are ignored.
        View customView = tab != null ? tab.getCustomView() : null;
        StepRecorderTabView stepRecorderTabView = customView instanceof StepRecorderTabView
                ? (StepRecorderTabView) customView : null;
        if (stepRecorderTabView != null) {
            stepRecorderTabView.applySelectedStyle();
        }
    }

    /**
     * Reselecting keeps the current style, so nothing is done.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab != null ? tab.getCustomView() : null;
        StepRecorderTabView stepRecorderTabView = customView instanceof StepRecorderTabView
                ? (StepRecorderTabView) customView : null;
        if (stepRecorderTabView != null) {
            // Clears the background drawable that applySelectedStyle set.
            stepRecorderTabView.setBackground(null);
            ((TextView) stepRecorderTabView.findCachedViewById(R.id.titleView)).setTextColor(
                    ContextCompat.getColor(stepRecorderTabView.getContext(), R.color.text_gray_40_transparent));
        }
    }
}
