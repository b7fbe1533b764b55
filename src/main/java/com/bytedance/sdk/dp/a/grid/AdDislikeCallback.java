/*
 * Relays a dislike picked in an express ad's own dislike menu to the grid's item callback. It
 * passes a null view, which GridItemActionListener treats as "remove the cell at this position
 * without a dialog".
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class AdDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final GridAdBinder binder;

    final int position;

    AdDislikeCallback(GridAdBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelected(int index, String value) {
        if (this.binder.adListener != null)
            this.binder.adListener.onDislikeClick((View)null, this.position);
    }
}
