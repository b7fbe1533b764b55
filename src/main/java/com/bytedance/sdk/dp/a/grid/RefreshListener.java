/*
 * Hooks the refresh layout's load-more gesture to the presenter, so reaching the end of the list
 * requests the next page.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

class RefreshListener implements DPRefreshLayout.OnLoadMoreListener {
    final GridFragment fragment;

    RefreshListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.presenter.loadMore();
    }
}
