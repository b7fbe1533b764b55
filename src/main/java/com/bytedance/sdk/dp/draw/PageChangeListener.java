/*
 * Handles the draw pager's page events. Scroll state changes go to ScrollMonitor. Each selected
 * page lets the adapter release by position, resets the visible holder to its cover, loads more
 * near the end, preloads the neighbour in the scroll direction and notifies the host listener. The
 * first settled scroll is routed into onPageSelected, since the pager does not report the initial
 * page as selected.
 */
package com.bytedance.sdk.dp.draw;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.sdk.dp.core.vod.VideoPreloader;
import com.bytedance.sdk.dp.monitor.ScrollMonitor;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.model.FeedItem;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DrawFragment fragment;

    PageChangeListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Makes sure the initial page is handled only once.
     */
    private boolean firstScroll = true;
    /**
     * -1 before any selection, so the first selected page counts as moving forward; for example,
     * position 0 preloads item 1.
     */
    private int lastPosition = -1;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            ScrollMonitor.onScrollIdle(fragment.getContext());
        } else {
            ScrollMonitor.onScrolling(fragment.getContext());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (firstScroll && positionOffset == 0 && positionOffsetPixels == 0) {
            onPageSelected(position);
            firstScroll = false;
        }
    }

    @Override
    public void onPageSelected(int position) {

        fragment.adapter.releaseIfChanged(position);
        onItemShown(position);
        // Loads more when the selected page is one of the last two; for example, with 10 items,
        // positions 8 and 9 trigger it. Page type 2 never loads more.
        if (position >= fragment.adapter.getCount() - 2 && fragment.pageType != 2) {
            fragment.presenter.loadMore();
        }

        //按滑动方向预加载相邻一条
        int end = -1;
        // Reselecting the same position leaves end at -1, so nothing is preloaded.
        if (position > lastPosition) {
            end = position + 1;
        } else if (position < lastPosition) {
            end = position - 1;
        }
        if (end >= 0 && end < fragment.adapter.getCount()) {
            Object data = fragment.adapter.getItemAt(end);
            // Only feed items are preloaded, and other entries at that position are skipped.
            if (data instanceof FeedItem) {
                VideoPreloader.preload((FeedItem) data, 800 * 1024L);
            }
        }
        lastPosition = position;

        if (fragment.drawParams != null && fragment.drawParams.mListener != null) {
            try {
                fragment.drawParams.mListener.onDPPageChange(position);
            } catch (Throwable e) {
                Logger.error("DPDrawFragment", "error occurred: IDPDrawListener.onDPPageChange()", e);
            }
        }
    }

    /**
     * Stores the current position, then looks among the pager's current children for the
     * DrawVideoHolder whose item is this exact object (identity comparison). That holder is reset
     * to show its cover and added to the fragment's holder collection. For a non-feed item only
     * the position is stored.
     */
    private void onItemShown(int position) {
        fragment.currentPosition = position;
        int childViewCount = fragment.pager.getChildCount();
        Object object = fragment.adapter.getItemAt(position);
        if (!(object instanceof FeedItem)) {
            return;
        }
        FeedItem targetVideo = (FeedItem) object;
        for (int i = 0; i < childViewCount; i++) {
            View childView = fragment.pager.getChildAt(i);
            if (childView.getTag() instanceof DrawVideoHolder) {
                DrawVideoHolder videoHolder = (DrawVideoHolder) childView.getTag();
                if (videoHolder.getItemData() == targetVideo) {
                    videoHolder.resetAndShowCover();
                    if (fragment.itemHolders != null) {
                        fragment.itemHolders.add(videoHolder);
                    }
                    break;
                }
            }
        }
    }


}
