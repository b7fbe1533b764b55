/*
 * Backs a RecyclerView with a list of RecyclerItem objects, each of which supplies its own layout
 * id, view holder and binding. getItemViewType uses an item's layout id as the view type and
 * caches the first item seen for each id in viewTypes. onCreateViewHolder then asks that cached
 * item to build the holder, and onBindViewHolder lets the item at the position fill it. The
 * mutating methods change the list and send the matching insert or change notification.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and also returned by getItems, so outside code can change it directly; such changes
     * need a notify call for the view to match.
     */
    public List<RecyclerItem<? extends RecyclerView.ViewHolder>> items;
    private Context context;
    /**
     * Maps a layout id to the first item that reported it; that item builds every holder of that
     * view type, even for positions held by later items.
     */
    private SparseArray<RecyclerItem<? extends RecyclerView.ViewHolder>> viewTypes;

    /**
     * Copies newItems into a new list, so later changes to the caller's list are not seen here.
     */
    public CardAdapter(Context context, List<RecyclerItem<RecyclerView.ViewHolder>> newItems) {
        this.viewTypes = new SparseArray<>();
        this.items = new ArrayList<>();
        this.context = context;
        this.items.addAll(newItems);
    }

    final class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder() {
            super(new View(CardAdapter.this.context));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView asks getItemViewType for a position before creating a holder for it, so the
        // type is normally cached already; an unknown type, such as 0 from a null item, gets a
        // blank holder.
        RecyclerItem item = this.viewTypes.get(viewType);
        return item == null ? new EmptyViewHolder() : item.createViewHolder(this.context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerItem item = this.items.get(position);
        // A null item leaves its holder unbound, which for type 0 is the blank holder.
        if (item != null) {
            item.bindViewHolder(this.context, holder);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        RecyclerItem item = this.items.get(position);
        if (item == null) {
            return 0;
        }
        if (this.viewTypes.indexOfKey(item.getLayoutId()) < 0) {
            this.viewTypes.put(item.getLayoutId(), item);
        }
        return item.getLayoutId();
    }

    public final RecyclerItem<? extends RecyclerView.ViewHolder> getItem(int position) {
        // An empty list gives null; otherwise an out-of-range position throws, as ArrayList.get
        // does.
        if (this.items.isEmpty()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Releases each item and empties the list but sends no notification; reset pairs it with
     * notifyDataSetChanged.
     */
    public final void clearAll() {
        for (RecyclerItem<? extends RecyclerView.ViewHolder> item : this.items) {
            item.release();
        }
        this.items.clear();
    }

    public final void addItem(int position, RecyclerItem<RecyclerView.ViewHolder> item) {
        // A negative position is clamped to 0, so -3 inserts at the top; a position past the end
        // still throws.
        if (position < 0) {
            position = 0;
        }
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    public final void addItems(int position, List<RecyclerItem<? extends RecyclerView.ViewHolder>> newItems) {
        if (position < 0) {
            position = 0;
        }
        this.items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public final void reset() {
        try {
            clearAll();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<RecyclerItem<? extends RecyclerView.ViewHolder>> getItems() {
        return this.items;
    }
}
