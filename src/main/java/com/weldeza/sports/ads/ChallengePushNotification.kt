/*
 * Posts a challenge reminder notification at configured hours of the day, unless the user has
 * joined both challenges. It implements Clock: getAlarmTime gives the next alarm moment, and
 * onTriggered does the work. onTriggered fetches challenge status asynchronously and builds the
 * notification only inside the success callback. The notification reopens MainActivity with a
 * challenge entrance extra and replaces any earlier one posted under the same id.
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
import com.bridazo.test.module.challengegame.agency.bean.StatusBean

class ChallengePushNotification : Clock {

    /**
     * The default hours are 7, 17 and 22, and DefaultConfig can override each one. getAlarmTime
     * walks them in array order, so it picks the earliest upcoming hour only when the entries are
     * ascending, as the defaults are.
     */
    private val triggerHours = arrayOf(
        DefaultConfig.getInt(7, arrayOf("Application", "Modules", "Challenge", "StartPush", "Time")),
        DefaultConfig.getInt(17, arrayOf("Application", "Modules", "Challenge", "ProgressPush1", "Time")),
        DefaultConfig.getInt(22, arrayOf("Application", "Modules", "Challenge", "ProgressPush2", "Time"))
    )

    override fun onTriggered() {
        ChallengeHistoryManager.getInstance().fetchStatus(object : ChallengeHistoryManager.Callback {

            override fun onSuccess(challengeStatus: StatusBean.DataBean) {
                // Nothing to remind about when both challenges are already joined.
                if (challengeStatus.ongoingChallengeInfo_3000.user_challenge_status == 1
                    && challengeStatus.ongoingChallengeInfo_10000.user_challenge_status == 1
                ) {
                    return
                }
                val notificationManager = HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mainIntent = Intent(HSApplication.getContext(), MainActivity::class.java)
                mainIntent.putExtra("INTENT_EXTRA_KEY_ENTRANCE", "ENTRANCE_CHALLENGE_GAME")
                mainIntent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
                // Request code 860004 matches the notification id and differs from the daily
                // task's 860003, so the two PendingIntents stay separate. FLAG_UPDATE_CURRENT
                // refreshes the extras of an existing matching one.
                val mainPendingIntent = PendingIntent.getActivity(
                    HSApplication.getContext(),
                    860004,
                    mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val remoteViews = RemoteViews(HSApplication.getContext().packageName, R.layout.u3)
                // Hours up to and including 12 show the first drawable and later hours show the
                // second. The hour is read when the notification is built, not when the alarm was
                // set.
                remoteViews.setImageViewBitmap(
                    R.id.a81,
                    if (DateUtils.getHourOfDay(System.currentTimeMillis()) <= 12)
                        ViewUtils.vectorToBitmap(HSApplication.getContext(), R.drawable.asd)
                    else
                        ViewUtils.vectorToBitmap(HSApplication.getContext(), R.drawable.ase)
                )
                remoteViews.setOnClickPendingIntent(R.id.c3h, mainPendingIntent)
                val notification = NotificationUtils.createNotificationBuilder(HSApplication.getContext(), "DailyTask")
                    .setSmallIcon(R.drawable.awd)
                    .setFullScreenIntent(null, true)
                    .setContent(remoteViews)
                    .setContentIntent(mainPendingIntent)
                    .setAutoCancel(true)
                    .setWhen(0)
                    .build()
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                // Removes any earlier challenge reminder before posting the new one under the same
                // id.
                notificationManager.cancel(860004)
                notificationManager.notify(860004, notification)
                // Logged only when a notification is actually posted, because the early return
                // above skips it.
                AnalyticsEvents.logEvent("Challenge_Push_Viewed")
            }

            // A failed status fetch posts nothing.
            override fun onError() {
            }

        })
    }

    // Next trigger hour today, otherwise the first trigger hour tomorrow.
    override fun getAlarmTime(): Long {
        // Example with the default hours at 18:30: 7:00 and 17:00 have passed, so 22:00 today is
        // returned. After 22:00 the loop finds nothing.
        for (hourOfDay in triggerHours) {
            if (System.currentTimeMillis() < DateUtils.getTodayStartMillis() + DateUtils.hourToMillis(hourOfDay)) {
                return DateUtils.getTodayStartMillis() + DateUtils.hourToMillis(hourOfDay)
            }
        }
        // Fallback is one millisecond past tomorrow's start plus the first hour, for example
        // tomorrow at 07:00 plus 1 ms with the defaults.
        return DateUtils.getTomorrowStartMillis() + 1 + DateUtils.hourToMillis(triggerHours[0])
    }

    override fun getId(): Int {
        // Fixed id, distinct from DailyTaskNotification's 1.
        return 2
    }

}
