/*
 * A RecyclerView adapter with a fixed 50 positions and no data: position 0 is a header inflated
 * from R.layout.z0, and the rest inflate the layout passed to the constructor. Nothing is bound,
 * so every row shows its layout as inflated.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class PageListAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Always true, so position 0 is always the header and 49 rows follow.
     */
    private final boolean hasHeader = true;
    private final int itemCount = 50;
    private final int layoutRes;

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    public final int getItemViewType(int i) {
        // View type 0 is the header and 1 a row; onCreateViewHolder treats every type other than 1
        // as the header.
        return (this.hasHeader && i == 0) ? 0 : 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast throws ClassCastException for a holder of another type, and a null holder fails
        // the check.
        Intrinsics.checkParameterIsNotNull((ItemViewHolder) viewHolder, "holder");
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemViewHolder itemViewHolder;
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        if (i == 1) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies layout parameters.
            View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(rowView, "LayoutInflater.from(pare…flate(res, parent, false)");
            itemViewHolder = new ItemViewHolder(rowView);
        } else {
            View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.z0, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(headerView, "LayoutInflater.from(pare…und_blank, parent, false)");
            itemViewHolder = new ItemViewHolder(headerView);
        }
        return itemViewHolder;
    }

    public PageListAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
