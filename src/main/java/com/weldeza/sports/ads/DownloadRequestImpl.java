/*
 * Builder-made implementation of DownloadRequest. The caller sets the Builder's fields and calls
 * build(), and the private constructor copies each one into this object. After that, only
 * totalLength can be written from outside. Several getters read a field whose name differs from
 * their own, so what a getter returns depends on which builder field was set. The notes on those
 * getters say which field each one reads.
 */
package com.weldeza.sports.ads;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DownloadRequestImpl implements DownloadRequest {
    private long downloadedLength;
    private boolean paused;
    private int retryTimes;
    private String filePath;
    private String fileName;
    private String savePath;
    private FileInfo segmentInfo;
    private List<String> ipList;
    private String url;
    private List<String> backupUrls;
    private String title;
    private String md5;
    private String targetHost;
    private Map<String, String> headers;
    private boolean singleThread;
    private boolean resumeSupported;
    private boolean allowRange;
    private boolean wifiOnly;
    private String token;
    private String refreshUrl;
    private boolean forceCancel;
    private int retryInterval;
    private String userAgent;
    private boolean cancelled;
    private JSONObject extraJson;
    private JSONObject requestBody;
    private ConfigValue config;
    private DownloadRecord interceptor;

    /**
     * The only public field, so callers can update the total size after build; getTotalLength()
     * reads it.
     */
    public long totalLength;

    /**
     * Assigns references rather than copying contents, so the headers map, the IP and backup URL
     * lists, and the JSON objects are shared with the builder. Later changes made through the
     * builder show up in this request.
     */
    private DownloadRequestImpl(Builder builder) {
        downloadedLength = builder.downloadedLength;
        totalLength = builder.totalLength;
        paused = builder.paused;
        retryTimes = builder.retryTimes;
        filePath = builder.filePath;
        fileName = builder.fileName;
        savePath = builder.savePath;
        segmentInfo = builder.segmentInfo;
        ipList = builder.ipList;
        url = builder.url;
        backupUrls = builder.backupUrls;
        title = builder.title;
        md5 = builder.md5;
        targetHost = builder.targetHost;
        headers = builder.headers;
        singleThread = builder.singleThread;
        resumeSupported = builder.resumeSupported;
        allowRange = builder.allowRange;
        wifiOnly = builder.wifiOnly;
        token = builder.token;
        refreshUrl = builder.refreshUrl;
        forceCancel = builder.forceCancel;
        retryInterval = builder.retryInterval;
        userAgent = builder.userAgent;
        cancelled = builder.cancelled;
        extraJson = builder.extraJson;
        requestBody = builder.requestBody;
        config = builder.config;
        interceptor = builder.interceptor;
    }

    @Override
    public boolean isSingleThread() {
        // Returns the paused field, taken from Builder.paused, which defaults to true;
        // Builder.singleThread feeds isWifiOnly() instead.
        return paused;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public FileInfo getSegmentInfo() {
        return segmentInfo;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public List<String> getIpList() {
        return ipList;
    }

    @Override
    public String getReferer() {
        // Returns targetHost, taken from Builder.targetHost.
        return targetHost;
    }

    @Override
    public String getUserAgentValue() {
        return userAgent;
    }

    @Override
    public JSONObject getRequestBody() {
        return requestBody;
    }

    @Override
    public boolean isMultiThread() {
        // Returns resumeSupported, taken from Builder.resumeSupported, which defaults to true.
        return resumeSupported;
    }

    @Override
    public boolean isResumeSupported() {
        // Returns forceCancel, taken from Builder.forceCancel, which defaults to false.
        return forceCancel;
    }

    @Override
    public boolean isAllowRange() {
        // Builder.allowRange defaults to false, so this stays false unless the builder enables it.
        return allowRange;
    }

    @Override
    public boolean isCancelledFlag() {
        return cancelled;
    }

    @Override
    public DownloadRecord getInterceptor() {
        return interceptor;
    }

    @Override
    public int getRetryTimes() {
        // Builder.retryTimes is package-private and defaults to 0, so only code in this package
        // can raise it.
        return retryTimes;
    }

    @Override
    public ConfigValue getConfig() {
        return config;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public List<String> getBackupUrls() {
        return backupUrls;
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public boolean isWifiOnly() {
        // Returns singleThread, taken from Builder.singleThread, which defaults to true.
        return singleThread;
    }

    @Override
    public int getRetryInterval() {
        return retryInterval;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public String getRefreshUrl() {
        return refreshUrl;
    }

    @Override
    public long getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * Mutable collector of request settings whose fields are set directly. Some fields are
     * package-private. Each build() call makes a new request from the current values, so one
     * builder can produce several requests.
     */
    public static final class Builder {
        public boolean resumeSupported = true;
        public FileInfo segmentInfo;

        /**
         * Default true, read back through isWifiOnly().
         */
        boolean singleThread = true;

        List<String> ipList;
        public String url;
        boolean wifiOnly = true;
        String title;
        public String md5;
        public String token;
        String refreshUrl;
        public boolean cancelled;
        public long totalLength;
        public long downloadedLength;
        public String userAgent;
        public boolean forceCancel;
        public String filePath;
        public String fileName;
        public String savePath;
        public JSONObject extraJson;
        String targetHost;
        JSONObject requestBody;
        ConfigValue config;
        Map<String, String> headers;
        DownloadRecord interceptor;
        /**
         * Default true, read back through isSingleThread().
         */
        public boolean paused = true;
        public int retryInterval;
        int retryTimes;
        boolean allowRange = false;
        List<String> backupUrls;

        public DownloadRequestImpl build() {
            return new DownloadRequestImpl(this);
        }
    }

}
