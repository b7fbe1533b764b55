/*
 * Receives the settings response for SettingFetcher and clears its requesting flag. It applies the
 * envelope to SettingConfig, and saves it, only when the envelope's timestamp is newer than the
 * current one.
 */
package com.bytedance.sdk.dp.setting;

import com.bytedance.sdk.dp.comment.ApiCallback;
import com.bytedance.sdk.dp.comment.model.JsonDataHolder;
import com.bytedance.sdk.dp.model.Envelope;
import com.bytedance.sdk.dp.utils.Logger;

class SettingCallback implements ApiCallback<JsonDataHolder> {

    final SettingFetcher fetcher;

    SettingCallback(SettingFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(JsonDataHolder holder) {
        // Cleared first so a later fetch can start even when the response below is empty or stale.
        fetcher.requesting = false;
        if (holder == null) {
            return;
        }

        Envelope envelope = holder.getData();
        if (envelope == null) {
            return;
        }

        // only apply settings newer than the current ones
        if (envelope.getTimestamp() <= fetcher.settingConfig.getUpdateTime()) {
            return;
        }

        // Example: with a current update time of 100, a timestamp of 100 is dropped, while 101 is
        // applied and saved together with the raw extra JSON.
        fetcher.settingConfig.update(true, holder.getExtra(), envelope);
    }

    @Override
    public void onError(int code, String msg) {
        Logger.e("SettingPresenter", "SettingApi.onApiFailure: " + code + ", " + msg);
        fetcher.requesting = false;
    }
}
