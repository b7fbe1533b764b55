/*
 * Single entry point for comment and feed calls to the backend. It is a lazily created singleton
 * with no fields of its own. Each method forwards to one static request class together with the
 * caller's ApiCallback, and results come back through that callback. Only formatCommentUrl is
 * static and builds a URL locally instead of sending a request.
 */
package com.bytedance.sdk.dp.comment;

import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.comment.model.DetailDataHolder;
import com.bytedance.sdk.dp.comment.model.FeedListHolder;
import com.bytedance.sdk.dp.comment.model.JsonDataHolder;
import com.bytedance.sdk.dp.comment.model.PageDataHolder;
import com.bytedance.sdk.dp.comment.model.VideoDataHolder;
import com.bytedance.sdk.dp.internal.comment.request.DetailRequest;
import com.bytedance.sdk.dp.api.request.DiggRequest;
import com.bytedance.sdk.dp.api.request.FeedbackRequest;
import com.bytedance.sdk.dp.api.request.ReplyRequest;
import com.bytedance.sdk.dp.api.request.ReportApi;
import com.bytedance.sdk.dp.api.request.SettingApi;

import java.util.Locale;

/**
 * 评论接口，用于跟服务端交互
 */
public final class CommentApi {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile CommentApi instance;

    private CommentApi() {
    }

    public static CommentApi getInstance() {
        // The first unsynchronized check avoids taking the lock once the instance exists.
        if (instance == null) {
            synchronized (CommentApi.class) {
                // The second check under the lock stops two racing threads from both creating an
                // instance.
                if (instance == null) {
                    instance = new CommentApi();
                }
            }
        }
        return instance;
    }

    public static String formatCommentUrl(long itemId) {
        // itemId fills the first %s and partner the second, so itemId 42 yields a path starting
        // "/a42/comment/". Because %s on a long uses its toString, the locale does not change the
        // digits.
        return String.format(Locale.getDefault(), CommentUrls.commentUrl(), itemId, SdkGlobals.partner);
    }

    public final void fetchDrawFeed(ApiCallback<CommentListHolder> callback) {
        // Draw feed maps to the recent-replies request and grid feed to the hot-replies request.
        ReplyRequest.fetchRecentReplies(callback);
    }

    public final void fetchGridFeed(ApiCallback<CommentListHolder> callback) {
        ReplyRequest.fetchHotReplies(callback);
    }

    public final void fetchItem(String itemId, ApiCallback<DetailDataHolder> callback) {
        DetailRequest.fetchDetail(itemId, callback);
    }

    /**
     * 点赞
     */
    public final void digg(long groupId, ApiCallback<PageDataHolder> callback) {
        DiggRequest.digg(groupId, callback);
    }

    /**
     * 取消点赞
     */
    public final void undigg(long groupId, ApiCallback<PageDataHolder> callback) {
        DiggRequest.undigg(groupId, callback);
    }

    public final void fetchConfig(ApiCallback<JsonDataHolder> callback) {
        SettingApi.fetchSettings(callback);
    }

    public final void reportComment(int contentType, long contentId, String reasonType, String reasonDesc, ApiCallback<FeedListHolder> callback) {
        ReportApi.report(contentType, contentId, reasonType, reasonDesc, callback);
    }

    /**
     * 通过服务端注册获取 token, user_id, user_type
     */
    public final void registerToken(ApiCallback<VideoDataHolder> callback) {
        // Tokens from this call are what later signed requests such as digg send as access_token.
        FeedbackRequest.registerToken(callback);
    }
}
