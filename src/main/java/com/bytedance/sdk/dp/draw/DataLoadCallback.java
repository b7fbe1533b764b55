/*
 * Applies the detail data fetched for one video card to that card's holder. A complete result that
 * matches the item is stored, handed to the player and announced to the listener. Anything else,
 * including a request error, shows the error view.
 */
package com.bytedance.sdk.dp.draw;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.DetailDataHolder;
import com.bytedance.sdk.dp.model.AdExtra;

class DataLoadCallback implements ApiCallback<DetailDataHolder> {
    final DrawVideoHolder holder;

    DataLoadCallback(DrawVideoHolder drawVideoHolder) {
        holder = drawVideoHolder;
    }

    @Override
    public void onSuccess(DetailDataHolder data) {
        try {
            AdExtra adExtra = data.getData();
            // 结果不完整或与当前条目不一致时显示错误
            if (holder.itemData == null || adExtra == null || adExtra.getName() == null || adExtra.getExtra() == null || (holder.itemData.getAdExtra() != null && !adExtra.getName().equals(holder.itemData.getAdExtra().getName()))) {
                holder.errorView.show(true);
                return;
            }

            // The new data is stored on the item first, because the player reads it back from the
            // item on the next line.
            holder.itemData.setAdExtra(adExtra);
            holder.playerView.setUrl(holder.itemData.getAdExtra());
            holder.errorView.show(false);
            holder.showCover();
            // The listener is optional; without one, only the card itself is updated.
            if (holder.listener != null) {
                holder.listener.onItemUpdate(adExtra);
            }
        } catch (Throwable e) {
            holder.errorView.show(true);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        holder.errorView.show(true);
    }
}
