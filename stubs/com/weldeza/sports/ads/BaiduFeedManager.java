/*
 * Stand-in for the Baidu news feed SDK (app id and placement under Application/BaiduFeed): the feed
 * service can't be had here, so each request asks the news service at Application/BaiduFeed/ServiceUrl
 * (the backend stub's news area) for a page of the category, and answers its JSON on the main thread,
 * or null when the request fails, as the SDK does.
 */
package com.weldeza.sports.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class BaiduFeedManager {
    public interface FeedCallback {
        void onResult(JSONObject response);
    }

    public interface NewsCallback {
        void onLoaded(JSONObject response);
    }

    private static final BaiduFeedManager INSTANCE = new BaiduFeedManager();
    private final OkHttpClient client = new OkHttpClient();

    public final String placementId = "";
    public final BaiduFeedConfig config = null;

    public static BaiduFeedManager getInstance() {
        return INSTANCE;
    }

    public void requestFeed(String placementId, String channelId, boolean useCache, final FeedCallback callback) {
        fetch(config, channelId, 0, new NewsCallback() {
            @Override
            public void onLoaded(JSONObject response) {
                callback.onResult(response);
            }
        });
    }

    public void fetch(BaiduFeedConfig config, String category, int page, final NewsCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HttpUrl base = HttpUrl.parse(String.valueOf(DefaultConfig.getString("Application", "BaiduFeed", "ServiceUrl")));
        if (base == null || category == null) {
            answer(main, callback, null);
            return;
        }
        HttpUrl url = base.newBuilder().addPathSegments("news/feed").addQueryParameter("category", category)
                .addQueryParameter("page", String.valueOf(page)).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(main, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                try {
                    if (response.isSuccessful()) {
                        json = new JSONObject(response.body().string());
                    }
                } catch (Exception e) {
                    json = null;
                } finally {
                    response.close();
                }
                answer(main, callback, json);
            }
        });
    }

    private static void answer(Handler main, final NewsCallback callback, final JSONObject json) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(json);
            }
        });
    }
}
