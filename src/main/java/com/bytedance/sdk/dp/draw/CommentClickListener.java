/*
 * Handles comment clicks: it notifies the holder's item listener, if one is set, with the current
 * itemData, then always sends the enter-comment event.
 */
package com.bytedance.sdk.dp.draw;

import android.view.View;

class CommentClickListener implements View.OnClickListener {

    final DrawVideoHolder holder;

    CommentClickListener(DrawVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemAction(v, holder.itemData);
        }
        holder.statsTracker.sendEnterComment(holder.itemData, holder.sourceType);
    }

}
