/*
 * Keeps an ongoing notification showing today's step count and distance, switched on and off by
 * the notification setting. Init reads the setting and watches its preference. enableToggle then
 * registers or drops a content observer on the footstep-count URI, and each change there reposts
 * the notification through refreshNotification. updateWalkData caches the step values in
 * walkStepCount and walkDistance. createNotification builds only from those cached values, so they
 * must be refreshed before building.
 */
package com.weldeza.sports.ads

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.support.v4.app.NotificationCompat
import android.app.Notification
import android.widget.RemoteViews
import com.tormerio.app.framework.HSApplication
import com.bridazo.test.footsteprecorder.FootstepRecorderProvider
import com.bridazo.test.main.MainActivity
import com.weldeza.sports.ads.StepStats.StepStatsHelper

object NotificationToggleManager {

    private const val STR_MODULE = "NOTIFICATION_TOGGLE_MANGER"

    // Refreshes the notification whenever the footstep count changes.
    private val observer = object : ContentObserver(Handler()) {

        // Changes delivered while the toggle is disabled are ignored.
        override fun onChange(selfChange: Boolean) {
            if (!isEnabled) {
                return
            }
            refreshNotification()
        }

    }

    /**
     * Starts false, so the first enableToggle(true) registers the observer, and an
     * enableToggle(false) from init returns without doing anything.
     */
    private var isEnabled: Boolean = false
    private var walkStepCount: Int = 0
    private var walkDistance: String = "0.0"

    /**
     * Kotlin runs property initializers and this block in text order, so observer and the fields
     * exist before enableToggle is called here. Both Handler() calls bind to the Looper of the
     * thread that first touches this object, and that thread must have one.
     */
    init {
        Logger.log(STR_MODULE, "init")
        BasePreferences.registerObserver(HSApplication.getContext(), 
            object : ContentObserver(Handler()) {
                override fun onChange(selfChange: Boolean) {
                    enableToggle(NotificationSettings.isNotificationEnabled())
                }
            },
            "PREF_FILE_NAME_SETTING",
            "PREF_KEY_IS_NOTIFICATION_TOGGLE_OPENED"
        )
        // Applies the current setting once, since the preference observer reports only later
        // changes.
        enableToggle(NotificationSettings.isNotificationEnabled())
    }

    @JvmStatic
    fun createNotification(): Notification {
        Logger.log(STR_MODULE, "createNotification()")
        val context = HSApplication.getContext()
        // The channel is created only on Android O or later, and only when the app targets O or
        // later. Creation errors are printed and the notification is still built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O) {
                try {
                    val notificationChannel = NotificationChannel(
                        "OptimizerApplicationChannel",
                        "OptimizerApplicationChannel",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(notificationChannel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The two branches differ only in PRIORITY_HIGH, which is set on Android N and later.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationCompat.Builder(context, "OptimizerApplicationChannel")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContent(createRemoteViews())
                .setOngoing(true)
                .setWhen(0)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        } else {
            NotificationCompat.Builder(context, "OptimizerApplicationChannel")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContent(createRemoteViews())
                .setOngoing(true)
                .setWhen(0)
        }).build()
    }

    @JvmStatic
    fun enableToggle(enable: Boolean) {
        Logger.log(STR_MODULE, "enableToggle(), isEnabled = $isEnabled, enable = $enable")
        // Repeated calls with the same value return before touching the observer, so it is
        // registered at most once.
        if (enable == isEnabled) {
            return
        }
        isEnabled = enable
        if (enable) {
            val context = HSApplication.getContext()
            // Passing true also reports changes on descendant URIs of the footstep path.
            context.contentResolver.registerContentObserver(
                FootstepRecorderProvider.getUriForPath(FootstepRecorderProvider.getPathFootstepCountChanged()),
                true,
                observer
            )
        } else {
            val context = HSApplication.getContext()
            context.contentResolver.unregisterContentObserver(observer)
        }
        // Refreshes the cached steps before PermanentBootstrap rebuilds its notification, on both
        // enabling and disabling.
        updateWalkData()
        PermanentBootstrap.refreshNotification()
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return isEnabled
    }

    private fun createRemoteViews(): RemoteViews {
        val context = HSApplication.getContext()
        val remoteViews = RemoteViews(context.packageName, R.layout.zs)
        remoteViews.setTextViewText(R.id.cad, walkStepCount.toString())
        remoteViews.setTextViewText(R.id.cac, walkDistance)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each build.
        remoteViews.setOnClickPendingIntent(
            R.id.c7g,
            PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java).apply {
                putExtra("INTENT_EXTRA_KEY_ENTRANCE", "ENTRANCE_TOGGLE")
                addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }, PendingIntent.FLAG_UPDATE_CURRENT)
        )
        return remoteViews
    }

    @JvmStatic
    fun refreshNotification() {
        Logger.log(STR_MODULE, "createNotification(), isEnabled = $isEnabled")
        // Does nothing while disabled. Errors from building or posting are logged and caught here,
        // so they do not reach the observer callback.
        if (isEnabled) {
            updateWalkData()
            try {
                val notificationManager = HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Id 860001 differs from the reminder notifications' 860003 and 860004, so
                // reposting replaces only this notification.
                notificationManager.notify(860001, createNotification())
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log(STR_MODULE, "createNotification(), exception = $e")
            }
        }
    }

    private fun updateWalkData() {
        // Distance is derived from the step count alone.
        walkStepCount = StepStatsHelper.getTodayStepCount()
        walkDistance = StepStatsHelper.formatDistance(walkStepCount)
        Logger.log(
            STR_MODULE,
            "updateWalkData(), walkStepCount = $walkStepCount, walkDistance = $walkDistance"
        )
    }

}
