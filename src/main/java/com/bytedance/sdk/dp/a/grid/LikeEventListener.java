/*
 * Bus subscriber that updates the like label of the last tapped grid cell. For a MetricsEvent
 * whose group id equals the current item's create time, it writes the item's formatted count plus
 * a fixed suffix into that holder's like text view.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.a.bus.BusEvent;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.event.MetricsEvent;
import com.bytedance.sdk.dp.utils.NumberFormatUtil;

class LikeEventListener implements BusSubscriber {
    final GridFragment fragment;

    LikeEventListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(BusEvent event) {
        if (event instanceof MetricsEvent) {
            MetricsEvent likeEvent = (MetricsEvent)event;
            // Returns when no cell has been tapped yet or when the event concerns another item.
            if (this.fragment.currentItem == null || this.fragment.itemClickCallback == null || likeEvent.getGroupId() != this.fragment.currentItem.getCreateTime())
                return;
            RecyclerItemHolder recyclerItemHolder = this.fragment.itemClickCallback;
            int i = R.id.ttdp_grid_item_like;
            StringBuilder stringBuilder = new StringBuilder();
            // The text is built from the count held by the item itself, not from any value carried
            // in the event.
            stringBuilder.append(NumberFormatUtil.format(this.fragment.currentItem.getViewCount(), 2));
            stringBuilder.append("赞");
            recyclerItemHolder.setText(i, stringBuilder.toString());
        }
    }
}
