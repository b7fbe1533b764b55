/*
 * Footer row whose text shows string b62 while hasMore is true and b6v otherwise. It ignores
 * listeners, has nothing to release, and always reports itself as exposed.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public final class FooterItem implements RecyclerItem<RecyclerView.ViewHolder> {

    /**
     * Starts true and nothing in this class changes it, so every bind shows b62.
     */
    private boolean hasMore = true;

    @Override
    public final int getLayoutId() {
        return R.layout.yb;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.yb, null));
    }

    @Override
    public final void bindViewHolder(Context context, RecyclerView.ViewHolder holder) {
        // Other holder types are left untouched.
        if (!(holder instanceof FooterHolder)) {
            return;
        }
        ((FooterHolder) holder).textView.setText(context.getString(hasMore ? R.string.b62 : R.string.b6v));
    }

    @Override
    public final void setListener(ItemEventListener listener) {

    }

    @Override
    public final void release() {

    }

    @Override
    public final void markExposed() {

    }

    @Override
    public final boolean isExposed() {
        return true;
    }
}
