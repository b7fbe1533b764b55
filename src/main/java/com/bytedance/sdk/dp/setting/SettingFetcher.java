/*
 * Starts a settings request unless one is already running. The requesting flag is set here and
 * cleared by SettingCallback on both success and error.
 */
package com.bytedance.sdk.dp.setting;

import com.bytedance.sdk.dp.comment.CommentApi;

class SettingFetcher {

    SettingConfig settingConfig;
    boolean requesting = false;

    SettingFetcher(SettingConfig settingConfig) {
        this.settingConfig = settingConfig;
    }

    void fetch() {
        if (requesting) {
            return;
        }

        requesting = true;
        CommentApi.getInstance().fetchConfig(new SettingCallback(this));
    }
}
