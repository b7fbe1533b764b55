/*
 * Builds a grouped, high-priority notification builder that works across Android versions,
 * creating the notification channel first on Android O and later. Each call on Lollipop or later
 * also logs an analytics event, whether or not a notification is then shown.
 */
package com.weldeza.sports.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏
 */
public final class NotificationUtils {
    /**
     * 创建通知栏，O及以上版本需先创建通知渠道
     */
    public static NotificationCompat.Builder createNotificationBuilder(Context context, String groupId) {
        NotificationCompat.Builder builder;
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "OptimizerApplicationChannelHighImportance";
            try {
                // The channel ID is fixed, so every call targets the same channel. If creating the
                // channel fails, the error is printed and the builder is still created with that
                // ID.
                NotificationChannel channel = new NotificationChannel(channelId, "OptimizerApplicationChannel", NotificationManager.IMPORTANCE_HIGH);
                nManager.createNotificationChannel(channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setGroup(groupId);
        // DEFAULT_ALL turns on the default sound, vibration and lights. PRIORITY_HIGH applies to
        // devices before O, where there is no channel importance.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AnalyticsEvents.logEvent("notification_launcher_pop_up");
        }
        return builder;
    }
}
