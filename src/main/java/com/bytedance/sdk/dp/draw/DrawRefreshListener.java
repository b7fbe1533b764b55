/*
 * Forwards the refresh layout's load-more gesture to the fragment's presenter, which requests the
 * next feed page.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

class DrawRefreshListener implements DPRefreshLayout.OnLoadMoreListener {
    final DrawFragment fragment;

    DrawRefreshListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadMore();
    }
}
