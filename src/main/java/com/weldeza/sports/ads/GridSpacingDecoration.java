/*
 * Spaces RecyclerView items by span size. Items narrower than a full row get half the spacing on
 * the left and right; full-row items get half above and below.
 */
package com.weldeza.sports.ads;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    public int fullSpanSize;
    private int offset = 0;

    /**
     * Assumes a full row spans 4 columns.
     */
    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
        this.fullSpanSize = 4;
        this.offset = 0;
    }

    public GridSpacingDecoration(int spacing, int fullSpanSize) {
        this.spacing = spacing;
        this.fullSpanSize = fullSpanSize;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView,
                                     RecyclerView.State state) {
        int itemPosition = recyclerView.getChildAdapterPosition(view);
        // 非网格布局按整行处理
        int spanSize = fullSpanSize;
        recyclerView.getMeasuredWidth();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            spanSize = layoutManager.getSpanSizeLookup().getSpanSize(itemPosition);
        }

        // With fullSpanSize 4 and spacing 10, a span-2 item gets left and right 5, and a span-4
        // item gets top and bottom 5.
        if (spanSize != fullSpanSize) {
            int half = spacing / 2;
            rect.left = half;
            rect.right = half;
        } else {
            int half = spacing / 2;
            rect.top = half;
            rect.bottom = half;
        }
    }
}
