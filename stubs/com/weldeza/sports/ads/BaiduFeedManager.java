/*
 * Stand-in for the Baidu news feed service (app id and placement under Application/BaiduFeed): the
 * feed can't be had here, so every request answers null (no feed) on the main thread, as a failed
 * network request would.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class BaiduFeedManager {
    public interface FeedCallback {
        void onResult(JSONObject response);
    }

    public interface NewsCallback {
        void onLoaded(JSONObject response);
    }

    private static final BaiduFeedManager INSTANCE = new BaiduFeedManager();

    public final String placementId = "";
    public final BaiduFeedConfig config = null;

    public static BaiduFeedManager getInstance() {
        return INSTANCE;
    }

    public void requestFeed(String placementId, String channelId, boolean useCache, final FeedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    public void fetch(BaiduFeedConfig config, String category, int page, final NewsCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(null);
            }
        });
    }
}
