/*
 * Hooks a RecyclerView target so each scroll step calls the layout's onTargetScrolled after the
 * base onScrolled. Unlike the AbsListView version, it forwards nothing to an outer listener.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final DPRefreshLayout refreshLayout;

    RecyclerScrollListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        refreshLayout.onTargetScrolled();
    }
}
