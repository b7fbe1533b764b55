package com.bytedance.sdk.dp.a.grid;

/**
 * Supplies the real loadMore for the fragment's scroll listener.
 */
class LoadMoreScrollListener extends GridFragment.GridScrollListener {
    final GridFragment fragment;

    LoadMoreScrollListener(GridFragment param1GridFragment) {
        // GridScrollListener is an inner class, so it needs this fragment as its outer instance to
        // reach recyclerView.
        param1GridFragment.super();
        this.fragment = param1GridFragment;
    }

    @Override
    public void loadMore() {
        this.fragment.presenter.loadMore();
    }
}
