/*
 * Receives the feed API result for one request, either a refresh or a load-more. On error it
 * clears the requesting flag and hands null to the view. On success, if the first ad is due but
 * the cache has none for the slot, it parks the result in the presenter and schedules an ad check.
 * Otherwise it unregisters the presenter's bus listener, clears the flag, merges ads into the
 * items and shows them.
 */
package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.utils.Logger;

import java.util.List;

class GridFeedCallback implements ApiCallback<CommentListHolder> {
    final boolean isRefresh;

    final GridPresenter presenter;

    GridFeedCallback(GridPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("GridPresenter", "grid FeedApi.onApiFailure: " + code + ", " + message);
        this.presenter.requesting = false;
        // Null items make showItems only stop the spinners and keep the current list.
        if (this.presenter.view != null)
            this.presenter.view.showItems(this.isRefresh, null);
    }

    @Override
    public void onSuccess(CommentListHolder result) {
        Logger.debug("GridPresenter", "grid FeedApi.onApiSuccess: " + result
                .getData().size());
        // Example: the first page arrives before any ad is cached, so display waits 500 ms for
        // MSG_AD_CHECK. GridDeleteEventListener can trigger that check sooner. The requesting flag
        // stays set while waiting.
        if (this.presenter.firstAdDue && !AdCache.getInstance().hasAd(this.presenter.adSlot, 0)) {
            this.presenter.pendingAd = new GridPresenter.PendingAd(this.isRefresh, result);
            this.presenter.handler.sendEmptyMessageDelayed(GridPresenter.MSG_AD_CHECK, 500L);
            return;
        }
        EventBus.getInstance().unregister(this.presenter.busListener);
        this.presenter.requesting = false;
        if (this.presenter.view != null) {
            List list = this.presenter.insertAds((List)result.getData());
            this.presenter.view.showItems(this.isRefresh, list);
        }
    }
}
