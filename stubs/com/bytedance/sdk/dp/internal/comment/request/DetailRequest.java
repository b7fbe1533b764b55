/* Short-video SDK class the first commit names but does not hold: fetches a video's model (its fresh play URLs) by video id; the holder's data names the video and carries the model JSON. */
package com.bytedance.sdk.dp.internal.comment.request;

import android.text.TextUtils;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.ErrorMessages;
import com.bytedance.sdk.dp.comment.model.DetailDataHolder;
import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.internal.TokenManager;
import com.bytedance.sdk.dp.model.AdExtra;
import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.net.callback.BaseCallback;
import com.bytedance.sdk.dp.net.http.HttpRequest;
import com.bytedance.sdk.dp.net.http.HttpResponse;
import com.bytedance.sdk.dp.utils.SecurityUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DetailRequest {
    public static void fetchDetail(String videoId, final ApiCallback<DetailDataHolder> callback) {
        String nonce = SecurityUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000L);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", SecurityUtils.sign(nonce, SdkGlobals.secureKey, timestamp));
        params.put("partner", SdkGlobals.partner);
        params.put("access_token", TokenManager.getInstance().getToken());
        params.put("video_id", videoId);
        Http.newFormRequest().url(CommentUrls.videoModelUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .params(params)
                .enqueue(new BaseCallback<String>() {
                    @Override
                    public void onFailure(HttpRequest request, int code, String message, Throwable t) {
                        if (callback != null) callback.onError(code, message);
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse<String> response) {
                        DetailDataHolder holder;
                        try {
                            holder = parse(new JSONObject(response.body));
                        } catch (Exception e) {
                            if (callback != null) callback.onError(-2, ErrorMessages.getMessage(-2));
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (holder.isDefaultType()) {
                            callback.onSuccess(holder);
                        } else {
                            String msg = holder.getTitle();
                            callback.onError(holder.getType(), TextUtils.isEmpty(msg) ? ErrorMessages.getMessage(holder.getType()) : msg);
                        }
                    }
                });
    }

    static DetailDataHolder parse(JSONObject json) throws Exception {
        DetailDataHolder holder = new DetailDataHolder();
        holder.setType(json.optInt("ret"));
        holder.setTitle(json.optString("msg"));
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            AdExtra video = new AdExtra();
            video.setName(data.optString("video_id"));
            video.setProgress((float) data.optDouble("video_duration", 0));
            video.setExtra(new JSONObject(data.optString("video_model")));
            holder.setData(video);
        }
        return holder;
    }
}
