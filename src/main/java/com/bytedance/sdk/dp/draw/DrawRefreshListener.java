package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

/**
 * Assumes the fragment's presenter is a DrawPresenter; any other type fails the cast.
 */
class DrawRefreshListener implements DPRefreshLayout.OnLoadMoreListener {
    final DrawFragment fragment;

    DrawRefreshListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((DrawPresenter) fragment.presenter).loadMore();
    }
}
