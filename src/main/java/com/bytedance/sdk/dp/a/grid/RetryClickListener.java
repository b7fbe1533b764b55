/*
 * Retry button on the error view. Without a connection it only shows a no-network toast and leaves
 * the error view up. With one, it hides the error view and asks the presenter to refresh.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class RetryClickListener implements View.OnClickListener {
    final GridFragment fragment;

    RetryClickListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkUtil.isConnected(AppContextHolder.getContext())) {
            ToastUtil.show(this.fragment.getHostActivity(), this.fragment.getString(R.string.ttdp_str_no_network_tip));
            return;
        }
        this.fragment.errorView.show(false);
        this.fragment.presenter.refresh();
    }
}
