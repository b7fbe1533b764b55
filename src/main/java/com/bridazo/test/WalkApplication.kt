/*
 * Boots the app process: attachBaseContext installs MultiDex and the Tinker patch loader, and
 * onCreate configures AppsFlyer, runs the HSApplication setup and then calls a fixed sequence of
 * SDK initializers. Most initializers check which process they run in. Autopilot, hot splash ads
 * and the game SDK start only in the main process, the step sensor and alarm clocks only in the
 * "<package>:work" process, and Umeng and DataAnalytics in both. Hotfix patch stages and a
 * first-launch device report go to AnalyticsEvents and TridentEventLogger, and SDK keys and
 * feature switches are read from DefaultConfig with defaults given inline.
 */
package com.bridazo.test

import android.app.Notification
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatDelegate
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import com.tormerio.app.framework.HSApplication
import com.tormerio.device.permanent.PermanentService
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.interfaces.BetaPatchListener
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.weldeza.sports.ads.AlarmScheduler
import com.weldeza.sports.ads.AnalyticsEvents
import com.weldeza.sports.ads.AppConfig
import com.weldeza.sports.ads.AdInitializer
import com.weldeza.sports.ads.AppVersionInfo
import com.weldeza.sports.ads.AutopilotVariation
import com.weldeza.sports.ads.BrandUtils
import com.weldeza.sports.ads.ChannelMetaDataUtils
import com.weldeza.sports.ads.MainLooperGuard
import com.weldeza.sports.ads.DataAnalytics
import com.weldeza.sports.ads.DefaultConfig
import com.weldeza.sports.ads.TridentEventLogger
import com.weldeza.sports.ads.DailyTaskNotification
import com.weldeza.sports.ads.FootstepRecorderListener
import com.weldeza.sports.ads.GameSdkManager
import com.weldeza.sports.ads.HotSplashManager
import com.weldeza.sports.ads.Logger
import com.weldeza.sports.ads.PermanentBootstrap
import com.weldeza.sports.ads.NotificationToggleManager
import com.weldeza.sports.ads.ProcessWakeup
import com.weldeza.sports.ads.PushTokenUploader
import com.weldeza.sports.ads.ChallengePushNotification
import com.weldeza.sports.ads.ShortVideoManager
import com.weldeza.sports.ads.SyncConfig
import com.weldeza.sports.ads.TinkerIds

class WalkApplication : HSApplication() {
    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed and Tinker is set up before
     * any of the initializers below execute; Beta.installTinker is called after MultiDex.install.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        Beta.installTinker()
    }

    override fun onCreate() {
        // The AppsFlyer options are set before super.onCreate() and before every initializer in
        // this method; the out-of-store channel is read from the app's channel metadata.
        AppsFlyerLib.getInstance().setCollectIMEI(true)
        AppsFlyerLib.getInstance().setCollectAndroidID(true)
        AppsFlyerLib.getInstance().setOutOfStore(ChannelMetaDataUtils.getOutOfStoreChannel(this))
        super.onCreate()
        // Bugly is set up first among the SDKs, before MainLooperGuard and the per-process
        // initializers below.
        initBugly()
        initSmartCanary()
        // Every init call below runs in every process that creates this Application; each method
        // does its own process filtering. AdInitializer.activate and ShortVideoManager.init have
        // no process check here, so they run in all processes.
        MainLooperGuard.install()
        initAutopilot()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AdInitializer.getInstance().activate(this)
        longLiveTheApplication()
        initUmeng()
        initBuildConfigUtils()
        initSensorListener()
        initFullTimeDutyAlarm()
        initDataAnalytics()
        initHotSplash()
        initTTGame()
        ShortVideoManager.getInstance().init(this)
    }

    private fun initSmartCanary() {
    }

    /**
     * Turns on hotfix download and automatic patching and attaches the patch listener before
     * Bugly.init, then reads the Bugly app id from DefaultConfig and starts Bugly.
     */
    private fun initBugly() {
        Beta.enableHotfix = true
        Beta.canAutoDownloadPatch = true
        Beta.canAutoPatch = true
        // Patch receipt logs TinkerManager's new id and the patch path. Download and apply
        // outcomes log the base id from TinkerIds.getTinkerId, the patch id from getNewTinkerId
        // and the message, under a key naming the outcome. Rollback and download progress are not
        // reported.
        Beta.betaPatchListener = object : BetaPatchListener {
            override fun onPatchReceived(patchFile: String) {
                AnalyticsEvents.logEvent("Tinker_Patch", "Tinker_Id", TinkerManager.getNewTinkerId(), "Tinker_Patch_Path", patchFile)
            }

            override fun onApplyFailure(msg: String) {
                AnalyticsEvents.logEvent("Tinker_Patch", "Base_Apk_Id", TinkerIds.getTinkerId(), "Patch_Id", TinkerIds.getNewTinkerId(), "Tinker_Patch_Apply_Failure", msg)
            }

            override fun onPatchRollback() {
            }

            override fun onDownloadFailure(msg: String) {
                AnalyticsEvents.logEvent("Tinker_Patch", "Base_Apk_Id", TinkerIds.getTinkerId(), "Patch_Id", TinkerIds.getNewTinkerId(), "Tinker_Patch_Download_Failure", msg)
            }

            override fun onDownloadReceived(p0: Long, p1: Long) {
            }

            override fun onApplySuccess(msg: String) {
                AnalyticsEvents.logEvent("Tinker_Patch", "Base_Apk_Id", TinkerIds.getTinkerId(), "Patch_Id", TinkerIds.getNewTinkerId(), "Tinker_Patch_Apply_Success", msg)
                // A successful apply also sends a second event carrying only the new patch id.
                AnalyticsEvents.logEvent("Tinker_Patch", "Tinker_Id_In_Patch", TinkerIds.getNewTinkerId())
            }

            override fun onDownloadSuccess(msg: String) {
                AnalyticsEvents.logEvent("Tinker_Patch", "Base_Apk_Id", TinkerIds.getTinkerId(), "Patch_Id", TinkerIds.getNewTinkerId(), "Tinker_Patch_Download_Success", msg)
            }
        }

        // The trailing strings form the lookup path libCommons > Analytics > BuglyAppId, and the
        // leading argument is the fallback value; the same pattern is used for every DefaultConfig
        // read in this class.
        val buglyAppId = DefaultConfig.getStringWithDefault("", "libCommons", "Analytics", "BuglyAppId")
        Logger.log("WalkApplication", "BuglyAppId = $buglyAppId")
        // The third argument to Bugly.init is its debug flag, passed as false.
        Bugly.init(HSApplication.getContext(), buglyAppId, false)
    }

    private fun initAutopilot() {
        if (HSApplication.isMainProcess()) {
            AutopilotVariation.initialize(this)
        }
    }

    /**
     * Runs only in the main or work process. The Umeng app key and push secret come from
     * DefaultConfig, and the channel comes from the app's metadata. setProcessEvent(true) enables
     * Umeng's event collection from subprocesses.
     */
    private fun initUmeng() {
        if (HSApplication.isMainProcess() || isWorkProcess()) {
            UMConfigure.setLogEnabled(false)
            val channel = ChannelMetaDataUtils.getChannel(this)
            Logger.log("WalkApplication", "UMAppKey = " + DefaultConfig.getStringWithDefault("", "libCommons", "Analytics", "UMAppKey"))
            UMConfigure.init(this, DefaultConfig.getStringWithDefault("", "libCommons", "Analytics", "UMAppKey"), channel, UMConfigure.DEVICE_TYPE_PHONE, DefaultConfig.getStringWithDefault("", "libCommons", "Analytics", "UMSecret"))
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)

            // The device report is sent only from the main process, so the work process does not
            // send a second copy, while the push agent is registered in both processes.
            if (HSApplication.isMainProcess()) {
                logTridentEvent(channel)
            }
            registerUMPushAgent()
        }
    }

    /**
     * Registers for Umeng push and passes a successful device token to PushTokenUploader;
     * registration failures are ignored. Each received notification logs "YouMeng_Push_Received"
     * and is then built by the default handler.
     */
    private fun registerUMPushAgent() {
        val mPushAgent = PushAgent.getInstance(this)

        mPushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Logger.logDebug(U_PUSH_TAG, "deviceToken $deviceToken")
                PushTokenUploader.uploadDeviceToken(deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
            }
        })

        mPushAgent.setMessageHandler(object : UmengMessageHandler() {
            override fun getNotification(context: Context?, uMessage: UMessage): Notification {
                AnalyticsEvents.logEvent("YouMeng_Push_Received")
                Logger.logDebug(U_PUSH_TAG, "getNotification ")
                val bulderId = uMessage.builder_id
                return super.getNotification(context, uMessage)
            }
        })

        // Every click callback logs and then defers to the default Umeng behavior, except
        // dealWithCustomAction, which only logs and takes no further action.
        mPushAgent.setNotificationClickHandler(object : UmengNotificationClickHandler() {
            override fun openActivity(context: Context, uMessage: UMessage) {
                Logger.logDebug(U_PUSH_TAG, "openActivity ")
                super.openActivity(context, uMessage)
            }

            override fun openUrl(context: Context, uMessage: UMessage) {
                Logger.logDebug(U_PUSH_TAG, "openUrl ")
                super.openUrl(context, uMessage)
            }

            override fun dealWithCustomAction(context: Context?, message: UMessage?) {
                Logger.logDebug(U_PUSH_TAG, "dealWithCustomAction ")
            }

            override fun launchApp(context: Context, message: UMessage?) {
                Logger.logDebug(U_PUSH_TAG, "launchApp ")
                super.launchApp(context, message)
            }
        })
    }

    /**
     * Fills AppConfig's static fields with literal build metadata rather than reading the
     * generated build config, so these values must be edited by hand whenever the build changes.
     */
    private fun initBuildConfigUtils() {
        AppConfig.DEBUG = false
        AppConfig.APPLICATION_ID = "com.weldeza.sports.cn"
        AppConfig.BUILD_TYPE = "release"
        AppConfig.FLAVOR = "walkK"
        AppConfig.VERSION_CODE = 27
        AppConfig.VERSION_NAME = "1.2.6"
        AppConfig.LIB_REVISION = "HEAD_e52b8600_unmodified"
        AppConfig.BUILD_TIME = "2020-08-24 15:48:45"
        AppConfig.APP_REVISION = "HEAD_97d640e1_unmodified"
        AppConfig.BUILD_ID = 863
        AppConfig.COMMIT_ID = "97d640e"
    }

    private fun isWorkProcess(): Boolean {
        // Matches only the process named "<packageName>:work", e.g. "com.weldeza.sports.cn:work".
        return HSApplication.getProcessName() == "$packageName:work"
    }

    /**
     * Only the work process listens for steps. A FootstepRecorderListener is registered for the
     * step counter at the fastest delay, and any exception is logged with its message without
     * stopping the rest of onCreate.
     */
    private fun initSensorListener() {
        if (!isWorkProcess()) {
            return
        }
        try {
            val sm: SensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val type = Sensor.TYPE_STEP_COUNTER
            val mSensor: Sensor? = sm.getDefaultSensor(type)

            sm.registerListener(FootstepRecorderListener(), mSensor, SensorManager.SENSOR_DELAY_FASTEST)

        } catch (e: Exception) {
            Logger.log("jdoe", e.message)
        }

    }


    /**
     * Both clocks are added only in the work process, once on each start of that process.
     */
    private fun initFullTimeDutyAlarm() {
        if (isWorkProcess()) {
            AlarmScheduler.addClock(DailyTaskNotification())
            AlarmScheduler.addClock(ChallengePushNotification())
        }
    }

    /**
     * Uses the same process filter as initUmeng.
     */
    private fun initDataAnalytics() {
        if (HSApplication.isMainProcess() || isWorkProcess()) {
            DataAnalytics.init(this)
        }
    }

    /**
     * 初始化开屏热启动广告
     */
    private fun initHotSplash() {
        if (HSApplication.isMainProcess()) {
            HotSplashManager.getInstance().init(this)
        }
    }

    private fun initTTGame() {
        if (HSApplication.isMainProcess()) {
            GameSdkManager.getInstance()
            GameSdkManager.init(this)
        }
    }

    /**
     * Runs only on the first launch. It builds a JsonObject with the SDK level, device model,
     * channel, screen size and carrier name, logging each value before adding it, and sends the
     * result as "terminal_info".
     */
    private fun logTridentEvent(channel: String) {
        if (!AppVersionInfo.isFirstLaunch()) {
            return
        }
        val trident = TridentEventLogger(HSApplication.getContext())
        val data = JsonObject()
        Logger.log(TAG, "os_version = " + Build.VERSION.SDK_INT)
        data.addProperty("os_version", Build.VERSION.SDK_INT)
        Logger.log(TAG, "device_model = " + Build.MODEL)
        data.addProperty("device_model", Build.MODEL)
        Logger.log(TAG, "channel = $channel")
        data.addProperty("channel", channel)
        Logger.log(TAG, "screen_size = " + getScreenSize())
        data.addProperty("screen_size", getScreenSize())
        Logger.log(TAG, "operator = " + getOperators(HSApplication.getContext()))
        data.addProperty("operator", getOperators(HSApplication.getContext()))
        trident.logEvent("terminal_info", data, "")
    }

    /**
     * Returns the network operator name, or "UNKNOWN" when no TelephonyManager is available.
     */
    private fun getOperators(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.networkOperatorName ?: "UNKNOWN"
    }

    /**
     * Joins the default display's width and height with an "x", so a 720 by 1280 display gives
     * "720x1280". If the WindowManager is missing, both values are null and the string becomes
     * "nullxnull".
     */
    private fun getScreenSize(): String {
        val man = getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val display = man?.defaultDisplay
        val width = display?.width
        val height = display?.height
        return "${width}x${height}"
    }

    /**
     * Builds the PermanentConfig, registers the callbacks below, then calls keepAlive. The
     * foreground activity option is turned off when BrandUtils matches either of the two brand
     * names checked here. The alarm proxy guard is enabled only when SDK_INT is greater than 27,
     * so API 27 passes false and API 28 passes true.
     */
    private fun longLiveTheApplication() {
        val enableForegroundActivity = !BrandUtils.isBrand(Build.BRAND, "honor") &&
                !BrandUtils.isBrand(Build.BRAND, "huawei")

        PermanentBootstrap.initPermanentService(
                PermanentBootstrap.PermanentConfig.Builder()
                        .assistantProcess()
                        .foregroundActivity(enableForegroundActivity)
                        .jobSchedule()
                        .proxyGuardByAlarm(Build.VERSION.SDK_INT > 27)
                        .oreoOptimization()
                        .build(),
                object : PermanentService.a {

                    // Called once the permanent service has started
                    override fun oo() {
                        // SyncConfig.verifyConfig runs only when the AutoActive switch is on, and
                        // that switch defaults to false.
                        if (DefaultConfig.getBooleanWithDefault(false, "Application", "Modules", "AutoActive")) {
                            SyncConfig.verifyConfig()
                        }
                        // The uninstall questionnaire address is used only when its WhetherShow
                        // switch is true; otherwise an empty string is passed to ProcessWakeup.
                        val url = if (DefaultConfig.getBooleanWithDefault(false, "Application", "Questionnaire", "UninstallQuestionnaire", "WhetherShow")) {
                            DefaultConfig.getStringWithDefault("", "Application", "Questionnaire", "UninstallQuestionnaire", "WebAddress")
                        } else ""

                        ProcessWakeup.schedule(PermanentService::class.java, url)
                    }

                    // Notification shown by the permanent service, if enabled
                    override fun o(): Notification? {
                        // Returns null when the notification toggle is off.
                        return if (NotificationToggleManager.isEnabled()) NotificationToggleManager.createNotification() else null
                    }

                    // Id of the permanent service notification
                    override fun o0(): Int {
                        return 860001
                    }
                }
        )
        PermanentBootstrap.keepAlive()
    }

    /**
     * TAG is used by the first-launch device report and U_PUSH_TAG by the push callbacks; the
     * Bugly and Umeng logs pass the same "WalkApplication" text as a literal.
     */
    companion object {
        private const val TAG = "WalkApplication"

        private const val U_PUSH_TAG = "U_PUSH_TAG"
    }
}
