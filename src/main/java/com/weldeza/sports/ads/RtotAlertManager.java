/*
 * Decides at session start whether to show the RTOT test alert. It reads the topic id from
 * PilotConfigManager, then the topic's start_time, end_time and body variations. When these allow
 * it, it launches TestAlertActivity, logs a "show" event and records in AutopilotPrefs that the
 * alert was shown.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.text.TextUtils;

import net.vallara.autopilot.rtot.TestAlertActivity;

/**
 * RTOT 测试弹窗：只显示一次。
 * 当 topic 未配置 start_time / end_time，或当前时间在其区间内，且 body 不为空时显示。
 */
public final class RtotAlertManager {
    /**
     * Context used by RtotSessionStartListener. If it is still null when a session starts,
     * showAlertIfNeeded returns without showing anything.
     */
    public static Context appContext;

    private static final RtotAlertManager INSTANCE = new RtotAlertManager();

    /**
     * Checked by RtotSessionStartListener, not by showAlertIfNeeded itself.
     */
    static boolean enabled = true;

    private RtotAlertManager() {

    }

    public static RtotAlertManager getInstance() {
        return INSTANCE;
    }

    public static void showAlertIfNeeded(Context context) {
        if (context == null) {
            return;
        }

        if (AutopilotPrefs.isRtotShown(context)) {
            return;
        }

        String topicId = PilotConfigManager.InstanceHolder.getInstance().getRpTopicId();
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        String startTime = "";
        String endTime;
        // If reading the time window throws, endTime becomes empty, and the check below treats
        // that as having no window.
        try {
            startTime = AutopilotVariation.getStringVariation(topicId, "start_time", "");
            endTime = AutopilotVariation.getStringVariation(topicId, "end_time", "");
        } catch (Throwable e) {
            endTime = "";
        }

        // The body variation is read outside the try block, so a failure while reading it is not
        // caught here.
        if ((TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TimeWindow.isInSection(startTime, endTime))
                && !AutopilotVariation.getStringVariation(topicId, "body", "").isEmpty()) {
            TestAlertActivity.start(context, topicId);
            AutopilotEvents.logTopicEventWithValue(topicId, "show", null);
            AutopilotPrefs.setRtotShown(context, true);
        }
    }

    public static void setEnabled(boolean enabled) {
        RtotAlertManager.enabled = enabled;
    }
}
