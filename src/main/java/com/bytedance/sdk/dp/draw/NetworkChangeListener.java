/*
 * Reacts to connectivity changes for the draw fragment. It shows or hides the error view, shows a
 * toast when the new connection is not Wi-Fi, and refreshes an empty feed when the network status
 * changes.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.NetworkStateCallback;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class NetworkChangeListener extends NetworkStateCallback {
    final DrawFragment fragment;

    NetworkChangeListener(DrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(int lastStatus, int status) {
        if (!NetworkUtil.isConnected(fragment.getContext())) {
            // When the connection is lost, the error view is shown only if the previous status was
            // 0. Any other previous status hides it.
            if (lastStatus != 0) {
                fragment.errorView.show(false);
            } else {
                fragment.errorView.show(true);
            }
            return;
        }
        fragment.errorView.show(false);

        // 1 为 WiFi 网络
        if (status != 1) {
            // Any connected status other than 1 (Wi-Fi) shows the toast.
            ToastUtil.show(fragment.getHostActivity(), fragment.getString(R.string.ttdp_str_no_wifi_tip));
        }

        // A refresh requires a changed status, an adapter that exists but is empty, and a page
        // type other than 2.
        if (lastStatus != status &&
                (fragment.adapter != null && fragment.adapter.getCount() <= 0)
                && NetworkUtil.isConnected(fragment.getContext())
                && fragment.pageType != 2) {
            fragment.presenter.refresh();
        }
    }
}
