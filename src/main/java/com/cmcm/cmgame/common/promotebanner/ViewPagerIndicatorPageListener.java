/*
 * Turns the pager's position into a dot index, since the banner pager's positions run past the
 * entry count.
 */
package com.cmcm.cmgame.common.promotebanner;

import android.support.v4.view.ViewPager;

/** Moves the filled dot with the banner pager. */
public final class ViewPagerIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewPagerIndicator indicator;

    public ViewPagerIndicatorPageListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the modulo against a zero count. For example, position 7 with 3 dots selects dot
        // 1.
        if (indicator.count > 0) {
            indicator.current = position % indicator.count;
            indicator.invalidate();
        }
    }
}
