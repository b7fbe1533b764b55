/*
 * Handles a tap on a grid cell. It opens the draw player for the feed item with the draw ad code
 * id and remembers the item and its holder on the fragment so like events can update the cell. It
 * then reports the click to the host's grid listener when one is set.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.recycler.adapter.MultiItemAdapter;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.model.FeedItem;

import java.util.HashMap;
import java.util.Map;

class GridItemClickListener implements MultiItemAdapter.OnItemClickListener {
    final GridFragment fragment;

    GridItemClickListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item, RecyclerItemHolder holder, int position) {
        // Taps that deliver no item are ignored.
        if (item == null)
            return;
        FeedItem feedItem = (FeedItem)item;
        String str = null;
        if (this.fragment.params != null)
            str = this.fragment.params.mDrawAdCodeId;
        DPDrawPlayActivity.startFromGrid(feedItem, str);
        this.fragment.setCurrentItem(feedItem, holder);
        if (this.fragment.params != null && this.fragment.params.mListener != null) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            // The value sent under group_id is the item's create time, the same value
            // LikeEventListener matches events against.
            hashMap.put("group_id", feedItem.getCreateTime());
            this.fragment.params.mListener.onDPGridItemClick(hashMap);
        }
    }

    @Override
    public boolean onItemLongClick(View view, Object item, RecyclerItemHolder holder, int position) {
        // Long presses are not consumed.
        return false;
    }
}
