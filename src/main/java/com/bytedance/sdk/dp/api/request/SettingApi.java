/*
 * Fetches the settings configuration and maps its JSON into model objects. fetchSettings sends a
 * signed form request built by buildSettingParams and hands the reply to SettingCallback, which
 * calls parseSettingResponse. That method stores ret, msg, req_id and the raw data object, then
 * parseConfig converts data into an Envelope holding an update time, a commerce tree and a video
 * setting. Each private parse helper returns null for a null input, so a missing section leaves
 * only its own branch null.
 */
package com.bytedance.sdk.dp.api.request;

import android.os.Build;

import com.bytedance.sdk.dp.net.Http;
import com.bytedance.sdk.dp.net.http.request.FormRequest;
import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.CommentUrls;
import com.bytedance.sdk.dp.comment.model.JsonDataHolder;
import com.bytedance.sdk.dp.core.vod.player.VideoPlayerFactory;
import com.bytedance.sdk.dp.utils.DeviceInfo;
import com.bytedance.sdk.dp.utils.JsonUtils;
import com.bytedance.sdk.dp.utils.NetworkUtil;
import com.bytedance.sdk.dp.utils.SecurityUtils;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.internal.SdkGlobals;
import com.bytedance.sdk.dp.internal.ServerTime;
import com.bytedance.sdk.dp.internal.TokenManager;
import com.bytedance.sdk.dp.model.Envelope;
import com.bytedance.sdk.dp.model.EventHolder;
import com.bytedance.sdk.dp.model.Status;
import com.bytedance.sdk.dp.model.EventHolder.CacheStats;
import com.bytedance.sdk.dp.model.EventHolder.Counts;
import com.bytedance.sdk.dp.model.EventHolder.Snapshot;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingApi {

    /**
     * 构建获取设置参数
     */
    private static Map<String, String> buildSettingParams() {
        Map<String, String> params = new HashMap<>();
        // Nonce, timestamp and signature are computed once, and the same nonce and timestamp are
        // sent beside the signature; the timestamp is the server time divided by 1000 with
        // truncation.
        String nonce = SecurityUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getServerTime() / 1000);
        String signature = SecurityUtils.sign(nonce, SdkGlobals.secureKey, timestamp);
        String token = TokenManager.getInstance().getToken();

        params.put("partner", SdkGlobals.partner);
        params.put("access_token", token);
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("sdk_version", "1.0.0.0");
        params.put("vod_version", VideoPlayerFactory.getEngineVersion());
        // Numeric values are turned into strings by concatenating an empty string.
        params.put("type", DeviceInfo.getConnectionType(AppContextHolder.getContext()) + "");
        params.put("os", "Android");
        params.put("ac", NetworkUtil.getAccessType(AppContextHolder.getContext()));
        params.put("dt", DeviceInfo.getDeviceType());
        params.put("os_api", Build.VERSION.SDK_INT + "");
        params.put("signature", signature);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("ouid", "");
        params.put("app_name", "");
        params.put("user_id", "");
        params.put("channel", "");
        return params;
    }

    /**
     * 设置接口
     */
    public static void fetchSettings(ApiCallback<JsonDataHolder> callback) {
        // Same request shape as the report call: the chain is cast to FormRequest, given the form
        // map and queued with a SettingCallback.
        FormRequest request = (FormRequest) Http.getInstance()
                .url(CommentUrls.configUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SecurityUtils.getSalt());
        Map<String, String> params = buildSettingParams();
        request.params(params).enqueue(new SettingCallback(callback));
    }

    /**
     * 解析配置返回为 Envelope
     * @param data 原始配置
     * @return Envelope
     */
    public static Envelope parseConfig(JSONObject data) {
        Envelope envelope = new Envelope();
        // optLong gives 0 when update_time is absent or not a number.
        envelope.setTimestamp(data.optLong("update_time"));

        // optJSONObject yields null for a missing commerce key, which parseAdConfig turns into
        // null Envelope data.
        JSONObject commerceJson = data.optJSONObject("commerce");
        EventHolder eventHolder = parseAdConfig(commerceJson);
        envelope.setData(eventHolder);

        // video is read through JsonUtils.getJsonObject, and its result goes through the null
        // check in parseEncodeConfig.
        JSONObject videoJson = JsonUtils.getJsonObject(data, "video");
        Status status = parseEncodeConfig(videoJson);
        envelope.setStatus(status);
        return envelope;
    }

    /**
     * 解析原始返回为 JsonDataHolder
     * @param response 原始返回
     * @return JsonDataHolder
     */
    static JsonDataHolder parseSettingResponse(JSONObject response) {
        JsonDataHolder jsonDataHolder = new JsonDataHolder();
        jsonDataHolder.setType(response.optInt("ret"));
        jsonDataHolder.setTitle(response.optString("msg"));
        jsonDataHolder.setSubtitle(response.optString("req_id"));
        JSONObject data = response.optJSONObject("data");
        jsonDataHolder.setExtra(data);
        // data is null when "data" is absent or not an object; parseConfig is then skipped, so
        // the Envelope stays null and ret and msg are kept.
        if (data != null) {
            Envelope envelope = parseConfig(data);
            jsonDataHolder.setData(envelope);
        }
        return jsonDataHolder;
    }

    private static Snapshot parseAdSort(JSONObject config) {
        if (config == null) return null;
        Snapshot adSort = new Snapshot();

        // feed_image_mode and suduku are read with optJSONObject, so either can be null and its
        // setter then receives null.
        JSONObject feedImageModeJson = config.optJSONObject("feed_image_mode");
        JSONObject sudokuJson = config.optJSONObject("suduku");

        CacheStats feedImageModeConfig = parseFeedImageConfig(feedImageModeJson);
        Counts sudokuConfig = parseSudokuConfig(sudokuJson);

        adSort.setStats(feedImageModeConfig);
        adSort.setCounts(sudokuConfig);
        return adSort;
    }

    private static EventHolder parseAdConfig(JSONObject config) {
        if (config == null) return null;
        EventHolder adConfig = new EventHolder();

        // Only ad_sort is read from commerce; a missing ad_sort still yields an EventHolder whose
        // event is null.
        JSONObject adPosJson = config.optJSONObject("ad_sort");
        Snapshot adPosConfig = parseAdSort(adPosJson);

        adConfig.setEvent(adPosConfig);
        return adConfig;
    }

    private static CacheStats parseFeedImageConfig(JSONObject config) {
        if (config == null) return null;
        CacheStats feedImageConfig = new CacheStats();
        // Example: {"first_ad_pos":2,"follow_sep":5,"follow_ad_pos":7} gives cacheHits 2,
        // cacheMisses 5 and loads 7; any missing key gives 0.
        feedImageConfig.setCacheHits(config.optInt("first_ad_pos"));
        feedImageConfig.setCacheMisses(config.optInt("follow_sep"));
        feedImageConfig.setLoads(config.optInt("follow_ad_pos"));
        return feedImageConfig;
    }

    private static Counts parseSudokuConfig(JSONObject config) {
        if (config == null) return null;
        Counts sudokuConfig = new Counts();
        // The same three keys as the feed image section are read here and mapped to success,
        // failure and retry.
        sudokuConfig.setSuccess(config.optInt("first_ad_pos"));
        sudokuConfig.setFailure(config.optInt("follow_sep"));
        sudokuConfig.setRetry(config.optInt("follow_ad_pos"));
        return sudokuConfig;
    }

    private static Status parseEncodeConfig(JSONObject config) {
        if (config == null) return null;
        Status encodeConfig = new Status();
        // hard_encode is read with 0 passed as the fallback and stored as the Status value.
        int hardEncode = JsonUtils.getInt(config, "hard_encode", 0);
        encodeConfig.setValue(hardEncode);
        return encodeConfig;
    }
}
