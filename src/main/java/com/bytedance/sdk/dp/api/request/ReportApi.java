/*
 * Sends a content report as a signed form request and parses the reply. report builds the request
 * with form and Salt headers, fills the body from buildReportParams and queues it with a
 * ReportCallback. That callback later calls parseReportResponse on the reply JSON.
 */
package com.bytedance.sdk.dp.api.request;

import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.net.http.request.FormRequest;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.model.FeedListHolder;
import com.bytedance.sdk.dp.utils.DeviceInfo;
import com.bytedance.sdk.dp.utils.SecurityUtils;
import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.internal.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportApi {

    /**
     * 构建投诉参数
     */
    private static Map<String, String> buildReportParams(int reportType, long group_id, String desc, String evidence_urls) {
        Map<String, String> params = new HashMap<>();
        String nonce = SecurityUtils.generateNonce();
        // Dividing by 1000 truncates, e.g. 123456789 becomes 123456; the same string is signed
        // below and sent as the timestamp param.
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000);
        // The signature covers the nonce and timestamp created here together with
        // SdkGlobals.secureKey. Both values are also put into the map, so they must come from this
        // one call and not be regenerated.
        String signature = SecurityUtils.sign(nonce, SdkGlobals.secureKey, timestamp);
        String token = TokenManager.getInstance().getToken();

        params.put("source", "2208");
        params.put("report_type", String.valueOf(reportType));
        params.put("group_id", String.valueOf(group_id));
        params.put("content_type", "608");
        // Several keys are sent as empty strings rather than left out of the form.
        params.put("report_form", "");
        params.put("desc", desc);
        params.put("evidence_urls", evidence_urls);

        params.put("app_name", "");
        params.put("ouid", "");
        params.put("partner", SdkGlobals.partner);
        params.put("user_id", "");
        params.put("access_token", token);
        params.put("platform_id", "1");
        params.put("os_version", DeviceInfo.getOsVersion());

        params.put("channel", "");
        params.put("install_id", DeviceInfo.getInstallId());
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("nonce", nonce);
        return params;
    }

    /**
     * 投诉接口
     * @param reportType         投诉类型
     * @param group_id           内容组ID
     * @param desc               描述
     * @param evidence_urls      证据链接
     */
    public static void report(int reportType, long group_id, String desc, String evidence_urls, ApiCallback<FeedListHolder> callback) {
        // The builder result is cast to FormRequest so the params map can be attached as the form
        // body before enqueue.
        FormRequest request = (FormRequest) Http.getInstance()
                .url(CommentUrls.feedbackReportUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SecurityUtils.getSalt());
        Map<String, String> params = buildReportParams(reportType, group_id, desc, evidence_urls);
        request.params(params).enqueue(new ReportCallback(callback));
    }

    /**
     * 解析投诉原始返回为 FeedListHolder
     * @param response 原始返回
     * @return FeedListHolder
     */
    static FeedListHolder parseReportResponse(JSONObject response) {
        FeedListHolder holder = new FeedListHolder();
        // optInt and optString never throw: a missing ret becomes 0 and a missing msg or req_id
        // becomes an empty string; req_id is kept in the subtitle.
        holder.setType(response.optInt("ret"));
        holder.setTitle(response.optString("msg"));
        holder.setSubtitle(response.optString("req_id"));
        return holder;
    }
}
