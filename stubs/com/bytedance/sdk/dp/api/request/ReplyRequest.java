/*
 * Short-video SDK class the first commit names but does not hold: fetches a page of the video
 * stream (signed like the other SDK requests) and reads it into feed items. FeedItem's fields are
 * filled as the draw and grid pages read them: title = video id, create time = group id,
 * end time = item id, cover = group source, author = the video's title text, view count = likes,
 * play count = comments, item id = share link; detail = the author (name, id in format, avatar in
 * cover url); video info = cover image url, duration in seconds as ratio, and the stream as a
 * segment (path = play url, name = file hash).
 */
package com.bytedance.sdk.dp.api.request;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.model.CommentListHolder;
import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.internal.TokenManager;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.model.Media;
import com.bytedance.sdk.dp.model.Segment;
import com.bytedance.sdk.dp.model.VideoInfo;
import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.utils.SecurityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyRequest {

    /** The draw feed's stream. */
    public static void fetchRecentReplies(ApiCallback<CommentListHolder> callback) {
        fetch("hotsoon_video_detail_draw", null, new ReplyCallback(callback));
    }

    /** The grid's stream. */
    public static void fetchHotReplies(ApiCallback<CommentListHolder> callback) {
        fetch("hotsoon_video", null, new ReplyListCallback(callback));
    }

    /** The author page's stream: the author's videos. */
    public static void fetchAuthorVideos(String authorId, ApiCallback<CommentListHolder> callback) {
        fetch("hotsoon_video_detail_draw", authorId, new ReplyCallback(callback));
    }

    private static void fetch(String category, String authorId, com.bytedance.sdk.dp.net.callback.BaseCallback<String> callback) {
        String nonce = SecurityUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000L);
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "1.0.0.0");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", SecurityUtils.sign(nonce, SdkGlobals.secureKey, timestamp));
        params.put("partner", SdkGlobals.partner);
        params.put("access_token", TokenManager.getInstance().getToken());
        params.put("category", category);
        if (authorId != null) {
            params.put("author_id", authorId);
        }
        Http.newFormRequest().url(CommentUrls.streamUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SecurityUtils.getSalt())
                .params(params)
                .enqueue(callback);
    }

    static CommentListHolder parseReplies(JSONObject json) {
        CommentListHolder holder = new CommentListHolder();
        holder.setType(json.optInt("ret"));
        holder.setTitle(json.optString("msg"));
        holder.setSubtitle(json.optString("req_id"));
        List<FeedItem> items = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            items.add(parseItem(data.optJSONObject(i)));
        }
        holder.setData(items);
        return holder;
    }

    private static FeedItem parseItem(JSONObject json) {
        FeedItem item = new FeedItem();
        item.setTitle(json.optString("video_id"));
        item.setCreateTime(json.optLong("group_id"));
        item.setEndTime(json.optLong("item_id"));
        item.setCover(json.optString("group_source"));
        item.setAuthor(json.optString("title"));
        item.setItemId(json.optString("share_url"));
        item.setViewCount(json.optInt("digg_count"));
        item.setPlayCount(json.optInt("comment_count"));
        item.setSelected(json.optBoolean("user_digg"));
        JSONObject user = json.optJSONObject("user_info");
        Media author = new Media();
        if (user != null) {
            author.setName(user.optString("name"));
            author.setFormat(user.optString("user_id"));
            author.setCoverUrl(user.optString("avatar_url"));
        }
        item.setDetail(author);
        VideoInfo video = new VideoInfo();
        video.setTitle(json.optString("title"));
        video.setUrl(json.optString("cover_image_url", null));
        video.setRatio((float) json.optDouble("video_duration", 0));
        JSONObject stream = json.optJSONObject("video");
        if (stream != null) {
            Segment segment = new Segment();
            segment.setPath(stream.optString("main_url"));
            segment.setName(stream.optString("file_hash"));
            segment.setWidth(stream.optInt("width"));
            segment.setHeight(stream.optInt("height"));
            video.addSegment(segment);
        }
        item.setVideoInfo(video);
        return item;
    }
}
