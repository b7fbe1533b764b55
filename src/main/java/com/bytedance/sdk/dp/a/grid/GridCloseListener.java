/*
 * Handles the close button of a grid cell. It looks up the close view from the holder at click
 * time and passes that view, with the position captured at bind time, to the creator's current
 * callback through onDislikeClick.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;

class GridCloseListener implements View.OnClickListener {

    final RecyclerItemHolder holder;
    final int position;
    final GridItemCreator owner;

    GridCloseListener(GridItemCreator owner, RecyclerItemHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onDislikeClick(holder.getView(R.id.ttdp_grid_item_close), position);
    }
}
