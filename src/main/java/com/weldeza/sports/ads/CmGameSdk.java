package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;

import java.util.ArrayList;
import java.util.List;

public final class CmGameSdk {
    private static ViewHolder viewHolder;
    private static AppConfig2 config;

    private static boolean gameInfo; // 必须要先调用初始化sdk后，才可以调用初始化Account

    private static long lastAccountInitTime = 0;

    static {
        AppConfig2 localConfig = new AppConfig2();
        localConfig.accountInfo = new AppConfig2.AccountInfo();
        localConfig.ttInfo = new AppConfig2.TtInfo();
        config = localConfig;
    }

    public static void clearCompleteListener() {
        SdkUtil.setCompleteListener((CompleteListener) null);
    }

    public static void clearErrorListener() {
        SdkUtil.setErrorListener((ErrorListener) null);
    }

    public static void clearEventListener() {
        SdkUtil.setEventListener((EventListener) null);
    }

    public static void clearGameInfo() {
        viewHolder = null;
    }

    public static void clearProgressListener() {
        SdkUtil.setProgressListener((ProgressListener2) null);
    }

    public static void clearResultListener() {
        SdkUtil.setResultListener((ResultListener2) null);
    }

    public static void clearStartListener() {
        SdkUtil.setStartListener((StartListener) null);
    }

    public static AppConfig2 getConfig() {
        return config;
    }

    public static ViewHolder getGameInfo() {
        return viewHolder;
    }

    public static String getSdkChannel() {
        return "";
    }

    public static void initAccount() {
        if (!gameInfo) {
            LogUtils.error("gamesdk_start", "please call[init Account] after init");
            return;
        }

        long curTime = System.currentTimeMillis();
        if (curTime > 0 && (curTime - lastAccountInitTime < 5000)) {
            LogUtils.info("gamesdk_start",
                    "initCmGameAccount repeat called and curTime: "
                            + curTime + " sInitAccountTime: "
                            + lastAccountInitTime);
            return;
        }
        lastAccountInitTime = curTime;
        LogUtils.info("gamesdk_start", "initCmGameAccount right");

        LoginManager.Holder.getInstance().login(new LoginCallback() {
            @Override
            public void onResult(Boolean success, String uid) {
                if (success) {
                    LoginManager.Holder.getInstance().refreshToken();
                }
            }
        });
        reportAppInfo();
        AppVersionUtils.recordAppStartTime();
    }

    public static void init(Application context, AppConfig2 appConfig, ImageLoader2 loader) {
        if (TextUtils.isEmpty(appConfig.appId)) {
            throw new IllegalArgumentException("you must supply app_id");
        }
        if (TextUtils.isEmpty(appConfig.appHost)) {
            throw new IllegalArgumentException("you must supply base url");
        }

        ContextWrapper contextWrapper = new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return getBaseContext();
            }
        };

        appConfig.appId = TextUtil.trim(appConfig.appId, new char[]{});
        SdkUtil.setAppId(appConfig.appId);
        appConfig.appHost = TextUtil.trim(appConfig.appHost, new char[]{});
        SdkUtil.setBaseUrl(appConfig.appHost);
        SdkUtil.setContext(contextWrapper);

        SdkUtil.init();

        SdkUtil.setMute(appConfig.mute);
        SdkUtil.setQuitGameConfirmFlag(appConfig.quitGameConfirmFlag);
        SdkUtil.setQuitGameConfirmRecommend(appConfig.quitGameConfirmRecommend);
        SdkUtil.setQuitGameConfirmTip(appConfig.quitGameConfirmTip);
        SdkUtil.setApplication(context);
        SdkUtil.setImageLoader(loader);
        ProviderHolder.setProvider(new SharedPreferencesStore(contextWrapper));

        SdkUtil.setScreenOn(appConfig.screenOn);
        SdkUtil.setH5Pay(appConfig.h5Pay);
        SdkUtil.setShowLogin(appConfig.showLogin);
        SdkUtil.setShowVip(appConfig.showVip);
        SdkUtil.setShowBaoQuLogo(appConfig.showBaoQuLogo);
        SdkUtil.setShowGameMenu(appConfig.showGameMenu);
        SdkUtil.setEnableDefault(appConfig.enableDefault);
        config = appConfig;
        gameInfo = true;

        AppEnv.init(SdkUtil.getContext());
        HostConfigManager.setHostConfig(new HostConfigImpl());
        AppEnv.setAppInfo(SdkUtil.getAppId(), "minigamesdk");
        AppEnv.setDebug(SdkUtil.isDebug());

        // 启动拉取云控的逻辑
        CloudConfigPuller puller = CloudConfigPuller.getInstance();
        if (TextUtils.isEmpty(AppEnv.getProduct())) {
            throw new IllegalAccessError("PullCloudConfig init error, the prodect is empty, please check...");
        }
        puller.versionUrl = "https://ups.ksmobile.net/" + AppEnv.getProduct() + "/getversions.php?v="
                + CloudConfigPuller.buildVersionQuery(HostConfigManager.getHostConfig());
        puller.initialized = true;
        CloudConfigPuller.getInstance().setCallback(new CloudConfigCallback());

        // 开启网络监听服务
        NetworkMonitor.init();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        SdkUtil.getContext().registerReceiver(receiver, intentFilter);

        AndroidLogger.install();
        LogUtils.info("gamesdk_start", "initCmGameSdk version: 2.0.3_202007031530");

        try {
            SdkInitializer.init(context);
        } catch (Exception e) {
            LogUtils.error("gamesdk_start",
                    "initCmGameSdk Infoc initialize exception: " + e.getMessage());
        }
        X5Helper.initX5(SdkUtil.getApplication());

        GameDataApi.loadRelatedGames("game_exit_page", null);
        CubeLayoutModel.loadLayout("main", null);
        TaskRunner.schedule(new SpaceReporter(context), 3000);

        GameListCache.getInstance().init(context);
    }

    public static void startGame(GameInfo gameInfo) {
        if (SdkUtil.getApplication() == null || SdkUtil.getContext() == null) {
            LogUtils.debug("gamesdk_start", "initCmGameSdk failed, check");
            throw new IllegalStateException("initCmGameSdk failed, check");
        }

        LoginManager.Holder.getInstance();
        GameTokenManager.getGameToken();
        LoginManager.Holder.getInstance().refreshToken();
        GameLauncher.launch(gameInfo, null);
    }

    public static void startGameById(String gameId) {
        List<String> idList = new ArrayList<>();
        idList.add(gameId);
        GameInfoCache.loadGameInfos(idList, new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    startGame(data.get(0));
                } else {
                    Context context = SdkUtil.getContext();
                    Toast.makeText(context, context.getString(R.string.cmgame_sdk_not_support_game),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void setCompleteListener(CompleteListener completeListener) {
        SdkUtil.setCompleteListener(completeListener);
    }

    public static void setErrorListener(ErrorListener errorListener) {
        SdkUtil.setErrorListener(errorListener);
    }

    public static void setEventListener(EventListener eventListener) {
        SdkUtil.setEventListener(eventListener);
    }

    public static void setStartListener(StartListener startListener) {
        SdkUtil.setStartListener(startListener);
    }

    public static void setProgressListener(ProgressListener2 progressListener) {
        SdkUtil.setProgressListener(progressListener);
    }

    public static void setResultListener(ResultListener2 resultListener) {
        SdkUtil.setResultListener(resultListener);
    }

    public static void setMemberCallback(MembershipListener listener) {
        SdkUtil.setMembershipCallback(listener);
    }

    public static void notifyMemberInfo(MembershipListener listener) {
        MemberInfoRes memberInfoRes = MembershipManager.getMemberInfo();
        if (memberInfoRes != null && listener != null) {
            listener.onMembershipResult(memberInfoRes.isVip(),
                    memberInfoRes.isFirst(),
                    memberInfoRes.getBase().getLevel(),
                    memberInfoRes.getBase().getDeadline());
        }
        SdkUtil.addMembershipListener(listener);
    }

    public static void reportAppInfo() {
        GameDataApi.loadRelatedGames(config.appId, config.defaultGameList);
        GameDataApi.fetchConfigSupport();
    }
}
