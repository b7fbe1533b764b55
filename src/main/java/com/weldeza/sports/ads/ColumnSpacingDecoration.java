/*
 * Gives every RecyclerView item half the vertical spacing above and below. The horizontal spacing
 * is split so that the first column gets it on the right, the last column on the left, and middle
 * columns a quarter on each side.
 */
package com.weldeza.sports.ads;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int horizontalSpacing;
    private int spanCount;

    public ColumnSpacingDecoration(int vSpacing, int hSpacing) {
        this.spacing = vSpacing;
        this.horizontalSpacing = hSpacing;
    }

    /**
     * With no grid span known, every position counts as a row start.
     */
    private boolean isStartOfRow(int position) {
        if (spanCount > 0) {
            return position % spanCount == 0;
        }
        return true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // Other layout managers leave the span count from the last grid seen in place, or 0
            // before any grid.
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        int hSpace = horizontalSpacing / 2;
        if (hSpace <= 0) {
            return;
        }
        // With 3 spans and horizontal spacing 20, position 0 gets right 10, position 2 gets left
        // 10, and position 1 gets 5 on each side.
        if (isStartOfRow(position)) {
            outRect.right = hSpace;
        } else if (isStartOfRow(position + 1)) {
            outRect.left = hSpace;
        } else {
            outRect.right = outRect.left = hSpace / 2;
        }
    }
}
