/*
 * Builds a topic request from the config manager's topics and stored prefs, posts it as JSON to
 * the console URL with "get" appended, and reports either the returned "data" object or an error.
 * Network work runs on a dedicated handler thread: message 1 starts a download, and message 2
 * cancels the request held in the request field. Results reach ConfigListener through mainHandler
 * only while busy is true, and each delivery clears busy, so one busy period yields at most one
 * callback. When no topic qualifies, no request is sent and no callback fires.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import net.vallara.autopilot.utils.WarningAlertActivity;

/**
 * 负责下载配置
 */
public final class ConfigDownloader {

    /**
     * Receives the download result on mainHandler's looper; a null listener is tolerated and the
     * result is dropped.
     */
    ConfigListener listener;

    /**
     * Every success and failure callback is posted through this handler, so busy is read and
     * cleared on its thread.
     */
    Handler mainHandler;
    Context appContext;
    Handler workerHandler;
    /**
     * Gates delivery: callbacks fire only while true, and each one resets it to false.
     */
    boolean busy = false;
    /**
     * Most recent request; message 2 cancels whichever request was stored last, and is ignored
     * while this is still null.
     */
    JsonHttpRequest request = null;


    public ConfigDownloader(Context context) {
        // The application context is kept rather than the caller's, so the downloader never holds
        // on to an activity.
        this.appContext = context.getApplicationContext();

        HandlerThread workerThread = new HandlerThread("AutoPolitDownloadThread");
        workerThread.start();

        // Messages are handled on the worker thread, so downloadConfig and cancel never block the
        // caller.
        this.workerHandler = new Handler(workerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        downloadConfig();
                        break;
                    }
                    case 2: {
                        if (request != null) {
                            request.cancel();
                        }
                        break;
                    }
                }
                // Returning false lets Handler.handleMessage run afterwards, which does nothing on
                // a plain Handler.
                return false;
            }
        });
    }


    /**
     * 下载配置文件
     */
    private void downloadConfig() {
        AutopilotStaticLogger.logDebug("SafeBox Log:" + System.currentTimeMillis());

        String url = PilotConfigManager.InstanceHolder.getInstance().getConsoleUrl(appContext);
        // An empty URL stays empty; otherwise "get" is appended, for example "base/" becomes
        // "base/get".
        url = TextUtils.isEmpty(url) ? url : url + "get";
        AutopilotStaticLogger.logInfo("downloadConfig url:" + url);
        if (TextUtils.isEmpty(url)) {
            AutopilotStaticLogger.logDebug("getRemoteDownloadUrl is Empty:" + url);
            // A missing console URL is reported with code 0 and no request is made.
            ErrorInfo emptyUrlError = new ErrorInfo(0,
                    "RemoteDownloadUrl is Empty");
            this.notifyError(emptyUrlError);
            return;
        }
        JSONObject downloadRequestJson;
        try {
            JsonObject requestJson = buildRequestJson();
            // Null means no topic needs fetching; the method returns without any callback, so busy
            // stays as it was.
            if (requestJson == null) {
                return;
            }
            // The Gson object is converted to org.json through its string form because the request
            // takes a JSONObject.
            downloadRequestJson = new JSONObject(requestJson.toString());
        } catch (Exception jsonError) {
            AutopilotStaticLogger.logDebug("ConfigMgr.err:" + jsonError.getMessage());
            ErrorInfo jsonBuildError = new ErrorInfo(-1,
                    "createServerApiRequestJson err:" + jsonError.getMessage());
            this.notifyError(jsonBuildError);
            return;
        }
        if (Logger.isEnabled()) {
            AutopilotStaticLogger.logDebug("DownloadConfig request Json:"
                    + JsonHelper.prettyPrint(downloadRequestJson.toString()));
        }
        AudienceInfo info = AutopilotPrefs.getPublisherInfo(appContext);
        AutopilotStaticLogger.logDebug("PrefsUtils.hasInitialized():" + AutopilotPrefs.isNewInitialUser(appContext)
                + " publisherData.isDefault():" + info.isDefault
                + " PrefsUtils.hasGotDataFromServerCount():" + AutopilotPrefs.getConnectedToServerCount(appContext));

        AutopilotLogger.logDebug("Autopilot-Fetch-Request", "Request - " + url
                + "\n" + JsonHelper.prettyPrint(downloadRequestJson.toString()));

        // Overwrites the stored request, so a later cancel message targets this one.
        request = new JsonHttpRequest(appContext, url, HttpConstants.HttpMethod.POST, downloadRequestJson);
        request.listener = new JsonHttpRequest.ResponseListener() {
            @Override
            public void onSuccess(final JsonObject jsonData) {
                AutopilotLogger.logDebug("Autopilot-Fetch-Response", "Success\n"
                        + JsonHelper.prettyPrint(jsonData.toString()));
                AutopilotStaticLogger.logInfo("Download task onConnectionSuccess!");
                try {
                    if (Logger.isEnabled()) {
                        AutopilotStaticLogger.logDebug("Download task bodyJson:" + JsonHelper.toJsonString(jsonData));
                    }
                    // A missing "data" member gives null and no callback; a non-object value
                    // throws, and the catch below swallows it, also without a callback.
                    final JsonObject data = jsonData.getAsJsonObject("data");
                    if (data != null) {
                        // The connected count increases only when the response carries a data
                        // object.
                        AutopilotPrefs.incrementConnectedCount(appContext);
                        AutopilotStaticLogger.logDebug("SafeBox Log:" + System.currentTimeMillis());

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (busy) {
                                    if (listener != null) {
                                        listener.onSuccess(data);
                                    }
                                    busy = false;
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                AutopilotLogger.logDebug("Autopilot-Fetch-Response", "Failed - " + errorInfo);
                // Extras are made non-null so the listener can always read the map.
                if (errorInfo.extras == null) {
                    errorInfo.extras = new HashMap<>();
                }
                Map<String, Object> errorExtras = errorInfo.extras;
                // meta_code 为 409 时提示警告信息
                if (errorExtras != null && errorExtras.containsKey("meta_code")) {
                    int errorCode = (int) errorExtras.get("meta_code");
                    // A meta_code of 409 logs the server's message as a warning, and shows it in
                    // an alert only on debuggable builds; the error is still reported below.
                    if (errorCode == 409) {
                        // A missing error_message becomes an empty string.
                        String errMsg =errorExtras.get("error_message")==null?"":(String) errorExtras.get("error_message");
                        AutopilotLogger.logWarn("Autopilot-Warning", errMsg);
                        if (DeviceUtils.isDebuggable(appContext)) {
                            WarningAlertActivity.start(appContext, errMsg);
                        }
                    }
                }
                // Every failure, 409 or not, reaches the listener through the same busy gate as
                // success.
                notifyError(errorInfo);
            }
        };

        request.start();
    }

    /**
     * 构建请求json
     */
    final JsonObject buildRequestJson() {
        // Collects topics that are not publisher topics and need refreshing; sceneJson maps each
        // topic_id to its case_id.
        JsonArray capacity = new JsonArray();
        JsonObject sceneJson = new JsonObject();
        //如果有publisher lan_topics，则该字段存在；
        JsonArray publisherLanTopics = new JsonArray();
        JsonObject topics = PilotConfigManager.InstanceHolder.getInstance().getTopics();
        if (topics != null) {
            // Tells whether the last request was made today; this decides whether topics that
            // already have a case_id are requested again.
            boolean isSameDate = AutopilotPrefs.isLastRequestToday(appContext);
            for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                String key = entry.getKey();
                JsonObject value = entry.getValue().getAsJsonObject();
                //判断是否为publisher的lan_topic
                boolean isPublisherTopic = false;
                // A topic counts as a publisher topic only once the manager is initialized and
                // allows its key; such topics go to lan_topics and never to capacity.
                if (PilotConfigManager.InstanceHolder.getInstance().initialized
                        && PilotConfigManager.InstanceHolder.getInstance().isTopicAllowed(key)) {
                    publisherLanTopics.add(key);
                    isPublisherTopic = true;
                }
                if (!isPublisherTopic) {
                    String topicType = value.get("topic_type").getAsString();
                    boolean isOneTime = TextUtils.equals("one_time", topicType);
                    // Example: a topic whose type is not one_time and that has a case_id is
                    // skipped when the last request was today and included on a later day; a
                    // one_time topic or one without a case_id is always included.
                    if (!isSameDate || isOneTime || !value.has("case_id")) {
                        capacity.add(key);
                    }
                }

                // Scene entries are added for every topic with a case_id, publisher or not, keyed
                // by its topic_id value rather than the map key.
                if (value.has("case_id")) {
                    sceneJson.add(value.get("topic_id").getAsString(), value.get("case_id"));
                }
            }
        }

        // With both lists empty there is nothing to ask for, so null tells downloadConfig to stop
        // silently.
        if (!(capacity.size() > 0 || publisherLanTopics.size() > 0)) {
            return null;
        }
        JsonObject romJsonObject = JsonHelper.buildPayload(appContext);
        romJsonObject.addProperty("json_id", PilotConfigManager.InstanceHolder.getInstance().getJsonId());
        romJsonObject.addProperty("is_install_day", AutopilotPrefs.isInstallDayToday(appContext));
        romJsonObject.addProperty("ap_segment", AutopilotPrefs.getApSegment(appContext));
        // capacity and lan_topics are added only when they are non-empty; scene is always sent,
        // even as an empty object.
        if (capacity.size() > 0) {
            romJsonObject.add("capacity", capacity);
        }
        romJsonObject.add("scene", sceneJson);
        if (publisherLanTopics.size() > 0) {
            romJsonObject.add("lan_topics", publisherLanTopics);
        }
        return romJsonObject;
    }

    /**
     * 分发错误信息
     *
     * @param errorInfo
     */
    final void notifyError(final ErrorInfo errorInfo) {
        // The failure is posted to mainHandler and passes the same busy check as success, so it is
        // dropped once a result has already been delivered.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (busy) {
                    if (listener != null) {
                        listener.onFailure(errorInfo);
                    }
                    busy = false;
                }
            }
        });
    }


    /**
     * 下载回调
     */
    interface ConfigListener {
        /**
         * Called on mainHandler's thread with the response's "data" object.
         */
        void onSuccess(JsonObject data);

        void onFailure(ErrorInfo errorInfo);
    }
}
