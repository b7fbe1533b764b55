/*
 * Keeps a config map in memory and refreshes it from a remote URL on a timer. The timer is driven
 * by what-code 101 on a main-looper handler. The constructor gathers the request parameters, gives
 * the device a test-percentage bucket, clears sync state when the SDK version changes, loads the
 * local config and posts an immediate refresh. fetchRemoteConfig decides whether to fetch from the
 * required parameters and from the sync time stored in preferences. Its request callbacks write
 * the encrypted body to files, keep the Last-Modified and ETag values in localConfig, call
 * setConfig, and then clear and reschedule the timer.
 */
package com.weldeza.sports.ads;

import com.tormerio.app.framework.HSApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigFetcher {
    public Context context;
    public ChangeListener changeListener;
    public String configName;
    public Map<String, ?> config;
    private String appVersion;
    private String bundleId;
    /**
     * The value -1 marks an id as unset. fetchRemoteConfig refuses to fetch while capacityId or
     * goldeneyeId is negative.
     */
    private int capacityId = -1;
    private int appConfigId;
    private final int MSG_REFRESH = 101;
    private JSONObject placements;
    private int goldeneyeId = -1;
    private String sdkVersion;
    private int testPercentage = 0;
    private String osVersion;
    /**
     * Holds the Last-Modified and ETag values sent back as conditional request headers. It is
     * updated from response headers and saved after a successful write.
     */
    RemoteFileInfo localConfig;
    /**
     * The current or most recent request. A new request is started only when this is null or no
     * longer RUNNING, or when a forced fetch clears it.
     */
    AdHttpRequest remoteRequest;
    /**
     * A message with what 101 runs a non-forced fetch, which still applies the interval check.
     * Other what codes go to the default handling.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if (message.what != 101) {
                super.handleMessage(message);
            } else {
                GoldenEyeLogger.debugTagged("GEConfig", "timer handler refresh config!");
                RemoteConfigFetcher.this.fetchRemoteConfig(false);
            }
        }
    };
    /**
     * The default comes from RemoteConfig under libCommons/GoldenEye/ConfigUrl. A non-empty
     * constructor argument replaces it.
     */
    private String remoteUrl = RemoteConfig.getStringWithDefault("", "libCommons", "GoldenEye", "ConfigUrl");

    public interface ChangeListener {
        void onConfigChanged();

    }

    public RemoteConfigFetcher(Context context, int appConfigId, String configName, String remoteUrl, int goldeneyeId, int capacityId, String sdkVersion, String placements) {
        this.context = context;
        this.configName = configName;
        this.bundleId = context.getPackageName();
        this.appConfigId = appConfigId;
        this.appVersion = VersionTracker.getVersionName();
        this.osVersion = Build.VERSION.RELEASE;
        this.goldeneyeId = goldeneyeId;
        this.capacityId = capacityId;
        this.sdkVersion = sdkVersion;
        // Invalid placements JSON throws in debuggable builds. Otherwise placements stays null,
        // and mergePlacements then does nothing.
        try {
            this.placements = new JSONObject(placements);
        } catch (Exception e) {
            if (GoldenEyeLogger.isDebuggable()) {
                throw new RuntimeException(e.getMessage());
            }
            GoldenEyeLogger.infoTagged("GEConfig", "Config placements is error ");
        }


        if (!TextUtils.isEmpty(remoteUrl)) {
            this.remoteUrl = remoteUrl;
        }
        // The value -1 means no bucket has been stored yet. For example, Math.random() returning
        // 0.37 gives 7.4, truncated to 7, times 5 is 35. The value is written with apply(), so the
        // write completes asynchronously.
        this.testPercentage = ConfigStore.getPrefInt(context, configName, "goldeneye.test_percentage", -1);
        if (this.testPercentage < 0) {
            // random bucket in steps of 5, from 0 to 95
            this.testPercentage = ((int) (Math.random() * 20.0d)) * 5;
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.configName + "_preferences", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("goldeneye.test_percentage", this.testPercentage).apply();
        }
        GoldenEyeLogger.infoTagged("GEConfig", "testPercentage  " + this.testPercentage);
        String prefString = ConfigStore.getPrefString(context, configName, "goldeneye.last_sdk_version", "");
        GoldenEyeLogger.infoTagged("GEConfig", "lastSdkVersion  " + prefString + "  sdkVersion  " + sdkVersion);
        // A stored empty version, as before any sync, also differs from a non-empty sdkVersion.
        // Removing the sync time makes lastSyncTime return 0, which fetchRemoteConfig treats as
        // expired. This removal runs before RemoteFileInfo.load below.
        if (!TextUtils.equals(prefString, sdkVersion)) {
            ConfigStore.removePref(this.context, this.configName, "goldeneye.config_last_sync_time");
            ConfigStore.removePref(this.context, this.configName, "goldeneye.remote_file_last_modify_info");
            ConfigStore.putPrefString(context, configName, "goldeneye.last_sdk_version", sdkVersion);
        }
        this.localConfig = RemoteFileInfo.load(context, this.configName);
        Map<String, ?> loadConfig = ConfigStore.loadConfig(this.context, this.configName, this.appConfigId, this.sdkVersion, this.localConfig);
        ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                PerformanceTraceManager.stopTrace(AdConstants.adTypeKey);

            }
        });

        // A null load becomes an empty map, so config is never null after construction.
        if (loadConfig == null) {
            loadConfig = new HashMap();
        }
        this.config = loadConfig;
        // Posts message 101 with no delay, unless one is already pending. The fetch then runs on
        // the main looper after the constructor returns.
        scheduleRefresh(true);
    }

    /**
     * Caps the trace text. A 70-character summary is cut to its first 63 characters, while one of
     * exactly 64 is kept whole.
     */
    private static String summarize(AdHttpRequest httpRequestTask2) {
        String str = "code = " + httpRequestTask2.responseCode + " msg = " + httpRequestTask2.responseMessage;
        return str.length() > 64 ? str.substring(0, 63) : str;
    }


    private long lastSyncTime() {
        // Returns 0 when no sync has been recorded, or after an SDK version change removed the
        // value.
        return ConfigStore.getPrefLong(this.context, this.configName, "goldeneye.config_last_sync_time", 0);
    }

    private void scheduleRefresh(boolean immediate) {
        long delay;
        // When message 101 is already pending, nothing is scheduled, so at most one timer exists.
        // This is why the callbacks remove it before rescheduling.
        if (!this.handler.hasMessages(101)) {
            if (immediate) {
                delay = 0;
                Message message = this.handler.obtainMessage(101);
                this.handler.sendMessageDelayed(message, delay);
                GoldenEyeLogger.infoTagged("GEConfig", "init fired refresh config");
            } else {
                // With no recorded sync, the elapsed time equals the current epoch time. That is
                // far above any interval, so the overdue branch is taken.
                long currentTimeMillis = System.currentTimeMillis() - lastSyncTime();
                GoldenEyeLogger.infoTagged("GEConfig", "diff_time_millis = " + currentTimeMillis);
                Message message = this.handler.obtainMessage(101);
                GoldenEyeLogger.infoTagged("GEConfig", "is_refreshInterval_big_diff = " + (currentTimeMillis <= refreshInterval()));
                // Within the interval, wait out the rest. With the default 7200000 and 1800000
                // elapsed, the delay is 5400000. A clock set back gives a negative elapsed time,
                // which is handled as overdue.
                if (currentTimeMillis > 0 && currentTimeMillis <= refreshInterval()) {
                    delay = refreshInterval() - currentTimeMillis;
                } else {
                    // once overdue, retry after at most 30 minutes
                    long maxDelay = 1800000;
                    // The retry delay is the smaller of 1800000 and the interval. With an interval
                    // of 600000, an overdue sync retries after 600000.
                    delay = maxDelay > refreshInterval() ? refreshInterval() : maxDelay;
                }
                this.handler.sendMessageDelayed(message, delay);
                GoldenEyeLogger.infoTagged("GEConfig", "will fired refresh config:" + delay);
            }
        }
    }

    /**
     * Copies the top-level keys of adPlacement into placements and replaces values whole, without
     * a deep merge. For example, {"a":1} merged with {"a":2,"b":3} becomes {"a":2,"b":3}. Invalid
     * JSON is logged and ignored.
     */
    public final void mergePlacements(String adPlacement) {
        if (this.placements != null) {
            JSONObject additions = null;
            try {
                additions = new JSONObject(adPlacement);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (additions != null) {
                Iterator<String> keys = additions.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        this.placements.put(key, additions.get(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Locks the same monitor as fetchRemoteConfig, and the listener runs while the lock is held.
     */
    final synchronized void setConfig(Map<String, Object> map) {
        this.config = map;
        if (this.changeListener != null) {
            GoldenEyeLogger.infoTagged("GEConfig", "notify config changed!");
            this.changeListener.onConfigChanged();
        }
    }

    final void saveLastSyncTime() {
        // Stores the current wall-clock time. lastSyncTime is read back only for the log line.
        ConfigStore.putPrefLong(this.context, this.configName, "goldeneye.config_last_sync_time", System.currentTimeMillis());
        if (GoldenEyeLogger.isLoggable()) {
            GoldenEyeLogger.infoTagged("GEConfig", "update last refresh time：" + lastSyncTime());
        }
    }

    public final synchronized void fetchRemoteConfig(boolean forceFetch) {
        HttpConstants.HttpMethod httpVerb = HttpConstants.HttpMethod.GET;
        if (GoldenEyeLogger.isLoggable()) {
            GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - forceFetch : " + forceFetch + " timer=" + this.handler.hasMessages(101));
        }
        // Fetching requires both ids to be non-negative and the bundle id, app version, OS version
        // and SDK version to be non-empty. Otherwise the fetch only reschedules and sends no
        // request.
        boolean shouldFetch = (this.capacityId < 0 || this.goldeneyeId < 0 || TextUtils.isEmpty(this.bundleId) || TextUtils.isEmpty(this.appVersion) || TextUtils.isEmpty(this.osVersion) || TextUtils.isEmpty(this.sdkVersion)) ? false : true;
        if (!shouldFetch) {
            GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - params error");
            scheduleRefresh(false);
        } else {
            // A forced fetch cancels any current request and clears the field, so a new request
            // starts whatever the old one's state.
            if (forceFetch) {
                if (this.remoteRequest != null) {
                    this.remoteRequest.cancel();
                    this.remoteRequest = null;
                }
                shouldFetch = true;
            } else {
                long currentTimeMillis = System.currentTimeMillis() - lastSyncTime();
                // Counts as expired when the elapsed time is zero or negative (clock set back or
                // the same millisecond), at or past the interval, or when no sync has been
                // recorded. For example, 3000000 elapsed with interval 7200000 is not expired, and
                // scheduleRefresh then waits 4200000.
                if (currentTimeMillis <= 0 || currentTimeMillis >= refreshInterval() || lastSyncTime() == 0) {
                    if (GoldenEyeLogger.isLoggable()) {
                        GoldenEyeLogger.infoTagged("GEConfig", "Time is expired：lastRefreshTime=" + lastSyncTime() + " refreshInterval=" + refreshInterval() + " diff=" + currentTimeMillis);
                    }
                    shouldFetch = true;
                } else {
                    if (GoldenEyeLogger.isLoggable()) {
                        GoldenEyeLogger.infoTagged("GEConfig", "Time is not expired, diff=" + currentTimeMillis + " refreshInterval=" + refreshInterval());
                    }
                    shouldFetch = false;
                }
            }
            if (!shouldFetch) {
                scheduleRefresh(false);
            } else if (this.remoteRequest == null || this.remoteRequest.getState() != AdHttpRequest.StateCode.RUNNING) {
                GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - start new request: " + this.remoteUrl);
                this.remoteRequest = new AdHttpRequest(this.remoteUrl, httpVerb);
                AdHttpRequest request = this.remoteRequest;
                HashMap params = new HashMap();
                // The channel values come from the channel_sp_file_name preferences through
                // HSApplication's context, not this.context. Only media, sub channel and store are
                // read here, and each is sent only when non-empty.
                SharedPreferences sharedPreferences = HSApplication.getContext().getSharedPreferences("channel_sp_file_name", Context.MODE_PRIVATE);
                params.put("app_version", this.appVersion);
                params.put("bundleid", this.bundleId);
                params.put("capacity_id", "" + this.capacityId);
                String media = sharedPreferences.getString("channel_media", "");
                String subChannel = sharedPreferences.getString("channel_sub_channel", "");
                String store = sharedPreferences.getString("channel_store", "");
                if (!TextUtils.isEmpty(subChannel)) {
                    params.put("channel", subChannel);
                }
                params.put("goldeneyeid", "" + this.goldeneyeId);
                if (!TextUtils.isEmpty(media)) {
                    params.put("media", media);
                }
                params.put("os_version", this.osVersion);
                params.put("platform", "Android");
                params.put("sdkversion", this.sdkVersion);
                if (!TextUtils.isEmpty(store)) {
                    params.put("store", store);
                }
                params.put("test_percentage", "" + this.testPercentage);
                GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - params : " + params.toString());
                request.setParams(params);
                Map headers = new HashMap();
                // Conditional headers let the server answer 304. setHeaders is called only when at
                // least one validator is known.
                if (!TextUtils.isEmpty(this.localConfig.lastModified)) {
                    headers.put("If-Modified-Since", this.localConfig.lastModified);
                }
                if (!TextUtils.isEmpty(this.localConfig.eTag)) {
                    headers.put("If-None-Match", this.localConfig.eTag);
                }
                if (!headers.isEmpty()) {
                    this.remoteRequest.setHeaders(headers);
                }

                // The connect timeout is 10 seconds and the read timeout is 30 seconds, in
                // milliseconds.
                this.remoteRequest.setConnectTimeout(10000).setReadTimeout(30000);
                // The trace id is kept in a static field so that every callback path below can
                // stop it with the summarize text.
                AdConstants.adChanceKey = PerformanceTraceManager.startTrace("ge_fetch_remote_config_async");
                this.remoteRequest.setResultListener(new AdHttpRequest.ResultListener() {
                    @Override
                    public final void onSuccess(AdHttpRequest finishedRequest) {
                        if (finishedRequest.isSuccess()) {
                            AdConstants.placementKey = PerformanceTraceManager.startTrace("ge_decode_config");
                            GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - succeeded: " + RemoteConfigFetcher.this.remoteRequest.responseCode);
                            // 304: the server copy has not changed since the last sync
                            if (RemoteConfigFetcher.this.remoteRequest.responseCode == 304) {
                                RemoteConfigFetcher.this.saveLastSyncTime();
                                RemoteConfigFetcher.this.handler.removeMessages(101);
                                RemoteConfigFetcher.this.scheduleRefresh(false);
                                PerformanceTraceManager.stopTrace(AdConstants.adChanceKey, "result", RemoteConfigFetcher.summarize(RemoteConfigFetcher.this.remoteRequest));
                                return;
                            }
                            String responseBodyString = finishedRequest.getResponseBodyString();
                            GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - remoteJson string: " + String.valueOf(responseBodyString));
                            // An empty body saves no sync time and does not change the config. The
                            // tail still reschedules, using the earlier sync time.
                            if (responseBodyString.length() > 0) {
                                // The sync time is saved before the file writes, so it advances
                                // even when a write below fails.
                                RemoteConfigFetcher.this.saveLastSyncTime();
                                File configFile = new File(RemoteConfigFetcher.this.context.getFilesDir(), RemoteConfigFetcher.this.configName);
                                File cacheFile = new File(RemoteConfigFetcher.this.context.getFilesDir(), "cache_" + RemoteConfigFetcher.this.configName);
                                // The encrypted body goes to cache_<name> first, then one rename
                                // replaces the config file, so the config file is never written in
                                // place. The delete afterwards removes the cache file if the
                                // rename left it behind.
                                if (ConfigFileUtils.writeString(cacheFile, CryptoUtils.encryptAes(responseBodyString))) {
                                    Map<String, String> map = RemoteConfigFetcher.this.remoteRequest.responseHeaders;
                                    // Validators are updated and saved only when the response has
                                    // headers, and this happens before the rename.
                                    if (!(map == null || map.isEmpty())) {
                                        for (Map.Entry<String, String> entry : map.entrySet()) {
                                            String key = entry.getKey();
                                            if ("Last-Modified".equalsIgnoreCase(key)) {
                                                RemoteConfigFetcher.this.localConfig.lastModified = entry.getValue();
                                            }
                                            if ("ETag".equalsIgnoreCase(key)) {
                                                RemoteConfigFetcher.this.localConfig.eTag = entry.getValue();
                                            }
                                        }
                                        RemoteConfigFetcher.this.localConfig.save(RemoteConfigFetcher.this.context, RemoteConfigFetcher.this.configName);
                                    }
                                    cacheFile.renameTo(configFile);
                                    cacheFile.delete();
                                } else {
                                    GoldenEyeLogger.infoTagged("GEConfig", "Save remote config to SD failed - fileName : " + RemoteConfigFetcher.this.configName);
                                }
                                if (GoldenEyeLogger.isLoggable()) {
                                    GoldenEyeLogger.logConfigChunked("new remote config - result : ", responseBodyString);
                                }
                                // The whole body is parsed, so the in-memory config is updated
                                // even when saving the file failed.
                                Map<String, Object> parseMap = JsonMapUtils.parseMap(responseBodyString);
                                Map filterSplashConfig = ConfigStore.filterSplashConfig(parseMap);
                                // The splash subset is written to its own file with the same
                                // cache-then-rename steps, and skipped when empty.
                                if (!filterSplashConfig.isEmpty()) {
                                    String encryptAes = CryptoUtils.encryptAes(new Gson().toJson(filterSplashConfig));
                                    File splashFile = new File(RemoteConfigFetcher.this.context.getFilesDir(), "splash");
                                    File splashCacheFile = new File(RemoteConfigFetcher.this.context.getFilesDir(), "cache_splash");
                                    if (ConfigFileUtils.writeString(splashCacheFile, encryptAes)) {
                                        splashCacheFile.renameTo(splashFile);
                                        splashCacheFile.delete();
                                    } else {
                                        GoldenEyeLogger.infoTagged("GEConfig", "Save remote config to SD failed - fileName : splash");
                                    }
                                }
                                ThreadHub.SingletonHolder.getInstance().mainHandler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        PerformanceTraceManager.stopTrace(AdConstants.vendorKey);
                                    }
                                });
                                PerformanceTraceManager.stopTrace(AdConstants.placementKey);
                                // Runs last, so the change listener is called after the files have
                                // been written.
                                RemoteConfigFetcher.this.setConfig(parseMap);
                            } else {
                                GoldenEyeLogger.infoTagged("GEConfig", "decode splash ads config - result : is empty");
                            }
                        } else {
                            GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config error : " + RemoteConfigFetcher.this.remoteRequest.responseCode + " - " + RemoteConfigFetcher.this.remoteRequest.responseMessage);
                        }
                        // This shared tail runs for each non-304 success callback. Removing
                        // message 101 first lets scheduleRefresh compute a fresh delay from the
                        // new sync time instead of keeping an older timer.
                        PerformanceTraceManager.stopTrace(AdConstants.adChanceKey, "result", RemoteConfigFetcher.summarize(RemoteConfigFetcher.this.remoteRequest));
                        RemoteConfigFetcher.this.handler.removeMessages(101);
                        RemoteConfigFetcher.this.scheduleRefresh(false);
                    }

                    @Override
                    public final void onFailure(AdHttpRequest failedRequest, ErrorResult errorResult) {
                        GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config error : " + errorResult.errorMessage);
                        RemoteConfigFetcher.this.handler.removeMessages(101);
                        RemoteConfigFetcher.this.scheduleRefresh(false);
                        PerformanceTraceManager.stopTrace(AdConstants.adChanceKey, "result", RemoteConfigFetcher.summarize(RemoteConfigFetcher.this.remoteRequest));
                    }
                });
                this.remoteRequest.start(ThreadHub.SingletonHolder.getInstance().mainHandler);
            } else {
                GoldenEyeLogger.infoTagged("GEConfig", "fetch remote config - request is running");
                scheduleRefresh(false);
            }
        }
    }

    /**
     * Read from preferences on each call, so a changed value applies at the next check. The
     * default 7200000 ms is two hours.
     */
    public final long refreshInterval() {
        return ConfigStore.getPrefLong(this.context, this.configName, "goldeneye.refresh_interval", 7200000);
    }

}
