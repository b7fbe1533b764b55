/* Short-video SDK class the first commit names but does not hold: makes and binds one kind of list row; getLayout gives a layout id or a made view. */
package com.bytedance.sdk.dp.core.view.recycler.item;

public interface RecyclerItemBinder {
    Object getLayout();

    void bindData(RecyclerItemHolder holder, Object data, int position);

    boolean isMatch(Object data, int position);
}
