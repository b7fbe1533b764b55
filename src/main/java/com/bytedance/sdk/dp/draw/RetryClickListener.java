/*
 * Retry handler for the error view: without a network it only shows a no-network toast and
 * returns. Otherwise it gives the player the bound item's video info, or its ad extra when there
 * is none, and restarts through showCover, which also hides the error view.
 */
package com.bytedance.sdk.dp.draw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.ToastUtil;

class RetryClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;
    final FeedItem bean;

    RetryClickListener(DrawVideoHolder holder, FeedItem item) {
        this.holder = holder;
        this.bean = item;
    }

    @Override
    public void onClick(View v) {
        Context context = AppContextHolder.getContext();
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.ttdp_str_no_network_tip));
            return;
        }
        if (bean.getVideoInfo() != null) {
            holder.playerView.setUrl(bean.getVideoInfo());
        } else {
            holder.playerView.setUrl(bean.getAdExtra());
        }
        holder.showCover();
    }

}
