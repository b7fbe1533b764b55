/*
 * Bus subscriber owned by one video holder. It copies like changes from MetricsEvent into that
 * holder's item and updates the like icon and counter.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.a.bus.BusEvent;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.event.MetricsEvent;
import com.bytedance.sdk.dp.utils.NumberFormatUtil;

class LikeStateListener implements BusSubscriber {
    final DrawVideoHolder holder;

    LikeStateListener(DrawVideoHolder drawVideoHolder) {
        holder = drawVideoHolder;
    }

    @Override
    public void onEvent(BusEvent event) {
        // Events of any other type are ignored.
        if (event instanceof MetricsEvent) {
            MetricsEvent metricsEvent = (MetricsEvent) event;
            // Events whose getGroupId differs from this item's getCreateTime belong to other items
            // and are ignored.
            if (metricsEvent.getGroupId() != holder.itemData.getCreateTime()) {
                return;
            }
            // The item keeps the like state in its selected flag and the like count in its view
            // count. The counter text is then read back from the item.
            holder.itemData.setSelected(metricsEvent.isLiked());
            holder.itemData.setViewCount(metricsEvent.getLikeCount());
            // 更新likeIcon和diggCount
            holder.likeIcon.setImageResource(metricsEvent.isLiked() ? R.drawable.ttdp_like_yes : R.drawable.ttdp_like);
            // The stored count is passed through NumberFormatUtil before display.
            holder.likeCountView.setText(NumberFormatUtil.format(holder.itemData.getViewCount(), 1));
        }
    }
}
