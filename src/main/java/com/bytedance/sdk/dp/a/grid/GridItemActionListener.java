package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.model.Media;

/**
 * Routes adapter author and dislike clicks back to the owning fragment.
 */
class GridItemActionListener implements GridAdapter.GridItemCallback {
    final GridFragment fragment;

    GridItemActionListener(GridFragment param1GridFragment) {
        this.fragment = param1GridFragment;
    }

    @Override
    public void onAuthorClick(FeedItem param1FeedItem, int param1Int) {
        Media media = param1FeedItem.getDetail();
        // Items without a detail cannot open the author page, so the click is ignored.
        if (media == null)
            return;
        DPAuthorActivity.start(param1FeedItem, media.getFormat(), this.fragment.params != null ? this.fragment.params.mDrawAdCodeId : null);
    }

    @Override
    public void onDislikeClick(View param1View, int param1Int) {
        // A null view is the signal to remove at once, with no dislike dialog, as ad dislikes
        // send.
        if (param1View == null) {
            this.fragment.adapter.removeItem(param1Int);
            return;
        }
        this.fragment.showDislikeDialog(param1View, new DislikeRemoveCallback(this, param1Int));
    }
}
