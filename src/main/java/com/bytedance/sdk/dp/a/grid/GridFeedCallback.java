package com.bytedance.sdk.dp.a.grid;

import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.utils.Logger;

import java.util.List;

/**
 * Handles a feed response, holding it back briefly when the first ad is not yet cached.
 */
class GridFeedCallback implements ApiCallback<CommentListHolder> {
    final boolean isRefresh;

    final GridPresenter presenter;

    GridFeedCallback(GridPresenter param1GridPresenter, boolean param1Boolean) {
        this.presenter = param1GridPresenter;
        this.isRefresh = param1Boolean;
    }

    @Override
    public void onError(int param1Int, String param1String) {
        Logger.debug("GridPresenter", "grid FeedApi.onApiFailure: " + param1Int + ", " + param1String);
        this.presenter.requesting = false;
        // A null list makes the view reset its indicators and keep its current items.
        if (this.presenter.view != null)
            this.presenter.view.showItems(this.isRefresh, null);
    }

    @Override
    public void onSuccess(CommentListHolder param1CommentListHolder) {
        Logger.debug("GridPresenter", "grid FeedApi.onApiSuccess: " + param1CommentListHolder
                .getData().size());
        // The feeds are parked and a message is posted after 500 ms. The bus listener stays
        // registered in case the ad shows up sooner.
        if (this.presenter.firstAdDue && !AdCache.getInstance().hasAd(this.presenter.adSlot, 0)) {
            this.presenter.pendingAd = new GridPresenter.PendingAd(this.isRefresh, param1CommentListHolder);
            this.presenter.handler.sendEmptyMessageDelayed(1, 500L);
            return;
        }
        // The response is being delivered now, so the ad-ready listener is no longer needed.
        EventBus.getInstance().unregister(this.presenter.busListener);
        this.presenter.requesting = false;
        if (this.presenter.view != null) {
            List list = this.presenter.insertAds((List)param1CommentListHolder.getData());
            this.presenter.view.showItems(this.isRefresh, list);
        }
    }
}
