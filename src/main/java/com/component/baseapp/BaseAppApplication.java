/*
 * Application base class that sets up hot patching, crash reporting, attribution and analytics.
 * attachBaseContext installs MultiDex and then Tinker before any onCreate work. onCreate then
 * configures, in order, AppsFlyer, Bugly (whose patch callbacks log Umeng events), a main-thread
 * crash guard, Autopilot in the main process only, vector resource compat, and Umeng. Keys and IDs
 * come from DefaultConfig under libCommons/Analytics, each defaulting to an empty string.
 */
package com.component.baseapp;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.appsflyer.AppsFlyerLib;
import com.tormerio.app.framework.HSApplication;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.weldeza.sports.ads.UmengEventLogger;
import com.weldeza.sports.ads.CrashGuard;
import com.weldeza.sports.ads.DefaultConfig;
import com.weldeza.sports.ads.ChannelMetaDataUtils;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.AutopilotVariation;

/**
 * 项目Application基类，里面初始化一组开发组件
 */

public abstract class BaseAppApplication extends HSApplication {
    private static final String TAG = "ComponentsBaseApplication";

    /**
     * U-PUSH模块的TAG
     */
    private static final String U_PUSH_TAG = "U_PUSH_TAG";

    /**
     * The patch flags and listener are assigned first, ahead of Bugly.init at the end of the
     * method.
     */
    private void initBugly() {
        Beta.enableHotfix = true;// 开启热修复
        Beta.canAutoDownloadPatch = true;// 自动下载补丁
        Beta.canAutoPatch = true; // 自动打补丁
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {
                // Each patch callback logs a "Tinker_Patch" event made of key/value pairs: the
                // base Tinker id, the new patch id, and the outcome with the callback's string.
                // Download progress and rollback log nothing.
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Tinker_Id",TinkerManager.getNewTinkerId(),"Tinker_Patch_Path",s);

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Base_Apk_Id",TinkerManager.getTinkerId(),"Patch_Id",TinkerManager.getNewTinkerId(),
                        "Tinker_Patch_Download_Success", s);
            }

            @Override
            public void onDownloadFailure(String s) {
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Base_Apk_Id",TinkerManager.getTinkerId(),"Patch_Id",TinkerManager.getNewTinkerId(),
                        "Tinker_Patch_Download_Failure", s);
            }

            @Override
            public void onApplySuccess(String s) {
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Base_Apk_Id",TinkerManager.getTinkerId(),"Patch_Id",TinkerManager.getNewTinkerId(),
                        "Tinker_Patch_Apply_Success", s);
                // A successful apply logs two events. The second records only the Tinker id
                // carried by the new patch.
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Tinker_Id_In_Patch",TinkerManager.getNewTinkerId()
                );
            }

            @Override
            public void onApplyFailure(String s) {
                UmengEventLogger.logEventInternal("Tinker_Patch",
                        "Base_Apk_Id",TinkerManager.getTinkerId(),"Patch_Id",TinkerManager.getNewTinkerId(),
                        "Tinker_Patch_Apply_Failure", s);
            }

            @Override
            public void onPatchRollback() {

            }
        };
        // A missing BuglyAppId yields an empty string. The third Bugly.init argument turns the
        // SDK's debug mode off.
        String bugly_id = DefaultConfig.getStringWithDefault("", new String[]{"libCommons", "Analytics", "BuglyAppId"});
        Logger.debug(TAG, "BuglyAppId = " + bugly_id);
        Bugly.init(getContext(), bugly_id, false);
    }

    private void initSmartCanary() {
    }

    /**
     * The Umeng key is read twice, once for the debug log and once for init, and the secret is
     * read from the same config section. The channel passed to init comes from
     * ChannelMetaDataUtils.
     */
    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        String channel = ChannelMetaDataUtils.getChannel(this);
        Logger.debug(TAG,"UMAppKey = " + DefaultConfig.getStringWithDefault("", new String[]{"libCommons", "Analytics", "UMAppKey"}));
        UMConfigure.init(this, DefaultConfig.getStringWithDefault("", new String[]{"libCommons", "Analytics", "UMAppKey"}), channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                DefaultConfig.getStringWithDefault("", new String[]{"libCommons", "Analytics", "UMSecret"}));
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true); // 支持多进程打点
    }

    private void initAutopilot() {
        // Autopilot initializes only in the main process, while every other step in onCreate runs
        // in each process that creates this Application.
        if (isMainProcess()) {
            AutopilotVariation.initialize(this);
        }
    }

    private void initAppsFlyer() {
        // AppsFlyer is set to collect the IMEI and the Android ID. The out-of-store value comes
        // from the "Store" channel entry.
        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setOutOfStore(ChannelMetaDataUtils.getChannelValue(this, "Store"));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate. Tinker
        // is installed directly after it.
        MultiDex.install(this);
        Beta.installTinker();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppsFlyer();
        initBugly();
        initSmartCanary();
        CrashGuard.installMainThreadGuard();
        initAutopilot();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initUmeng();
    }

}
