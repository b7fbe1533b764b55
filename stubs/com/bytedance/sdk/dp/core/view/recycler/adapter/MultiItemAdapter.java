/* Short-video SDK class the first commit names but does not hold: a list adapter whose rows are made by the first binder that matches each item. */
package com.bytedance.sdk.dp.core.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemAdapter extends RecyclerView.Adapter<RecyclerItemHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, Object data, RecyclerItemHolder holder, int position);

        boolean onItemLongClick(View view, Object data, RecyclerItemHolder holder, int position);
    }

    private final Context context;
    private final List<RecyclerItemBinder> binders;
    private final List<Object> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public MultiItemAdapter(Context context) {
        this.context = context;
        binders = createItemBinders();
    }

    public abstract List<RecyclerItemBinder> createItemBinders();

    public void setData(List<Object> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> data) {
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).isMatch(items.get(position), position)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public RecyclerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object layout = binders.get(viewType).getLayout();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(context).inflate((Integer) layout, parent, false);
        return new RecyclerItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerItemHolder holder, int position) {
        final Object data = items.get(position);
        binders.get(getItemViewType(position)).bindData(holder, data, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, data, holder, holder.getAdapterPosition()));
        }
    }
}
