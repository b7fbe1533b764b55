/*
 * Sends signed like and unlike actions for one group to the stream item-action endpoint and parses
 * the JSON reply. digg and undigg differ only in the action string. sendAction builds a form
 * request with a Salt header and the parameters from buildParams, then hands the reply to
 * DiggCallback, which calls parseActionResult. Each send makes a fresh nonce and timestamp, so
 * every request carries its own signature.
 */
package com.bytedance.sdk.dp.api.request;

import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.internal.TokenManager;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.model.PageDataHolder;
import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.net.http.request.FormRequest;
import com.bytedance.sdk.dp.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiggRequest {

    public static void digg(long groupId, ApiCallback<PageDataHolder> callback) {
        sendAction("digg", groupId, callback);
    }

    public static void undigg(long groupId, ApiCallback<PageDataHolder> callback) {
        sendAction("undigg", groupId, callback);
    }

    private static void sendAction(String method, long groupId, ApiCallback<PageDataHolder> callback) {
        // The URL is read on each call, so a changed base host applies to the next action.
        FormRequest request = Http.newFormRequest().url(CommentUrls.streamItemActionUrl());
        request.header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SecurityUtils.getSalt())
                .params(buildParams(method, groupId))
                .enqueue(new DiggCallback(callback));
    }

    private static Map<String, String> buildParams(String method, long groupId) {
        String nonce = SecurityUtils.generateNonce();
        // Integer division truncates, so 12345678 gives "12345". The same string is both signed
        // and sent, and they must match.
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000L);
        // The signature covers only nonce, secure key and timestamp. group_id, action and the
        // token are sent unsigned.
        String signature = SecurityUtils.sign(nonce, SdkGlobals.secureKey, timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("sdk_version", "1.0.0.0");
        params.put("nonce", nonce);
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("partner", SdkGlobals.partner);
        // Read from TokenManager at send time rather than cached in this class.
        params.put("access_token", TokenManager.getInstance().getToken());
        params.put("group_id", String.valueOf(groupId));
        params.put("action", method);
        return params;
    }

    /**
     * Missing fields fall back to org.json defaults: 0 for ret and both counts, and an empty
     * string for msg, req_id and action_exist.
     */
    static PageDataHolder parseActionResult(JSONObject json) {
        PageDataHolder dataHolder = new PageDataHolder();
        /** 返回码 */
        int ret = json.optInt("ret");
        /** 状态码描述 */
        String message = json.optString("msg");
        /** 请求 ID */
        String requestId = json.optString("req_id");
        dataHolder.setType(ret);
        dataHolder.setTitle(message);
        dataHolder.setSubtitle(requestId);
        dataHolder.setLabel(json.optString("action_exist"));
        dataHolder.setCount(json.optInt("digg_count"));
        // bury_count is stored in the holder's offset slot and digg_count in count, so readers
        // must use those getters for the two totals.
        dataHolder.setOffset(json.optInt("bury_count"));
        return dataHolder;
    }
}
