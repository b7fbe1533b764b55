/*
 * Pager adapter that loops over a fixed list of views. With two or more views it reports
 * Integer.MAX_VALUE pages and maps each position to a view by modulo, so paging never reaches an
 * end. Because one view can serve several positions, destroyItem keeps a view attached while
 * another position near the current item still maps to it.
 */
package com.weldeza.sports.ads;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    public List<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        // Zero or one view gives the real count, so a single page does not loop; three views give
        // Integer.MAX_VALUE.
        int count = views.size();
        if (count > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, position 7 maps to index 1. A view that already has a parent is not added
        // again, because a View can belong to only one parent.
        int idx = position % views.size();
        final View itemView = views.get(idx);
        if (itemView.getParent() == null) {
            container.addView(itemView);
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A view that still stands for another live position stays in the container.
        if (!isUsedByOtherPosition(container, position, object)) {
            container.removeView((View) object);
        }
    }

    private boolean isUsedByOtherPosition(ViewGroup container, int position, Object object) {
        // Any container other than a ViewPager gives no page positions, so the view is always
        // removed.
        if (!(container instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) container;
        int limit = pager.getOffscreenPageLimit();
        int current = pager.getCurrentItem();
        // Scans positions within the offscreen limit on each side of the current item, clamped at
        // 0. For example, with 3 views, current item 10 and limit 1, destroying position 7 keeps
        // its view because position 10 also maps to index 1. The p >= 0 test stops the loop if p++
        // wraps past Integer.MAX_VALUE.
        for (int p = Math.max(0, current - limit); p <= current + limit && p >= 0; p++) {
            if (p != position && views.get(p % views.size()) == object) {
                return true;
            }
        }
        return false;
    }
}
