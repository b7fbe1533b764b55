/*
 * Click handler for the author text of one grid cell. It passes the feed item and position
 * captured at bind time to onAuthorClick. owner.callback is read at click time, so the callback
 * set at that moment is used.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.model.FeedItem;

class GridAuthorClickListener implements View.OnClickListener {

    final FeedItem item;
    final int position;
    final GridItemCreator owner;

    GridAuthorClickListener(GridItemCreator owner, FeedItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onAuthorClick(item, position);
    }
}
