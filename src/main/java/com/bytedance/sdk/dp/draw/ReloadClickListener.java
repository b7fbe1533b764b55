/*
 * Retry action on the comment page's error view. It reloads the stored url when the network is
 * available, and otherwise shows a no-network toast and leaves the error view in place.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class ReloadClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    ReloadClickListener(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        // The error view is not hidden here; CommentWebViewClient hides it once the page starts
        // loading.
        if (NetworkUtil.isNetworkAvailable(fragment.getContext())) {
            fragment.webView.loadUrl(fragment.url);
        } else {
            ToastUtil.show(fragment.getContext(), fragment.getResources().getString(R.string.ttdp_report_no_network_tip));
        }
    }
}
