/*
 * A FlexibleAdapter list item that inflates R.layout.x5 and binds no data, so the row shows its
 * layout as inflated.
 */
package com.weldeza.sports.ads;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class EmptyHealthHistoryItem extends AbstractFlexibleItem {
    private final Activity activity;

    public int getLayoutRes() {
        return R.layout.x5;
    }

    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // A null inflater yields a holder with a null view.
        return new ItemViewHolder(layoutInflater != null ? layoutInflater.inflate(R.layout.x5, viewGroup, false) : null, adapter);
    }

    /**
     * Left empty: no view of the row changes on bind.
     */
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
    }

    public EmptyHealthHistoryItem(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    /**
     * Equality is identity while every instance shares the class hash, which keeps the equals and
     * hashCode contract, since equal objects then share a hash.
     */
    public boolean equals(Object obj) {
        return this == obj;
    }

    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * Holds no view references, so binding has nothing to touch.
     */
    public static final class ItemViewHolder extends FlexibleViewHolder {
        public ItemViewHolder(View view, FlexibleAdapter<? extends IFlexible<?>> adapter) {
            super(view, adapter);
        }
    }
}
