/*
 * Runs SDK setup. It checks the config, copies its values into SdkGlobals and AppLogger, registers
 * with AppLog, starts the vod, event bus, receiver and digg subsystems, and asks TokenManager to
 * restore or request a token. The initialized flag is not set in init itself. It is set only when
 * TokenManager.onTokenReady reports success through notifyInitComplete, so init calls made before
 * that run the whole sequence again.
 */
package com.bytedance.sdk.dp.internal;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.view.digg.DiggManager;
import com.bytedance.sdk.dp.core.vod.VodManager;
import com.bytedance.sdk.dp.utils.ParamChecker;
import com.bytedance.sdk.dp.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInitializer {
    /**
     * Set to true only by a successful notifyInitComplete. After a failure it stays false, so
     * later init calls and completion reports still go through.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(Context context, DPSdkConfig config) {
        if (initialized.get()) {
            return;
        }
        // All four checks run before AppContextHolder or SdkGlobals are touched.
        ParamChecker.checkNotNull(config, "DPSdkConfig not be null");
        ParamChecker.checkNotNull(config.getPartner(), "DPSdkConfig.partner not be null");
        ParamChecker.checkNotNull(config.getSecureKey(), "DPSdkConfig.secureKey not be null");
        ParamChecker.checkNotNull(config.getAppId(), "DPSdkConfig.appId not be null");

        // Must come before initAppLog, which passes AppContextHolder.getContext() to AppLog.init.
        AppContextHolder.init(context);
        // Must come before the token step, because the listener stored in SdkGlobals here is the
        // one notifyInitComplete calls when the token result arrives.
        applyConfig(config);
        initAppLog(context, config);
        // 初始化 vod
        VodManager.init();
        // 初始化 Event bus
        EventBus.getInstance();
        // 初始化系统广播
        DPGlobalReceiver.init();
        DiggManager.init();
        // 维护并刷新动态 Token
        TokenManager.getInstance().restoreFromCache();
    }

    private static void applyConfig(DPSdkConfig config) {
        SdkGlobals.debugMode = config.isDebug();
        SdkGlobals.partner = config.getPartner();
        SdkGlobals.secureKey = config.getSecureKey();
        SdkGlobals.appId = config.getAppId();
        SdkGlobals.initListener = config.getInitListener();

        // 日志开关
        Logger.enabled = config.isDebug();
    }

    /**
     * Called from TokenManager.onTokenReady. Once a success has been recorded, later calls return
     * without notifying anyone. After a failure the listener gets false, and a later call can
     * still deliver true. Exceptions thrown by the listener are caught and printed, so they do not
     * escape into the token callback.
     */
    static void notifyInitComplete(boolean success) {
        if (initialized.get()) {
            return;
        }
        if (success) {
            initialized.set(true);
        }

        DPSdkConfig.InitListener listener = SdkGlobals.initListener;
        if (listener != null) {
            try {
                listener.onInitComplete(success);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static void initAppLog(Context context, DPSdkConfig config) {
        // The observer is added even when the host app initializes AppLog itself, so the device id
        // still reaches DeviceInfo; only the InitConfig setup below is skipped.
        AppLog.addDataObserver(new AppLogObserver());
        if (!config.isNeedInitAppLog()) {
            return;
        }
        AppLog.setEnableLog(config.isDebug());
        InitConfig initConfig = new InitConfig(config.getAppId(), "dpsdk");
        initConfig.setUriConfig(0);
        initConfig.setAbEnable(false);
        initConfig.setAutoStart(true);
        AppLog.init(AppContextHolder.getContext(), initConfig);
    }
}
