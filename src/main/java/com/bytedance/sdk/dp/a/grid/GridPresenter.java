/*
 * Presenter for the grid feed. loadMore and refresh start a CommentApi fetch, guarded by the
 * requesting flag. A result held in pendingAd reaches the view when MSG_AD_CHECK is handled on the
 * main-looper WeakHandler, after insertAds has placed ad placeholders among the items. attach and
 * detach register and unregister a bus subscriber, and detach also drops pending handler messages.
 * The ad counters persist across insertAds calls, so spacing carries over from one page to the
 * next, while adIndex restarts at 0 for each call.
 */
package com.bytedance.sdk.dp.a.grid;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.model.Placeholder;
import com.bytedance.sdk.dp.mvp.BasePresenter;
import com.bytedance.sdk.dp.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;

class GridPresenter extends BasePresenter<GridView>
        implements GridPresenterContract, WeakHandler.WeakHandlerCallback {

    /**
     * Slot key passed to AdCache.hasAd when checking whether an ad is available.
     */
    String adSlot;

    boolean requesting = false;
    /**
     * Stays true until the item count first reaches the first-ad position. It is cleared even when
     * no ad is cached.
     */
    boolean firstAdDue = true;
    /**
     * Guards the one-time second placement, which uses the follow-separation setting. After that,
     * every placement uses the follow-position setting.
     */
    private boolean periodicAdDue = true;
    /**
     * Counts items since the last placeholder, or since start. It is reset to 0 only when a
     * placeholder is actually added.
     */
    private int itemCount = 0;

    static final int MSG_AD_CHECK = 1;

    WeakHandler handler;
    PendingAd pendingAd;
    BusSubscriber busListener;

    GridPresenter() {
        handler = new WeakHandler(Looper.getMainLooper(), this);

        busListener = new GridDeleteEventListener(this);
    }

    /**
     * Interleaves ad placeholders into the feed at the positions given by the settings.
     */
    List<Object> insertAds(List<FeedItem> items) {
        // Null input returns null, and the counters are left untouched.
        if (null == items) {
            return null;
        }
        int first = SettingManager.getInstance().getGridFirstAdPos();
        int periodic = SettingManager.getInstance().getGridFollowAdPos();
        int second = SettingManager.getInstance().getGridFollowSep();

        List<Object> finalItems = new ArrayList<>();
        int adIndex = 0;

        // A placeholder is inserted before the item that triggers it. Example with first=3,
        // second=5, periodic=7 and ads always cached: i1, i2, AD, i3…i6, AD, i7…i12, AD, i13. If
        // no ad is cached in the last branch, itemCount keeps growing and every later item tries
        // again.
        for (FeedItem item : items) {
            itemCount++;
            if (firstAdDue && (itemCount >= first)) {
                firstAdDue = false;
                if (AdCache.getInstance().hasAd(adSlot, adIndex)) {
                    addAdPlaceholder(finalItems);
                    adIndex++;
                }
            } else if (!firstAdDue && periodicAdDue && itemCount >= (second - 1)) {
                periodicAdDue = false;
                if (AdCache.getInstance().hasAd(adSlot, adIndex)) {
                    addAdPlaceholder(finalItems);
                    adIndex++;
                }
            } else if (!firstAdDue && !periodicAdDue && itemCount >= (periodic - 1)) {
                if (AdCache.getInstance().hasAd(adSlot, adIndex)) {
                    addAdPlaceholder(finalItems);
                    adIndex++;
                }
            }
            finalItems.add(item);
        }

        return finalItems;
    }

    /**
     * Resetting here measures the next spacing from this placeholder. The triggering item, added
     * next, counts from 0.
     */
    private void addAdPlaceholder(List<Object> finalItems) {
        itemCount = 0;
        finalItems.add(new Placeholder());
    }

    @Override
    public void attach(GridView view) {
        super.attach(view);
        // A second attach does not duplicate the subscriber, because register ignores subscribers
        // already present.
        EventBus.getInstance().register(busListener);
    }

    @Override
    public void detach() {
        super.detach();
        EventBus.getInstance().unregister(busListener);
        // Clears every queued message, including any pending MSG_AD_CHECK, so nothing reaches the
        // view after detach.
        handler.removeCallbacksAndMessages(null);
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    private void loadFeed(boolean refresh) {
        // Only one request runs at a time. The flag is cleared in handleMsg when MSG_AD_CHECK
        // arrives.
        if (requesting) {
            return;
        }
        requesting = true;

        // The refresh flag travels with the callback, so the later delivery knows whether to
        // replace or append items.
        CommentApi.getInstance().fetchGridFeed(new GridFeedCallback(this,refresh));
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_AD_CHECK) {
            // Drops any further queued MSG_AD_CHECK messages, so a single check handles the
            // pending result.
            handler.removeMessages(MSG_AD_CHECK);
            requesting = false;
            // With no view attached, the method returns before handling pendingAd, so the held
            // response is kept rather than discarded.
            if (view == null) {
                return;
            }
            if (pendingAd != null) {
                Logger.info("GridPresenter", "FeedApi.onApiSuccess: first ad come");
                // The response data passes through insertAds. Null data yields null items, and the
                // ad counters keep their state for the next page.
                view.showItems(pendingAd.isRefresh, insertAds(pendingAd.feedResponse.getData()));
                pendingAd = null;
            }
        }
    }

    public void loadMore() {
        loadFeed(false);
    }

    public void refresh() {
        loadFeed(true);
    }

    /**
     * Holds one fetched response and whether it came from a refresh, until handleMsg delivers it
     * to the view.
     */
    static class PendingAd {

        boolean isRefresh;
        CommentListHolder feedResponse;

        PendingAd(boolean isRefresh, CommentListHolder feedResponse) {
            this.isRefresh = isRefresh;
            this.feedResponse = feedResponse;
        }
    }
}
