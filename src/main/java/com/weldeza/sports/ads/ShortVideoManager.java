/*
 * Sets up the AppLog and DPSdk libraries from values under Application/Modules/ShortVideo/TTVideo
 * in remote config, and creates draw widgets through the SDK factory. init starts AppLog first
 * with the app id and name, then initialises DPSdk with needInitAppLog(false), so the SDK does not
 * start AppLog a second time. createWidget turns any exception into null, so callers must handle a
 * missing widget.
 */
package com.weldeza.sports.ads;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * 第三方短视频管理类
 */

public final class ShortVideoManager {

  private volatile static ShortVideoManager instance;

  private ShortVideoManager() {
  }

  public static IDPWidget createWidget(DPWidgetDrawParams params) {
    try {
      return DPSdk.factory().createDraw(params);
    } catch (Exception e) {
      return null;
    }
  }

  public static ShortVideoManager getInstance() {
    if (instance == null) {
      synchronized (ShortVideoManager.class) {
        if (instance == null) {
          instance = new ShortVideoManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取短视频参数配置
   */
  private static String getConfigValue(String key) {
    // A missing key yields the empty-string default.
    return DefaultConfig.getString("", new String[]{"Application", "Modules", "ShortVideo", "TTVideo", key});
  }

  /**
   * 初始化字节跳动视频SDK
   */
  public final void init(Context context) {
    String appId = getConfigValue("AppId");
    AppLog.setEnableLog(false);
    InitConfig config = new InitConfig(appId, getConfigValue("AppName"));
    config.setUriConfig(0);
    config.setAbEnable(false);
    config.setAutoStart(true);
    AppLog.init(context, config);

    DPSdkConfig sdkConfig = new DPSdkConfig.Builder().debug(false)
        .needInitAppLog(false)
        .partner(getConfigValue("Partner"))
        .secureKey(getConfigValue("SecureKey"))
        .appId(appId).initListener(new DPSdkConfig.InitListener() {
          @Override
          public void onInitComplete(boolean result) {
            // Only reports the outcome; init returns without waiting for this callback.
            Logger.logError("ShortVideoManager", "init result=" + result);
          }
        }).build();

    DPSdk.init(context, sdkConfig);
  }

}
