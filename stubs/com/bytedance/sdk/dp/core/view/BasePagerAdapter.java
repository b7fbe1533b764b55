/* Short-video SDK class the first commit names but does not hold: a pager adapter whose pages are made and bound by item holders; each page view carries its holder as tag. */
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BasePagerAdapter<T extends BasePagerAdapter.ItemHolder> extends PagerAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    /** Pages made since the list was last replaced keep their place when items are added. */
    private final Map<Object, Integer> pageGenerations = new WeakHashMap<>();
    private int generation;

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public abstract T createViewHolder(int viewType, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<Object> list) {
        generation++;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<Object> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T holder = createViewHolder(getItemViewType(position), position);
        Object layout = holder.getLayout();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(context).inflate((Integer) layout, container, false);
        view.setTag(holder);
        pageGenerations.put(view, generation);
        holder.bind(getItem(position), position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view.getTag() instanceof ItemHolder) {
            ((ItemHolder) view.getTag()).destroy();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the list is replaced, so a new list shows from its first item.
        Integer made = pageGenerations.get(object);
        return made != null && made == generation ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public abstract static class ItemHolder {
        public abstract Object getLayout();

        protected abstract void bind(Object item, int position, View view);

        public void destroy() {
        }
    }
}
