/*
 * Holds ad placement numbers for the draw and grid layouts, a display mode, and the time of the
 * settings they came from. update applies a parsed Envelope: it takes the timestamp, the ad
 * numbers from the event's stats and counts, and the mode from its status, then can queue
 * SaveConfigTask to persist the raw JSON. loadLocalConfig restores from the same storage keys
 * without saving again. SettingCallback reads getUpdateTime to drop responses that are not newer.
 */
package com.bytedance.sdk.dp.setting;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.dp.api.request.SettingApi;
import com.bytedance.sdk.dp.model.Envelope;
import com.bytedance.sdk.dp.model.EventHolder;
import com.bytedance.sdk.dp.model.Status;
import com.bytedance.sdk.dp.internal.thread.ThreadPool;
import com.bytedance.sdk.dp.utils.JsonUtils;
import com.bytedance.sdk.dp.utils.SpUtils;

import org.json.JSONObject;

class SettingConfig {

    /**
     * Defaults kept until settings are applied; each layout's three numbers are replaced together
     * or not at all.
     */
    private int drawFirstAdPos = 4;
    private int drawFollowSep = 5;
    private int drawFollowAdPos = 5;
    private int gridFirstAdPos = 4;
    private int gridFollowSep = 5;
    private int gridFollowAdPos = 5;

    /**
     * Zero until loadLocalConfig or update sets it, so any server timestamp above zero is applied.
     */
    private long updateTime;
    SpUtils storage = SpUtils.of("dpsdk_setting_cfg");
    /**
     * Only the value 1 makes SettingManager.isDisplayModeEnabled return true.
     */
    private int displayMode = 0;


    private void saveConfig(long timestamp, JSONObject ext) {
        // Nothing is saved without the raw JSON.
        if (ext == null) {
            return;
        }

        ThreadPool.getInstance().execute(new SaveConfigTask(this, ext, timestamp));
    }

    private void applyAdConfig(EventHolder events) {
        if (events == null || events.getEvent() == null) {
            return;
        }

        // A missing stats or counts block leaves that layout's numbers at their previous values.
        if (events.getEvent().getStats() != null) {
            // The draw block (feed_image_mode) fills drawFirstAdPos, drawFollowSep and
            // drawFollowAdPos from first_ad_pos, follow_sep and follow_ad_pos.
            drawFirstAdPos = events.getEvent().getStats().getCacheHits();
            drawFollowSep = events.getEvent().getStats().getCacheMisses();
            drawFollowAdPos = events.getEvent().getStats().getLoads();
        }

        if (events.getEvent().getCounts() != null) {
            // The grid block (suduku) fills gridFirstAdPos, gridFollowSep and gridFollowAdPos from
            // first_ad_pos, follow_sep and follow_ad_pos.
            gridFirstAdPos = events.getEvent().getCounts().getSuccess();
            gridFollowSep = events.getEvent().getCounts().getFailure();
            gridFollowAdPos = events.getEvent().getCounts().getRetry();
        }
    }

    private void applyDisplayConfig(Status status) {
        // A missing status keeps the previous mode.
        if (status == null) {
            return;
        }

        displayMode = status.getValue();
    }

    int getDrawFirstAdPos() {
        return drawFirstAdPos;
    }

    void update(boolean saveLocal, JSONObject ext, Envelope envelope) {
        if (envelope == null) {
            return;
        }

        // Taken from the same envelope as the ad and display values below.
        updateTime = envelope.getTimestamp();
        applyAdConfig(envelope.getData());
        applyDisplayConfig(envelope.getStatus());

        // loadLocalConfig passes false, so restoring from storage never writes it back.
        if (saveLocal) {
            saveConfig(envelope.getTimestamp(), ext);
        }
    }

    int getDrawFollowAdPos() {
        return drawFollowAdPos;
    }

    int getDrawFollowSep() {
        return drawFollowSep;
    }

    int getGridFirstAdPos() {
        return gridFirstAdPos;
    }

    int getGridFollowAdPos() {
        return gridFollowAdPos;
    }

    int getGridFollowSep() {
        return gridFollowSep;
    }

    long getUpdateTime() {
        return updateTime;
    }

    int getDisplayMode() {
        return displayMode;
    }

    void loadLocalConfig() {
        // updateTime is taken from storage first, so it stands even if the stored JSON is empty or
        // cannot be parsed; update below then sets it again from the parsed envelope.
        updateTime = storage.getLong("update_time", 0L);
        final String localConfig = storage.getString("cfg_data");
        if (TextUtils.isEmpty(localConfig)) {
            return;
        }

        String jsonStr;
        try {
            jsonStr = new String(Base64.decode(localConfig, Base64.DEFAULT));
        } catch (Throwable e) {
            // fall back to the stored value as is
            jsonStr = localConfig;
        }

        final JSONObject jsonObject = JsonUtils.parse(jsonStr);
        if (jsonObject == null) {
            return;
        }

        // If parseConfig returns null, update does nothing and the current values stay.
        update(false, null, SettingApi.parseConfig(jsonObject));
    }
}
