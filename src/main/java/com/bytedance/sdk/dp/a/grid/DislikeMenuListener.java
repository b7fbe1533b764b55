package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.core.view.dislike.DislikeOption;

/**
 * Opens the detail panel for the dislike option the user picked.
 */
class DislikeMenuListener implements DislikeOption.Listener {
    final GridFragment fragment;

    final View view;

    DislikeMenuListener(GridFragment param1GridFragment, View param1View) {
        this.fragment = param1GridFragment;
        this.view = param1View;
    }

    @Override
    public void onClick(Object param1Object) {
        // The clicked object must be a DislikeOption. The detail panel is anchored to the same
        // view as the menu.
        DislikeManager.getInstance().showOptionDetail(this.view.getContext(), (DislikeOption)param1Object, this.view);
    }
}
