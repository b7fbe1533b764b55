/*
 * Persists a settings JSON object to SpUtils storage on a pool thread. The JSON text is stored
 * Base64-encoded under cfg_data and the timestamp under update_time, which are the keys
 * SettingConfig.loadLocalConfig reads back.
 */
package com.bytedance.sdk.dp.setting;

import android.util.Base64;

import com.bytedance.sdk.dp.internal.thread.ThreadTask;

import org.json.JSONObject;

class SaveConfigTask extends ThreadTask {

    final SettingConfig settingConfig;
    final JSONObject configJson;
    final long updateTime;

    SaveConfigTask(SettingConfig settingConfig, JSONObject configJson, long updateTime) {
        this.settingConfig = settingConfig;
        this.configJson = configJson;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        // Any error is swallowed, so storage may then hold only what was written before the
        // failure.
        try {
            final String cfgData = configJson.toString();
            settingConfig.storage.putString("cfg_data", Base64.encodeToString(cfgData.getBytes(), Base64.DEFAULT));
            settingConfig.storage.putLong("update_time", updateTime);
        } catch (Throwable e) {
            // ignore
        }
    }


}
