package com.cmgame.x5fit;

import android.app.Application;

import com.weldeza.sports.ads.LogUtils;
import com.weldeza.sports.ads.TbsCoreInfo;
import com.weldeza.sports.ads.X5Helper;

/**
 * The game SDK's X5 module, which X5Helper starts by name: it keeps the application and marks the
 * X5 engine ready, so that games run in the X5 web view.
 */
public final class X5CmGameSdk {
    public static Application mApplication;

    public static void initX5Sdk(Application application) {
        mApplication = application;
        LogUtils.debug("gamesdk_X5", "x5 core version: " + TbsCoreInfo.getCoreVersion(application)
                + " package: " + TbsCoreInfo.getCorePackageName(application));
        X5Helper.setX5Ready(true);
    }
}
