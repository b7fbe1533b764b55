/*
 * Turns a feed response into list items, one per news entry chosen by its type, and inserts an ad
 * item each time the running item count reaches a multiple of adInterval. Every item produced, ads
 * included, then gets the current listener.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;

import com.bridazo.test.module.newsfeed.baidu.bean.BaiduFeedBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NewsFeedParser {
    /**
     * Static, so changing it changes the ad spacing for every parser.
     */
    public static int adInterval = 3;
    private String channel;
    public ItemEventListener listener;
    /**
     * Never reset between parseFeed calls, so ad spacing carries over from one batch of results to
     * the next.
     */
    public int itemCount = 0;

    public NewsFeedParser(String channel) {
        this.channel = channel;
    }

    public final void setListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public final List<RecyclerItem<? extends RecyclerView.ViewHolder>> parseFeed(JSONObject remoteConfig, String slotId) {
        List<RecyclerItem<? extends RecyclerView.ViewHolder>> feedItems = new ArrayList<>();
        try {
            List<BaiduFeedBean> feeds = new BaiduFeedResponse(remoteConfig).feedItems;
            if (!(feeds == null || feeds.isEmpty())) {
                for (int i = 0; i < feeds.size(); i++) {
                    BaiduFeedBean feed = feeds.get(i);
                    // An entry whose type is not 0 to 3 is skipped and not counted.
                    if (feed.getNewsType() == 0) {
                        feedItems.add(new SingleImageNewsItem(slotId, feed));
                        this.itemCount++;
                    } else if (feed.getNewsType() == 1) {
                        feedItems.add(new LargeImageNewsItem(slotId, feed));
                        this.itemCount++;
                    } else if (feed.getNewsType() == 2) {
                        feedItems.add(new NewsItem(slotId, feed));
                        this.itemCount++;
                    } else if (feed.getNewsType() == 3) {
                        feedItems.add(new VideoNewsItem(slotId, feed));
                        this.itemCount++;
                    }
                    // The last-item check stops a second ad when the count did not move: with
                    // interval 3, the third news item gives count 3 and an ad, and a skipped entry
                    // after it leaves count 3 but finds the ad already last.
                    if (this.itemCount % adInterval == 0 && !feedItems.isEmpty() && !(feedItems.get(feedItems.size() - 1) instanceof ExpressAdItem)) {
                        ExpressAdItem adItem = new ExpressAdItem(this.channel);
                        adItem.slotId = slotId;
                        feedItems.add(adItem);
                    }
                }
            }
            for (RecyclerItem item : feedItems) {
                item.setListener(this.listener);
            }
        } catch (Exception e) {
            // An exception anywhere stops parsing and skips the listener loop, so the items built
            // so far are returned without the listener.
            e.printStackTrace();
        }
        return feedItems;
    }
}
