/*
 * Connects the grid's dislike dialog to the fragment. The dialog asks the fragment for the screen
 * area in which to place its detail panel. When the user confirms a dislike, it runs the supplied
 * callback, which may be null and is then skipped.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DislikeDialog;

class DislikeDetailCallback extends DislikeDialog.Callback {
    final DPDislikeRelativeLayout.DislikeCallback callback;

    final GridFragment fragment;

    DislikeDetailCallback(GridFragment fragment, DPDislikeRelativeLayout.DislikeCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public DislikeDialog.Callback.Bounds getBounds() {
        return this.fragment.createDislikeParams();
    }

    @Override
    public void onDislike() {
        if (this.callback != null)
            this.callback.call();
    }
}
