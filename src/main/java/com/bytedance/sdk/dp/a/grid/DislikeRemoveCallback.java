/*
 * Runs after a dislike is confirmed for a feed cell. It removes the item at the position captured
 * when the dialog opened from the fragment's adapter, then shows the dislike toast in the host
 * activity.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.utils.ToastUtil;

class DislikeRemoveCallback implements DPDislikeRelativeLayout.DislikeCallback {
    final GridItemActionListener listener;
    final int position;

    DislikeRemoveCallback(GridItemActionListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void call() {
        this.listener.fragment.adapter.removeItem(this.position);
        ToastUtil.show(this.listener.fragment.getHostActivity(), this.listener.fragment.getHostActivity().getResources().getString(R.string.ttdp_dislike_toast));
    }
}
