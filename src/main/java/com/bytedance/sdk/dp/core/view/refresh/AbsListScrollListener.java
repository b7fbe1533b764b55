/*
 * Forwards scroll events from an AbsListView target to the layout's optional outer scroll
 * listener, then tells the layout that its target moved so it can react to the new scroll
 * position.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.widget.AbsListView;

class AbsListScrollListener implements AbsListView.OnScrollListener {
    final DPRefreshLayout refreshLayout;

    AbsListScrollListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (refreshLayout.onScrollListener != null) {
            refreshLayout.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (refreshLayout.onScrollListener != null) {
            refreshLayout.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Runs after the forwarding and even when no outer listener is set, so the layout always
        // learns of the scroll.
        refreshLayout.onTargetScrolled();
    }
}
