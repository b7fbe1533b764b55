/*
 * Retry button handler. With a network connection it hides the error view and asks the presenter
 * to refresh. Without one it only shows a no-network toast and leaves the error view as it is.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;
import com.bytedance.sdk.dp.internal.AppContextHolder;

class FeedRetryClickListener implements View.OnClickListener {
    final DrawFragment fragment;

    FeedRetryClickListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isConnected(AppContextHolder.getContext())) {
            fragment.errorView.show(false);
            fragment.presenter.refresh();
        } else {
            ToastUtil.show(fragment.getHostActivity(), fragment.getString(R.string.ttdp_str_no_network_tip));
        }
    }
}
