/*
 * Supplies GridFragment.GridScrollListener's loadMore by asking the fragment's presenter for the
 * next page.
 */
package com.bytedance.sdk.dp.a.grid;

class LoadMoreScrollListener extends GridFragment.GridScrollListener {
    final GridFragment fragment;

    LoadMoreScrollListener(GridFragment fragment) {
        // GridScrollListener is an inner class, so it needs the enclosing fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void loadMore() {
        this.fragment.presenter.loadMore();
    }
}
