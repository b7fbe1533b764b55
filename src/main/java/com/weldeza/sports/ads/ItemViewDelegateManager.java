package com.weldeza.sports.ads;

import android.support.v4.util.SparseArrayCompat;

/**
 * The type ItemView delegate manager.
 *
 * @param <T> the type parameter
 */
public final class ItemViewDelegateManager<T> {

    /**
     * The Delegates.
     */
    public SparseArrayCompat<SearchItemBinder> delegates = new SparseArrayCompat<>();

    /**
     * Gets delegate.
     *
     * @param viewType the view type
     *
     * @return the delegate
     */
    public final SearchItemBinder getDelegate(int viewType) {
        // Returns null when no binder is registered for viewType.
        return delegates.get(viewType);
    }

    /**
     * Gets delegate for item.
     *
     * @param item     the item
     * @param position the position
     *
     * @return the delegate for item
     */
    public final SearchItemBinder getDelegateForItem(T item, int position) {
        // Scans in ascending view-type order, so the lowest-keyed matching binder wins; returns
        // null when none match.
        int delegatesCount = delegates.size();
        for (int i = 0; i < delegatesCount; i++) {
            SearchItemBinder delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item)) {
                return delegate;
            }
        }
        new StringBuilder("No ItemViewDelegateManager added that matches position=").append(position).append(" in data source");
        return null;
    }
}
