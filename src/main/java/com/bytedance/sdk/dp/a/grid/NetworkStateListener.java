/*
 * Reacts to connectivity changes for the grid. When offline, it shows the error view if the
 * previous status was 0 and then hides the progress bar; for any other previous status it hides
 * the error view. When online, it shows progress, hides the error view, shows a tip toast when
 * status is not 1, and refreshes if the status changed while the grid is still empty.
 */
package com.bytedance.sdk.dp.a.grid;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.NetworkStateCallback;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class NetworkStateListener extends NetworkStateCallback {
    final GridFragment fragment;

    NetworkStateListener(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetworkChanged(int lastStatus, int status) {
        if (!NetworkUtil.isConnected(this.fragment.getContext())) {
            if (lastStatus != 0) {
                this.fragment.errorView.show(false);
            } else {
                this.fragment.errorView.show(true);
                this.fragment.progressBar.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Progress is shown on every connected callback; GridAdapterObserver hides it once items
        // change.
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        this.fragment.errorView.show(false);
        if (status != 1)
            ToastUtil.show(this.fragment.getHostActivity(), this.fragment.getString(R.string.ttdp_str_no_wifi_tip));
        // initPresenter passes equal values, so this refresh never runs from there; only a real
        // change with an empty adapter triggers it.
        if (lastStatus != status && this.fragment.adapter != null && this.fragment.adapter.getItemCount() <= 0 && NetworkUtil.isConnected(this.fragment.getContext()))
            this.fragment.presenter.refresh();
    }
}
