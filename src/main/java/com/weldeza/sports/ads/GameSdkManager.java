/*
 * Builds the game SDK's app configuration from config values and starts the SDK with it. Each
 * setting is read through getConfigString, which logs the key, the value it got and the default.
 * init fills the app id, the host and the ad slot ids, attaches them, then calls CmGameSdk.init
 * and logs the SDK channel. A lazily created single instance is also available through
 * getInstance.
 */
package com.weldeza.sports.ads;

import android.app.Application;

public final class GameSdkManager {

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first loads this class. JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final GameSdkManager INSTANCE = new GameSdkManager();
    }

    private GameSdkManager() {
    }

    public static GameSdkManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static String getConfigString(String key, String defaultValue) {
        // Passes the default together with a five-part path ending in key. For example, "AppID" is
        // looked up under Application/Modules/GameBooster/TTGameCenter/AppID.
        String value = DefaultConfig.getString(defaultValue,
                new String[]{"Application", "Modules", "GameBooster", "TTGameCenter", key});
        Logger.d("CmGameManager", "getTTGameConfigString key=" + key + ", value=" + value + ", defaultValue="
                + defaultValue);
        return value;
    }

    public static void init(Application application) {
        String appId = getConfigString("AppID", "YOUR_APP_ID");
        String appHost = getConfigString("Host", "https://game-sdk.example");
        CmGameAppInfo appConfig = new CmGameAppInfo();
        appConfig.appId = appId;
        appConfig.appHost = appHost;
        CmGameAppInfo.TtInfo ttInfo = new CmGameAppInfo.TtInfo();
        ttInfo.gameloadExadId = getConfigString("GameLoad_EXADId", "YOUR_GAMELOAD_EXAD_ID");
        ttInfo.rewardVideoId = getConfigString("RewardVideoId", "YOUR_REWARD_VIDEO_ID");
        ttInfo.fullVideoId = getConfigString("FullVideoId", "YOUR_FULL_VIDEO_ID");
        ttInfo.expressInteractionId = getConfigString("ExpressInteractionId", "YOUR_EXPRESS_INTERACTION_ID");
        ttInfo.expressBannerId = getConfigString("ExpressBannerId", "YOUR_EXPRESS_BANNER_ID");
        ttInfo.gameEndExpressFeedAdId = getConfigString("GameEndExpressFeedAdId", "YOUR_GAME_END_EXPRESS_FEED_AD_ID");
        ttInfo.gamelistExpressFeedId = getConfigString("GameListExpressFeedId", "YOUR_GAME_LIST_EXPRESS_FEED_ID");
        ttInfo.gamelistExpressInteractionId = getConfigString("GamelistExpressInteractionId",
                "YOUR_GAME_LIST_EXPRESS_INTERACTION_ID");
        appConfig.ttInfo = ttInfo;
        // CmGameSdk receives a GlideImageLoader, so its images load through Glide.
        CmGameSdk.init(application, appConfig, new GlideImageLoader());
        Logger.i("CmGameManager", "current sdk version : " + CmGameSdk.getSdkChannel() + " appid " + appId);
    }
}
