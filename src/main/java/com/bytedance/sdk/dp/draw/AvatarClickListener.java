/*
 * Click handler, set on the avatar view in bindData, that passes the tap and the FeedItem captured
 * at bind time to DrawVideoHolder.openAuthor.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.model.FeedItem;

class AvatarClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;
    final FeedItem bean;

    AvatarClickListener(DrawVideoHolder holder, FeedItem bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        holder.openAuthor(v, bean);
    }

}
