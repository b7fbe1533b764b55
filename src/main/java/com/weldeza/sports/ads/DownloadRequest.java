/*
 * Read-only view of one download: its URLs, save location, headers, body, retry settings, sizes,
 * progress and behaviour flags. DownloadRequestImpl implements it, and DownloadScheduler.enqueue
 * takes it together with a RetryPolicy.
 */
package com.weldeza.sports.ads;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface DownloadRequest {
    boolean isSingleThread();
    String getFilePath();
    String getFileName();
    FileInfo getSegmentInfo();
    Map<String, String> getHeaders();
    List<String> getIpList();
    String getReferer();
    String getUserAgentValue();
    JSONObject getRequestBody();
    boolean isMultiThread();
    boolean isResumeSupported();
    boolean isAllowRange();
    boolean isCancelledFlag();
    DownloadRecord getInterceptor();
    int getRetryTimes();
    ConfigValue getConfig();
    JSONObject getExtraJson();
    String getUrl();
    List<String> getBackupUrls();
    long getTotalLength();
    boolean isWifiOnly();
    int getRetryInterval();
    String getToken();
    String getTitle();
    String getMd5();
    String getRefreshUrl();
    long getDownloadedLength();
}
