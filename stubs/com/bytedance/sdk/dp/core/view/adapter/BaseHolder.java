/* Short-video SDK class the first commit names but does not hold: a pager page holder that looks its views up once and binds each item. */
package com.bytedance.sdk.dp.core.view.adapter;

import android.view.View;

import com.bytedance.sdk.dp.core.view.BasePagerAdapter;

public abstract class BaseHolder<T> extends BasePagerAdapter.ItemHolder {
    private T itemData;
    private boolean created;

    protected abstract void initView(T item, int position, View rootView);

    protected abstract void bindData(boolean first, T item, int position, View rootView);

    @SuppressWarnings("unchecked")
    @Override
    protected void bind(Object item, int position, View view) {
        itemData = (T) item;
        boolean first = !created;
        if (first) {
            created = true;
            initView(itemData, position, view);
        }
        bindData(first, itemData, position, view);
    }

    public T getItemData() {
        return itemData;
    }
}
