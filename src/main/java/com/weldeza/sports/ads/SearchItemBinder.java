/*
 * The contract for one card type in CubeItemAdapter: decide whether an item belongs to it, give
 * its layout, and create and bind holders. Recycling is optional and does nothing by default.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SearchItemBinder<T, V extends RecyclerView.ViewHolder> {

    public abstract boolean isForViewType(T item);

    public abstract V createViewHolder(View itemView);

    public void recycleViewHolder(V holder) {
    }

    public abstract void bindViewHolder(V holder, T item, int position);

    public abstract int getLayoutId();
}
