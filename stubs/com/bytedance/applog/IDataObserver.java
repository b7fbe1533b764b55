/* Stand-in for ByteDance AppLog's data observer. */
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String deviceId, String installId, String ssid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject config);

    void onRemoteIdGet(boolean selfChanged, String deviceId, String installId, String ssId, String oldDeviceId, String oldInstallId, String oldSsId);
}
