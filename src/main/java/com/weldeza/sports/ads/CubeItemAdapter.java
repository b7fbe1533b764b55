/*
 * A RecyclerView adapter that renders a mixed list by handing each item to a SearchItemBinder
 * registered under a view type. getItemViewType picks the type whose binder claims the item, and
 * onCreateViewHolder inflates that binder's layout. Binding and recycling look the binder up again
 * from the item itself. Binders must be registered before items are shown. An item that no binder
 * claims gets type -1 and an empty FrameLayout holder, unless -1 was itself registered.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Multi ItemView adapter.
 *
 * @param <T> the type parameter
 */
public final class CubeItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Maps view type to binder. Type lookup, holder creation, binding and recycling all share it.
     */
    protected ItemViewDelegateManager delegateManager;
    /**
     * This list belongs to the adapter. setItems copies elements into it, so later changes to the
     * caller's list are not seen until the next setItems.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * Instantiates a new Multi ItemView adapter.
     */
    public CubeItemAdapter() {
        this(new ArrayList<T>());
    }

    private CubeItemAdapter(List<T> data) {
        this.items.clear();
        this.items.addAll(data);
        delegateManager = new ItemViewDelegateManager<>();
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Returns 0 when the list is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        ItemViewDelegateManager manager = delegateManager;
        T item = items.get(position);
        // later registered delegates take precedence
        for (int i = manager.delegates.size() - 1; i >= 0; i--) {
            if (((SearchItemBinder) manager.delegates.valueAt(i)).isForViewType(item)) {
                // Returns the key, which is the view type, not the index. SparseArrayCompat keeps
                // keys sorted, so scanning from the last index tries the largest type first. For
                // example, if binders at types 1 and 5 both match, the result is 5.
                return manager.delegates.keyAt(i);
            }
        }
        new StringBuilder("No ItemViewDelegate added that matches position=").append(position).append(" in data source");
        // Returns -1 when no registered binder claims the item.
        return -1;
    }

    /**
     * add itemViewDelegate
     *
     * @param viewType     the view type
     * @param itemDelegate the item delegate
     */
    public final void addItemViewDelegate(int viewType, SearchItemBinder itemDelegate) {
        ItemViewDelegateManager manager = delegateManager;
        // A second binder for a type already in use throws IllegalArgumentException. One binder
        // may still be registered under several types.
        if (manager.delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType
                    + ". Already registered ItemViewDelegate is " + manager.delegates.get(viewType));
        }
        manager.delegates.put(viewType, itemDelegate);
    }

    /**
     * Sets items.
     *
     * @param items the items
     */
    public final void setItems(List<T> items) {
        this.items.clear();
        // The old contents are replaced wholesale. Passing null makes addAll throw.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewDelegateManager manager = delegateManager;
        T item = items.get(position);
        // Binding uses the holder's adapter position rather than the position argument.
        int adapterPosition = holder.getAdapterPosition();
        // Here the lookup scans types in ascending order and takes the first binder that claims
        // the item.
        SearchItemBinder delegate = manager.getDelegateForItem(item, adapterPosition);
        // The result is null when no binder claims the item, and the holder then stays unbound.
        if (delegate != null) {
            delegate.bindViewHolder(holder, item, adapterPosition);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchItemBinder itemViewDelegate = delegateManager.getDelegate(viewType);
        if (itemViewDelegate != null) {
            int layoutId = itemViewDelegate.getLayoutId();
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // This second lookup returns the same binder that was fetched above.
            return delegateManager.getDelegate(viewType).createViewHolder(itemView);
        }
        // Fallback for an unregistered view type such as -1. No binder will bind or recycle this
        // empty FrameLayout holder.
        FrameLayout layout = new FrameLayout(parent.getContext());
        return new EmptyViewHolder(layout);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns -1 once the holder's item is gone or the data was reset. Such
        // holders skip binder recycling, which also keeps items.get from going out of range.
        if (position < 0 || position >= items.size()) {
            return;
        }
        SearchItemBinder delegate = delegateManager.getDelegateForItem(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        if (delegate != null) {
            delegate.recycleViewHolder(holder);
        }
    }

    /**
     * The type Empty view holder.
     */
    final static class EmptyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Instantiates a new Empty view holder.
         *
         * @param itemView the item view
         */
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
