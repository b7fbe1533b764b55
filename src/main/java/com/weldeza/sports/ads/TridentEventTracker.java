/*
 * Builds analytics events, stores them through a message handler and uploads stored batches to a
 * server. trackEvent posts work to the shared background thread, which calls enqueueEvent.
 * enqueueEvent wraps the event JSON and sends it to handler as what 1, the code
 * EventHandlerCallback stores and later flushes through uploadEvents. uploadEvents adds device,
 * user and audience fields, POSTs the batch and deletes the uploaded rows once the server answers
 * with meta code 200. One instance comes from InstanceHolder, and its handler, storage and context
 * fields must be assigned before events are enqueued.
 */
package com.weldeza.sports.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件追踪器
 * 负责事件存储、上报等操作
 *
 */

public final class TridentEventTracker {

    private final long flushDelayMillis = 200L;

    /**
     * Receives what codes 1 to 4; enqueueEvent uses it without a null check, so it must be set
     * first.
     */
    public Handler handler;

    /**
     * Event table used for inserts, counts, batch queries and the deletes after a confirmed
     * upload.
     */
    public AutopilotEventDbHelper storage = null;
    public Context context;
    // 当前网络状态动态广播
    BroadcastReceiver networkReceiver = null;
    // 记录上报成功次数
    int uploadCount = 0;

    private TridentEventTracker() {
    }


    /**
     * 单例辅助类
     */
    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized; JVM class initialization runs that
         * once, even with concurrent callers.
         */
        private static final TridentEventTracker instance = new TridentEventTracker();

        /**
         * 获得事件追踪器实例
         *
         * @return 事件追踪器实例
         */
        public static TridentEventTracker getInstance() {
            return instance;

        }


    }

    /**
     * Maps empty values and the placeholders null, others, unknown and none (any case) to "". The
     * value is lower-cased and wrapped in commas to match whole entries of the comma-delimited list,
     * so "Unknown" becomes ",unknown," and is found. A null input also returns "".
     */
    private static String sanitize(String propertyValue) {
        String propValue = propertyValue;
        if (TextUtils.isEmpty(propValue) || ",null,others,unknown,none,".contains("," + propValue.toLowerCase() + ",")) {
            propValue = "";

        }

        return propValue;

    }

    /**
     * 向服务器上传事件
     * @param events      要上传的事件列表
     * @param uploadUrl   上传目标url，为空串时使用默认地址
     * @param requestType 事件上传触发来源，如 session_start、session_end、storage_600等
     */
    void uploadEvents(List<AutopilotEventRecord> events, String uploadUrl, String requestType) {
        JsonObject params;
        JSONObject jsonParams;
        // Any exception while collecting identifiers or device data ends the upload before a
        // request is built; the rows stay stored for a later flush.
        try {
            String deviceId = TridentPrefs.getInstallationId(context);
            params = new JsonObject();
            Boolean gdprResult = TridentPrefs.getGdprConsent(context);
            params.addProperty("device_id", deviceId);

            String userId = TridentPrefs.getUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                params.addProperty("customer_user_id", userId);

            }

            DeviceIdCollector.fillImeiInfo(context, params);

            // gdpr_status appears only once consent is decided; EventHandlerCallback already skips
            // uploads while it is undecided.
            if (gdprResult != null) {
                params.addProperty("gdpr_status", gdprResult);

            }

            params.addProperty("sdk_version", TridentAppInfo.getVersionMetaValue(context));

            JsonObject jsonAudience = new JsonObject();
            jsonAudience.addProperty("bundle_id", this.context.getPackageName());
            jsonAudience.addProperty("platform", "android");
            // Region, OS version, brand and model pass through sanitize, so placeholder values are
            // sent as "".
            jsonAudience.addProperty("region", sanitize(AutopilotPrefs.getCountryCode(this.context)));
            jsonAudience.addProperty("os_version", sanitize(Build.VERSION.RELEASE));
            jsonAudience.addProperty("app_version", TridentAppInfo.getVersionName(this.context));
            jsonAudience.addProperty("device_type", "Phone");
            jsonAudience.addProperty("device_brand", sanitize(Build.BRAND));
            jsonAudience.addProperty("device_model", sanitize(Build.MODEL));
            jsonAudience.addProperty("language", Locale.getDefault().toString());
            jsonAudience.addProperty("network_type", NetworkUtils.getNetworkType(this.context));
            // Uses the raw offset in seconds, without daylight saving; for example UTC+8 gives
            // 28800.
            jsonAudience.addProperty("time_zone", TimeZone.getDefault().getRawOffset() / 1000);

            // android id
            jsonAudience.addProperty("android_id", Settings.Secure.getString(this.context.getContentResolver(), "android_id"));
            // oaid
            jsonAudience.addProperty("oaid", TridentPrefs.getOaid(this.context));

            params.add("audience", jsonAudience);

            // current time, unit = millis ( 1s = 1000ms )
            long currentMills = System.currentTimeMillis();
            params.addProperty("request_timestamp", currentMills);

        } catch (Exception ex) {
            AcbLogger.logWithCaller("EventMgr.err:" + ex.getMessage());
            return;
        }

        // 数据上传服务器
        if (TextUtils.equals(uploadUrl, "")) {
            // An empty URL selects the default submit endpoint.
            uploadUrl = (AutopilotLogger.isDebugEnabled() ? DeviceIdCollector.getServerUrl() : DeviceIdCollector.getServerUrl()) + "/trident/api/v1/submit";
        }

        // A null URL skips the branch above and ends the upload here.
        if (TextUtils.isEmpty(uploadUrl)) {
            AcbLogger.logWithCaller("getRemoteUploadUrl is Empty:" + uploadUrl);
            return;
        }

        JsonArray jsonEvents = new JsonArray();
        // Each record is reparsed into a new JsonObject and tagged with its row id as count_id. A
        // record whose JSON fails to parse is left out of the body but stays in events, the list
        // that the delete calls below receive.
        for (AutopilotEventRecord listItem : events) {
            try {
                JsonParser parser = new JsonParser();
                JsonObject item = parser.parse(listItem.json.toString()).getAsJsonObject();
                item.addProperty("count_id", listItem.eventId);
                jsonEvents.add(item);

            } catch (JsonSyntaxException ignored) {
            }
        }
        params.add("events", jsonEvents);

        params.addProperty("request_reason", requestType);
        params.addProperty("request_event_count", jsonEvents.size());
        // The counter is read for this request and then advanced whether or not the upload
        // succeeds; for example, a stored 5 is sent and 6 is kept for the next request.
        params.addProperty("request_count_id", TridentPrefs.getRequestCountId(this.context));
        // 该次请求更新RequestCountId值
        TridentPrefs.incrementRequestCountId(this.context);


        try {
            // Converted to org.json for the request body; if conversion fails, String.valueOf
            // turns the null into the body "null".
            jsonParams = new JSONObject(params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            jsonParams = null;
        }

        AcbLogger.debug("Trident-Upload", "Upload Json:" + JsonFormatter.formatJson(params.toString()));
        TridentHttpRequest request = new TridentHttpRequest(uploadUrl, HttpConstants.HttpMethod.POST);
        request.setBody(String.valueOf(jsonParams));
        String httpHeaderName;
        String httpHeaderValue;

        // The header name and value are chosen by the debug flag.
        if (AutopilotLogger.isDebugEnabled()) {
            httpHeaderName = "x5UJ~fb}3_Dma>l B]YB/?'1As[\"E<I!";
            httpHeaderValue = "1";
        } else {
            httpHeaderName = ",0F+K4(62qn}W;f9P,q(:BO|{DLSUjf[";
            httpHeaderValue = "K9158960";
        }

        request.addHeader(httpHeaderName, httpHeaderValue);

        request.setResponseListener(new TridentHttpRequest.ResponseListener() {
            @Override
            public final void onResponse(TridentHttpRequest httpRequest) {
                int errorCode = httpRequest.responseCode;
                AcbLogger.logWithCaller("connect success");
                try {
                    // A batch counts as delivered only when the status is 2xx and meta.code is
                    // 200; then its rows are deleted and uploadCount grows.
                    if (httpRequest.responseCode >= 200 && httpRequest.responseCode < 300) {
                        String result = httpRequest.getResponseString();
                        JsonParser parser = new JsonParser();
                        JsonObject responseJson = parser.parse(result).getAsJsonObject();
                        JsonObject meta = responseJson.getAsJsonObject("meta");
                        String codeKey = "code";
                        if (meta != null && meta.has(codeKey)) {
                            if (meta.get(codeKey).getAsInt() == 200) {
                                AcbLogger.logWithCaller("ApTrident-Submit return bodyJson:" + JsonFormatter.toPrettyString(responseJson));
                                AcbLogger.debug("ApTrident-METACODE return bodyJson:", "metacode 200: " + TridentEventTracker.this.uploadCount);
                                TridentEventTracker.this.uploadCount++;
                                TridentEventTracker.this.storage.deleteEvents(events);
                                for (AutopilotEventRecord evtObj : events) {
                                    AcbLogger.debug("ApTrident-Submit", "success - " + evtObj.json);
                                }
                            } else {
                                // Other meta codes delete the rows only when the error's errorCode
                                // lies in 201 to 299; otherwise the rows stay stored and are sent
                                // again on a later flush. A body without meta.code leaves them
                                // stored as well.
                                TridentUploadError ule = new TridentUploadError(errorCode, meta.toString());
                                if (ule.errorCode > 200 && ule.errorCode < 300) {
                                    TridentEventTracker.this.storage.deleteEvents(events);
                                }
                                AcbLogger.debug("ApTrident-Submit", "failed - " + ule);
                            }
                        }
                    } else {
                        TridentUploadError ule = new TridentUploadError(errorCode, httpRequest.responseMessage);
                        if (ule.errorCode > 200 && ule.errorCode < 300) {
                            TridentEventTracker.this.storage.deleteEvents(events);
                        }
                        AcbLogger.debug("ApTrident-Submit", "failed - " + ule);
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed as a JSON object, or any other exception here,
                    // goes through the same errorCode check.
                    TridentUploadError ule = new TridentUploadError(errorCode, e.getMessage());
                    if (ule.errorCode > 200 && ule.errorCode < 300) {
                        TridentEventTracker.this.storage.deleteEvents(events);
                    }
                    AcbLogger.debug("ApTrident-Submit", "failed - " + ule);
                }
            }

            @Override
            public final void onError(TridentUploadError ule) {
                // Request failures follow the same rule: rows are deleted only for an errorCode of
                // 201 to 299.
                if (ule.errorCode > 200 && ule.errorCode < 300) {
                    TridentEventTracker.this.storage.deleteEvents(events);
                }
                AcbLogger.debug("ApTrident-Submit", "failed - " + ule);
            }
        });

        // 启动网络请求
        request.start();
    }

    /**
     * Defers enqueueEvent to the shared background thread, so event building and the what-1 send
     * happen off the caller's thread; flushBound becomes the event's value.
     */
    public final void trackEvent(Context context, String eventName, Double flushBound) {
        if (BackgroundHandler.getHandler() != null) {
            BackgroundHandler.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    TridentEventTracker.this.enqueueEvent(eventName, flushBound, null, null, null);
                }
            });
        }
    }

    /**
     * Builds the event JSON and sends it wrapped as {"event": ...} with what 1, the shape
     * EventHandlerCallback reads. Unlike trackEvent, it runs on the caller's thread.
     */
    public final void enqueueEvent(String eventType, Double value, JsonObject adMeta, JsonObject eventMeta, JsonObject otherProperties) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", UUID.randomUUID().toString());
        if (value != null) {
            jsonObject.addProperty("value", value);
        }

        // current time, unit = millis ( 1s = 1000ms )
        long currentMills = System.currentTimeMillis();
        jsonObject.addProperty("event_timestamp", currentMills);

        // 创建事件发生时间
        Date currentTime = new Date();
        // Formats local wall-clock time in the default time zone; Locale.CHINA only fixes the
        // formatting symbols.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        jsonObject.addProperty("event_time", sdf2.format(currentTime));

        // add session id
        String localSessionId = TridentSessionManager.getInstance().sessionId;
        // session_end is still tagged with the ending session's id before the id is cleared, so
        // later events carry no session_id until another id is set.
        if (!TextUtils.isEmpty(localSessionId)) {
            jsonObject.addProperty("session_id", localSessionId);
            // session_end事件触发后置空sessionId，会话结束
            if (TextUtils.equals(eventType, "session_end")) {
                TridentSessionManager.getInstance().sessionId = null;
            }
        }

        // 事件类型
        jsonObject.addProperty("name", eventType);
        // Extra properties are copied to the top level as strings, so a number 3 becomes "3"; a
        // key equal to an earlier one, such as name, replaces that value.
        if (otherProperties != null && otherProperties.size() > 0) {
            for (Map.Entry<String, JsonElement> entry : otherProperties.entrySet()) {
                jsonObject.addProperty(entry.getKey().toString(), entry.getValue().getAsString());
            }

        }
    	
        // ad meta
        if (adMeta != null && adMeta.size() > 0) {
            // The caller's adMeta object is attached as is, not copied.
            jsonObject.add("ad_meta", adMeta);

        }

        // event meta
        if (eventMeta == null) {
            eventMeta = new JsonObject();

        }

        // 若AdSegmentId不为空，则增加ad_segment_id字段
        String adSegmentId = TridentPrefs.getAdSegmentId(this.context);
        // When eventMeta was passed in, ad_segment_id is added to the caller's own object.
        if (!TextUtils.isEmpty(adSegmentId)) {
            eventMeta.addProperty("ad_segment_id", adSegmentId);
        }

        // event_meta is left out when empty, for example when no meta was passed and no segment id
        // is stored.
        if (eventMeta.size() > 0) {
            jsonObject.add("event_meta", eventMeta);

        }

        JsonObject result = new JsonObject();
        result.add("event", jsonObject);

        AcbLogger.logWithCaller("log event json: " + result.toString());

        // The message carries the wrapper rather than the bare event, matching the cast and
        // "event" lookup in the what-1 case.
        handler.sendMessage(handler.obtainMessage(1, result));
    }
}
