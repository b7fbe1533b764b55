/*
 * Click handler for a grid cell's avatar. It reports the same onAuthorClick as the author text,
 * with the item and position captured when the cell was bound.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.model.FeedItem;

class GridAvatarClickListener implements View.OnClickListener {

    final FeedItem item;
    final int position;
    final GridItemCreator owner;

    GridAvatarClickListener(GridItemCreator owner, FeedItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onAuthorClick(item, position);
    }
}
