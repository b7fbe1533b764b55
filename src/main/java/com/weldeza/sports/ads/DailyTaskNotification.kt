/*
 * Posts a fixed daily-task notification three minutes before each of the hours 10, 14 and 18, with
 * no condition checked. It implements Clock the same way as the challenge reminder. getAlarmTime
 * gives the next moment, and onTriggered builds and posts a notification that opens MainActivity
 * with a full-hour-duty entrance extra.
 */
package com.weldeza.sports.ads

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.main.MainActivity

class DailyTaskNotification : Clock {

    /**
     * The hours must stay ascending, since getAlarmTime returns the first one still ahead in array
     * order.
     */
    private val triggerHours = arrayOf(10, 14, 18)

    override fun onTriggered() {
        val notificationManager = HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mainIntent = Intent(HSApplication.getContext(), MainActivity::class.java)
        mainIntent.putExtra("INTENT_EXTRA_KEY_ENTRANCE", "ENTRANCE_FULL_HOUR_DUTY")
        mainIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NO_ANIMATION
        )
        // Request code 860003, together with notification id 860003, keeps this PendingIntent and
        // notification apart from the challenge reminder's 860004.
        val mainPendingIntent = PendingIntent.getActivity(
            HSApplication.getContext(),
            860003,
            mainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val remoteViews = RemoteViews(HSApplication.getContext().packageName, R.layout.wj)
        remoteViews.setOnClickPendingIntent(R.id.c3h, mainPendingIntent)
        val notification =
            NotificationUtils.createNotificationBuilder(HSApplication.getContext(), "DailyTask")
                .setSmallIcon(R.drawable.awd)
                .setFullScreenIntent(null, true)
                .setContent(remoteViews)
                .setContentIntent(mainPendingIntent)
                .setAutoCancel(true)
                .setWhen(0)
                .build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // Removes any earlier daily-task notification before reposting it under the same id.
        notificationManager.cancel(860003)
        notificationManager.notify(860003, notification)
        AnalyticsEvents.logEvent("PushNotification_Viewed")
    }

    // Three minutes before the next trigger hour today, otherwise the first trigger hour tomorrow.
    override fun getAlarmTime(): Long {
        // Example at 13:58: 9:57 and 13:57 have passed, so 17:57 is returned. At 9:00 the result
        // would be 9:57.
        for (hourOfDay in triggerHours) {
            if (System.currentTimeMillis() < DateUtils.getTodayStartMillis() + DateUtils.hourToMillis(hourOfDay) - 3 * 60 * 1000) {
                return DateUtils.getTodayStartMillis() + DateUtils.hourToMillis(hourOfDay) - 3 * 60 * 1000
            }
        }
        // The fallback has no three-minute offset, so after 17:57 the next alarm is tomorrow at
        // 10:00 plus 1 ms.
        return DateUtils.getTomorrowStartMillis() + 1 + DateUtils.hourToMillis(triggerHours[0])
    }

    override fun getId(): Int {
        // Fixed id, distinct from the challenge reminder's 2.
        return 1
    }

}
