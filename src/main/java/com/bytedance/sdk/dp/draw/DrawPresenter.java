/*
 * Fetches draw-feed pages and passes them to the attached view with ad placeholders placed between
 * them at spacings read from settings. A flag allows only one request at a time. If a page arrives
 * while the first ad slot is still due and no ad is cached at index 0, the response is held back.
 * It is released after a 500 ms timeout, or earlier when the event bus posts a string equal to the
 * category key. Both paths go through message 1 on a main-looper handler, and detach drops the bus
 * subscription and any queued messages.
 */
package com.bytedance.sdk.dp.draw;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.a.bus.BusEvent;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.a.bus.event.StringEvent;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.mvp.BasePresenter;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed pages and interleaves ad placeholders. firstAdDue flips to false at the first ad
 * slot and gates the wait for the first ad.
 */
class DrawPresenter extends BasePresenter<DrawView> implements DrawPresenterContract, WeakHandler.WeakHandlerCallback {

    boolean firstAdDue = true;

    /**
     * Cleared at the second ad slot. After that, later slots follow the follow-pos spacing.
     */
    private boolean secondAdDue = true;
    /**
     * True from the moment a request is sent until its result is delivered or it fails. While it
     * is set, loadMore and refresh calls are ignored.
     */
    boolean loading = false;

    String categoryKey;

    /**
     * Counts feed items since the last placeholder. It is kept across pages, so the spacing
     * carries on from one page into the next.
     */
    private int itemsSinceAd = 0;

    /**
     * The handler calls back handleMsg on the main thread.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Response held back while the first ad is awaited. It is cleared once delivered to a view.
     */
    PendingFeed pendingFeed;


    BusSubscriber eventListener = new BusSubscriber() {
        @Override
        public void onEvent(BusEvent event) {
            if (!(event instanceof StringEvent)) {
                return;
            }
            StringEvent stringEvent = (StringEvent) event;
            // Only an event whose text equals this category releases the wait. The queued timeout
            // is removed first, so only one message 1 stays queued.
            if (categoryKey != null && categoryKey.equals(stringEvent.getText())) {
                handler.removeMessages(1);
                EventBus.getInstance().unregister(this);
                handler.sendEmptyMessage(1);
            }

        }
    };

    /**
     * Returns a new list with a DrawPlaceholder inserted before each video that lands on an ad
     * slot, or null for null input. The count is raised before each check, and the number of
     * placeholders this call has already added is the index passed to hasAd. For example, with
     * first position 3, sep 5, follow 4 and ads always cached: a placeholder goes before video 3,
     * then before video 7 (counts 1–4), then before video 10 (counts 1–3), and so on.
     */
    private List<Object> insertAds(List<FeedItem> videos) {
        if (videos == null) {
            return null;
        }

        int preloadIndex = SettingManager.getInstance().getDrawFirstAdPos();
        int loopIndex = SettingManager.getInstance().getDrawFollowAdPos();
        int firstLoopIndex = SettingManager.getInstance().getDrawFollowSep();
        List<Object> results = new ArrayList<>();
        int videoIndex = 0;
        for (FeedItem video : videos) {
            itemsSinceAd++;

            //首次插入广告
            if (firstAdDue && itemsSinceAd >= preloadIndex) {
                // The flag flips even when no ad is cached, so a missing first ad is skipped and
                // not retried on the next item.
                firstAdDue = false;
                if (AdCache.getInstance().hasAd(categoryKey, videoIndex)) {
                    addAdItem(results);
                    videoIndex++;
                }
                //第二次插入广告
            } else if (!firstAdDue && secondAdDue && itemsSinceAd >= firstLoopIndex - 1) {
                // Fires when the count reaches follow-sep − 1. Like the first slot, it is used up
                // whether or not an ad is cached.
                secondAdDue = false;
                if (AdCache.getInstance().hasAd(categoryKey, videoIndex)) {
                    addAdItem(results);
                    videoIndex++;
                }
                //后续轮询插入
            } else if (!firstAdDue && !secondAdDue && itemsSinceAd >= loopIndex - 1) {
                // Here a missing ad leaves the count unreset, so each following item retries until
                // an ad is cached.
                if (AdCache.getInstance().hasAd(categoryKey, videoIndex)) {
                    addAdItem(results);
                    videoIndex++;
                }
            }

            results.add(video);
        }

        return results;
    }

    private void requestFeed(boolean isRefresh) {
        if (loading) {
            return;
        }
        loading = true;
        CommentApi.getInstance().fetchDrawFeed(new ApiCallback<CommentListHolder>() {
            @Override
            public void onError(int code, String msg) {
                // On failure the view still receives null data with the same refresh flag.
                Logger.debug("DrawPresenter", "FeedApi.onApiFailure: " + code + ", " + msg);
                loading = false;
                if (view != null) {
                    view.onDataLoaded(isRefresh, null);
                }
            }

            @Override
            public void onSuccess(CommentListHolder response) {
                Logger.debug("DrawPresenter", "FeedApi.onApiSuccess: " + response.getData().size());
                // Only the first ad slot is waited for. When it is due and nothing is cached at
                // index 0, the response is held and a fallback message is posted 500 ms later.
                // loading stays true, so further requests are ignored until the response is
                // delivered.
                if (firstAdDue && !AdCache.getInstance().hasAd(categoryKey, 0)) {
                    pendingFeed = new PendingFeed(isRefresh, response);
                    handler.sendEmptyMessageDelayed(1, 500);
                    return;
                }

                // The subscription is not needed once a page has been delivered without waiting.
                EventBus.getInstance().unregister(eventListener);
                loading = false;

                if (view != null) {
                    view.onDataLoaded(isRefresh, insertAds(response.getData()));
                }
            }
        });
    }

    private void addAdItem(List<Object> results) {
        itemsSinceAd = 0;
        results.add(new DrawPlaceholder());
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getInstance().unregister(eventListener);
        // Drops any queued fallback message along with the subscription.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 1) {
            // Removes a second message 1 in case the timeout and the bus event both queued one.
            handler.removeMessages(1);
            // loading is released only when a held response exists. A message with nothing held
            // leaves loading unchanged.
            if (pendingFeed != null) {
                loading = false;
            }
            // With no view attached, the held response stays in place, even though loading has
            // already been released.
            if (view != null && pendingFeed != null) {
                Logger.debug("DrawPresenter", "FeedApi.onApiSuccess: first ad come");
                view.onDataLoaded(
                        pendingFeed.isRefresh,
                        insertAds(pendingFeed.response.getData()));
                pendingFeed = null;
            }
        }
    }

    @Override
    public void attach(DrawView view) {
        super.attach(view);
        // Lets a bus event carrying the category key release a held response before the timeout.
        EventBus.getInstance().register(eventListener);
    }

    public void setCategory(String category) {
        this.categoryKey = category;
    }

    public void loadMore() {
        requestFeed(false);
    }

    public void refresh() {
        requestFeed(true);
    }

    static class PendingFeed {

        boolean isRefresh;

        CommentListHolder response;

        PendingFeed(boolean isRefresh, CommentListHolder response) {
            this.isRefresh = isRefresh;
            this.response = response;
        }
    }
}
