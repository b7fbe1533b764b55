/*
 * Handles a tap on one option in the grid's dislike menu. It asks the shared DislikeManager to
 * open that option's detail view, anchored on the view the menu was opened from and using that
 * view's context.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.core.view.dislike.DislikeOption;

class DislikeMenuListener implements DislikeOption.Listener {
    final GridFragment fragment;

    final View view;

    DislikeMenuListener(GridFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(Object option) {
        DislikeManager.getInstance().showOptionDetail(this.view.getContext(), (DislikeOption)option, this.view);
    }
}
