/*
 * Registers the device with the backend to obtain an access token, then parses the reply into a
 * VideoDataHolder holding a UserInfo. registerToken signs nonce, timestamp and device uuid, and
 * puts the signature in the query string. It sends uuid, app id and SDK version as form fields and
 * passes the reply to FeedbackCallback, which calls parseTokenResult.
 */
package com.bytedance.sdk.dp.api.request;

import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.model.VideoDataHolder;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.net.http.request.FormRequest;
import com.bytedance.sdk.dp.utils.DeviceInfo;
import com.bytedance.sdk.dp.utils.SecurityUtils;

import org.json.JSONObject;

public class FeedbackRequest {

    /**
     * 向服务端注册，获取 access_token
     */
    public static void registerToken(ApiCallback<VideoDataHolder> callback) {
        // Read once, so the signed uuid and the uuid sent in the body are the same value.
        String uuid = DeviceInfo.getUuid();
        // 获取nonce
        String nonce = SecurityUtils.generateNonce();
        // 获取时间戳
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000L);
        // 获取signature
        String signature = SecurityUtils.signWithUuid(nonce, SdkGlobals.secureKey, timestamp, uuid);
        // 构建url
        String registerTokenUrl = CommentUrls.registerTokenUrl() + "?" + "nonce=" + nonce + "&timestamp=" + timestamp
                + "&signature=" + signature + "&partner=" + SdkGlobals.partner;
        // Query values are concatenated as-is without URL encoding. The uuid is part of the
        // signature but travels in the form body, not the query.
        FormRequest request = Http.newFormRequest().url(registerTokenUrl);
        request.header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SecurityUtils.getSalt())
                .param("uuid", uuid)
                .param("dev_log_aid", SdkGlobals.appId)
                .param("sdk_version", "1.0.0.0")
                .enqueue(new FeedbackCallback(callback));
    }

    static VideoDataHolder parseTokenResult(JSONObject json) {
        // Returns null for null input. FeedbackCallback always passes a freshly built JSONObject,
        // so on that path the result is never null.
        if (json == null) {
            return null;
        }
        VideoDataHolder dataHolder = new VideoDataHolder();
        /** 返回码 */
        int ret = json.optInt("ret");
        /** 状态码描述 */
        String message = json.optString("msg");
        /** 请求 ID */
        String requestId = json.optString("req_id");
        dataHolder.setType(ret);
        dataHolder.setTitle(message);
        dataHolder.setSubtitle(requestId);

        /** 用户认证信息 */
        JSONObject data = json.optJSONObject("data");
        // Without a data object the holder keeps only ret, msg and req_id, and no UserInfo is set.
        if (data != null) {
            /** 临时 Token */
            String accessToken = data.optString("access_token");
            /** 过期时长 */
            long expiresIn = data.optLong("expires_in");
            /** 用户ID */
            String userId = data.optString("user_id");
            /** 用户类型 */
            int userType = data.optInt("user_type");
            // Absent fields become empty strings, and 0 for expires_in and user_type.
            dataHolder.setData(new UserInfo(accessToken, expiresIn, userId, userType));
        }
        return dataHolder;
    }

}
