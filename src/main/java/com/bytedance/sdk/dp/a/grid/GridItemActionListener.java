/*
 * The fragment's handler for actions inside cells. An author tap opens the author page with the
 * item, its media format and the draw ad code id. A dislike removes the cell at once when no view
 * is given, as AdDislikeCallback does, or otherwise opens the dislike dialog anchored on the view.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.act.DPAuthorActivity;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.model.Media;

class GridItemActionListener implements GridAdapter.GridItemCallback {
    final GridFragment fragment;

    GridItemActionListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthorClick(FeedItem item, int position) {
        Media media = item.getDetail();
        // Items without detail media ignore the author tap.
        if (media == null)
            return;
        DPAuthorActivity.start(item, media.getFormat(), this.fragment.params != null ? this.fragment.params.mDrawAdCodeId : null);
    }

    @Override
    public void onDislikeClick(View view, int position) {
        if (view == null) {
            this.fragment.adapter.removeItem(position);
            return;
        }
        this.fragment.showDislikeDialog(view, new DislikeRemoveCallback(this, position));
    }
}
