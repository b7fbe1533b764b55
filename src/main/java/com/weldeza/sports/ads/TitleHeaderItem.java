/*
 * A FlexibleAdapter header item that shows a single title. It inflates R.layout.x0, its holder
 * finds the text view R.id.btm once, and binding fills that view with string R.string.b4t,
 * resolved through the context of the adapter's RecyclerView.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public final class TitleHeaderItem extends AbstractHeaderItem {
    @Override
    public final int getLayoutRes() {
        return R.layout.x0;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new TitleViewHolder(layoutInflater != null ? layoutInflater.inflate(R.layout.x0, viewGroup, false) : null, adapter);
    }

    @Override
    public final void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
        // Skips binding when the holder or its text view is null.
        if (titleViewHolder != null) {
            TextView textView = titleViewHolder.titleText;
            if (textView != null) {
                // adapter must be non-null here; when it is not attached to a RecyclerView, the
                // context is null and the title text is set to null.
                RecyclerView recyclerView = adapter.getRecyclerView();
                Context context = recyclerView != null ? recyclerView.getContext() : null;
                textView.setText(context != null ? context.getString(R.string.b4t) : null);
            }
        }
    }

    /**
     * Identity equality with a hash shared by all instances, so two headers are never equal.
     */
    public final boolean equals(Object obj) {
        return this == obj;
    }

    public final int hashCode() {
        return getClass().hashCode();
    }

    public static final class TitleViewHolder extends FlexibleViewHolder {
        final TextView titleText;

        public TitleViewHolder(View view, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(view, adapter);
            // Null when inflation had no view or the layout lacks that id.
            this.titleText = view != null ? (TextView) view.findViewById(R.id.btm) : null;
        }
    }
}
