/*
 * Tracks how long each activity stays visible and starts a new session after a long absence,
 * keeping its timestamps on the shared ReportClient singleton. On resume it stores the time in
 * launchTime and, if more than 30 seconds have passed since the last pause time in createTime,
 * sets a new session id. On pause it stores the pause time in createTime. When reporting is
 * enabled it also queues a type 7 message with event code 86 carrying both times and the activity
 * name, then asks the client to send cached data. Only the pause and resume callbacks do any work.
 */
package com.weldeza.sports.ads;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;

/**
 * Android开发中的ActivityLifecycleCallback,可以获取到全局的Activity创建、启动、销毁等事件
 */

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private long pausedAt;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        final StringBuilder builder = new StringBuilder(" onActivityPaused name:");
        builder.append(activity.getLocalClassName());
        DebugLog.mark();
        pausedAt = System.currentTimeMillis();
        ReportClient client = ReportClient.getInstance();
        String name = activity.getLocalClassName();
        "======== onPause name:".concat(String.valueOf(name));
        DebugLog.mark();
        // createTime holds the pause time here, and the next onActivityResumed measures the time
        // away against it.
        client.createTime = System.currentTimeMillis();
        ContentValues values = null;

        if (Reporter.isEnabled()) {
            values = new ContentValues();
            // launchTime was set by the latest onActivityResumed, so these two values bracket the
            // visible period; DataReporter.encodeEvent reads both keys back as longs for event 86.
            values.put("resume_time", client.launchTime);
            values.put("pause_time", client.createTime);
            values.put("activity_name", name);

            // 记录界面
            ReportMessage message = new ReportMessage();
            message.type = 7;
            message.values = values;
            message.eventCode = "86"; // 事件编号
            ReportClient.getInstance().enqueue(message);
        }

        "onPause 事件尝试检查缓存数据:".concat(String.valueOf(name));
        DebugLog.mark();
        // Runs after every pause, whether or not reporting is enabled.
        client.reportCache(new NoOpCompletionCallback(client));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        final StringBuilder builder = new StringBuilder(" onActivityResumed name:");
        builder.append(activity.getLocalClassName());
        DebugLog.mark();

        ReportClient client = ReportClient.getInstance();

        "======== onResume name:".concat(String.valueOf(activity.getLocalClassName()));
        DebugLog.mark();
        client.launchTime = System.currentTimeMillis();
        // 离开超过30秒后回到前台时开启新会话
        if (client.launchTime - client.createTime > 30000) {
            client.sessionId = IdUtils.newSessionId();
            "setSessionid:".concat(String.valueOf(client.sessionId));
            DebugLog.mark();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

}
