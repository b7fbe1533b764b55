/*
 * Contract for a feed row: it names its layout, creates and binds its holder, takes a listener,
 * releases resources and tracks exposure.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public interface RecyclerItem<VH extends RecyclerView.ViewHolder> {
    int getLayoutId();

    VH createViewHolder(Context context);

    void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder);

    void setListener(ItemEventListener listener);

    void release();

    void markExposed();

    boolean isExposed();
}
