/*
 * Click handler that sends a tap on the name view to DrawVideoHolder.openAuthor, along with the
 * FeedItem captured when it was bound.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

import com.bytedance.sdk.dp.model.FeedItem;

class AuthorClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;
    final FeedItem bean;

    AuthorClickListener(DrawVideoHolder holder, FeedItem bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        holder.openAuthor(v, bean);
    }

}
