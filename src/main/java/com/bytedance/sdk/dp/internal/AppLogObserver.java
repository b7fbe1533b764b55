/*
 * Receives AppLog identifier callbacks and passes only the loaded device id on to DeviceInfo. The
 * remote config, A/B config and remote id callbacks have empty bodies.
 */
package com.bytedance.sdk.dp.internal;

import com.bytedance.applog.IDataObserver;
import com.bytedance.sdk.dp.utils.DeviceInfo;

import org.json.JSONObject;

final class AppLogObserver implements IDataObserver {
    @Override
    public final void onIdLoaded(final String deviceId, final String installId, final String ssid) {
        // The install id and ssid that arrive with the device id are not stored anywhere.
        DeviceInfo.setDeviceId(deviceId);
    }

    @Override
    public final void onRemoteConfigGet(final boolean changed, final JSONObject config) {
    }

    @Override
    public final void onRemoteAbConfigGet(final boolean changed, final JSONObject config) {
    }

    @Override
    public final void onRemoteIdGet(final boolean selfChanged, final String deviceId, final String installId, final String ssId, final String oldDeviceId, final String oldInstallId, final String oldSsId) {
    }
}
