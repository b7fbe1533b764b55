/*
 * Keeps the fragment's progress bar in step with the adapter. After items in a range change, it
 * hides the bar when the adapter holds items and shows it when the adapter is empty.
 */
package com.bytedance.sdk.dp.a.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridAdapterObserver extends RecyclerView.AdapterDataObserver {
    final GridFragment fragment;

    GridAdapterObserver(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (this.fragment.adapter == null)
            return;
        // Nothing is touched once the host activity is gone or finishing, which avoids changing
        // views during teardown.
        if (this.fragment.getHostActivity() == null || this.fragment.getHostActivity().isFinishing())
            return;
        if (this.fragment.adapter.getItemCount() > 0) {
            this.fragment.progressBar.setVisibility(View.GONE);
            return;
        }
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
