/*
 * Static entry point for reporting. init wires DataReporter and the ReportClient singleton to the
 * application, registers the connectivity and locale receiver once, and registers an activity
 * tracker once. report and reportString wrap fields into a ReportMessage and put it on the
 * client's queue. The remaining statics hold settings that other classes read through the getters.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * 上报客户端
 */
public final class Reporter {

    private static CommonParams commonParams;
    private static boolean ready;
    private static String productId;
    private static int maxCount = 7;
    private static int eventMode = ReportMode.MODE_SECONDARY;
    /**
     * ReportClient's consumer checks this flag only for type 3 messages.
     */
    private static boolean enabled = true;
    private static boolean started;
    private static boolean trackerRegistered;
    private static int maxBatch = 30;
    private static String resumeEvent = "sdk_onResume";
    private static String pauseEvent = "sdk_onPause";
    private static String version = "3.0.4";

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 禁用上报功能
     */
    public static void disable() {
        Reporter.enabled = false;
    }

    public static boolean isReady() {
        return ready;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * 上报初始化
     *
     * @param map 公共属性KV
     */
    public static void init(Application app, String publicName, ContentValues map,
                            CommonParams commonParams) {
        Reporter.commonParams = commonParams;
        DataReporter dataReporter = DataReporter.getInstance();
        dataReporter.publicName = publicName;
        dataReporter.params = map;
        // Fixed protocol version, set on every init along with the name and parameter map.
        dataReporter.protocolVersion = 394;
        dataReporter.initialized = true;
        ReportClient client = ReportClient.getInstance();
        // Setting context here also ends the wait of a consumer that is polling for it.
        client.context = app.getBaseContext();
        Prefs.init(app.getBaseContext());
        // 首次初始化时注册网络与语言变化广播
        if (client.context != null && client.mainHandler == null && client.enabled) {
            client.mainHandler = new Handler(client.context.getMainLooper());
            try {
                DebugLog.mark();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                client.context.registerReceiver(client.connectivityReceiver, filter);
                IntentFilter localeFilter = new IntentFilter();
                localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
                client.context.registerReceiver(client.connectivityReceiver, localeFilter);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        // The tracker is registered only on the first call to init.
        if (!trackerRegistered) {
            trackerRegistered = true;
            app.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public static void addCommonParams(ContentValues valuedMap) {
        // Merges into the map DataReporter holds (the one given to init); keys that already exist
        // are overwritten.
        DataReporter.getInstance().params.putAll(valuedMap);
    }


    public static void setDataStream(InputStream inputStream) {
        DebugLog.mark();
        // Must be set before the first message is consumed; the client reads it only during that
        // first load.
        ReportClient.getInstance().dataStream = inputStream;
    }

    public static void setProductId(String productId) {
        Reporter.productId = productId;
    }

    /**
     * 上报日志
     *
     * @param tableName 表名
     * @param valuesMap 字段
     * @param urgent    是否立刻上报,默认缓存
     */
    public static void report(String tableName, ContentValues valuesMap, boolean urgent) {
        ReportClient client = ReportClient.getInstance();
        // Medium mode drops the event before it is queued.
        if (client.reportMode == ReportPriority.PRIORITY_MEDIUM) {
            DebugLog.mark();
            return;
        }
        "上报数据：tableName:".concat(String.valueOf(tableName));
        DebugLog.mark();
        ReportMessage message = new ReportMessage();
        // 4: 立即上报, 1: 批量缓存
        message.type = urgent ? 4 : 1;
        // The map is passed by reference; the consumer later adds sessionid and possibly uptime2
        // to it.
        message.values = valuesMap;
        message.eventCode = tableName;
        client.enqueue(message);
    }

    /**
     * 上报日志
     *
     * @param tableName 表名
     * @param query     字段
     * @param urgent    是否立刻上报,默认缓存
     */
    @Deprecated
    public static void reportString(String tableName, String query, boolean urgent) {
        ContentValues contentValues = null;
        // "a=1&b" gives a="1" and b=""; in "a=1=2" only "1" is kept. A query without "=" sends
        // null values, which the consumer replaces with an empty map.
        if (!TextUtils.isEmpty(query) && query.contains("=")) {
            "转换数据：".concat(String.valueOf(query));
            DebugLog.mark();
            contentValues = new ContentValues();
            String[] list = query.split("&");
            for (int i = 0; i < list.length; i++) {
                String[] segment = list[i].split("=");
                if (segment.length > 1) {
                    contentValues.put(segment[0], segment[1]);
                } else {
                    contentValues.put(segment[0], "");
                }
            }
        }
        report(tableName, contentValues, urgent);
    }

    public static void disableLog() {
        // Turns off DebugLog output globally through its static flag.
        DebugLog.enabled = false;
    }

    public static int getEventMode() {
        return eventMode;
    }

    public static int getReportMode() {
        return ReportClient.getInstance().reportMode;
    }

    public static int getMaxCount() {
        return maxCount;
    }

    /**
     * Returns the CommonParams given to init, or null before init.
     */
    public static CommonParams getListener() {
        return commonParams;
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getProductId() {
        return productId;
    }

    public static int getMaxBatch() {
        return maxBatch;
    }

    public static void markStarted() {
        Reporter.started = true;
    }
}
