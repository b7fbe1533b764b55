/*
 * Static entry point of the game SDK. init checks the host app's configuration, copies it into
 * AppContext and AppEnv, starts cloud-config pulling, a network and screen receiver and logging,
 * and preloads game data. initAccount only proceeds after init has run; it logs in and reports app
 * info. startGame and startGameById launch a game and throw if init has not stored the application
 * and context. The other methods set or clear listeners held by AppContext and expose the config
 * and view holder kept in static fields shared by every caller.
 */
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
    private static CmGameAppInfo config;

    private static boolean gameInfo; // 必须要先调用初始化sdk后，才可以调用初始化Account

    /**
     * Time in ms of the last initAccount call that passed the throttle; 0 until the first one.
     */
    private static long lastAccountInitTime = 0;

    static {
        // Default config that getConfig and reportAppInfo use until init replaces it; its
        // accountInfo and ttInfo are created so readers before init find objects there.
        CmGameAppInfo localConfig = new CmGameAppInfo();
        localConfig.accountInfo = new CmGameAppInfo.AccountInfo();
        localConfig.ttInfo = new CmGameAppInfo.TtInfo();
        config = localConfig;
    }

    public static void clearCompleteListener() {
        AppContext.setCompleteListener(null);
    }

    public static void clearErrorListener() {
        AppContext.setErrorListener(null);
    }

    public static void clearEventListener() {
        AppContext.setEventListener(null);
    }

    public static void clearGameInfo() {
        viewHolder = null;
    }

    public static void clearProgressListener() {
        AppContext.setProgressListener(null);
    }

    public static void clearResultListener() {
        AppContext.setResultListener(null);
    }

    public static void clearStartListener() {
        AppContext.setStartListener(null);
    }

    public static CmGameAppInfo getConfig() {
        return config;
    }

    public static ViewHolder getGameInfo() {
        return viewHolder;
    }

    public static String getSdkChannel() {
        return "";
    }

    /**
     * Calls within 5000 ms of the last accepted call are dropped. Example: a call accepted at t
     * means one at t+3000 returns early and one at t+6000 proceeds.
     */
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

        // Login is asynchronous: the token refresh runs only after a successful login, while
        // reportAppInfo and the start-time record below run at once without waiting for it.
        LoginManager.Holder.getInstance().login(new LoginCallback() {
            @Override
            public void complete(Boolean success, String uid) {
                if (success) {
                    LoginManager.Holder.getInstance().refreshToken();
                }
            }
        });
        reportAppInfo();
        AppVersionUtils.recordAppStartTime();
    }

    /**
     * Throws IllegalArgumentException for an empty appId or appHost before any state is changed.
     */
    public static void init(Application context, CmGameAppInfo appConfig, GameImageLoader loader) {
        if (TextUtils.isEmpty(appConfig.appId)) {
            throw new IllegalArgumentException("you must supply app_id");
        }
        if (TextUtils.isEmpty(appConfig.appHost)) {
            throw new IllegalArgumentException("you must supply base url");
        }

        // The wrapper's getApplicationContext returns the Application passed in, so code asking
        // the stored context for its application context gets that same object.
        ContextWrapper contextWrapper = new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return getBaseContext();
            }
        };

        appConfig.appId = TextUtil.trim(appConfig.appId, new char[]{});
        AppContext.setAppId(appConfig.appId);
        appConfig.appHost = TextUtil.trim(appConfig.appHost, new char[]{});
        AppContext.setBaseUrl(appConfig.appHost);
        AppContext.setContext(contextWrapper);

        AppContext.init();

        AppContext.setMute(appConfig.mute);
        AppContext.setQuitGameConfirmFlag(appConfig.quitGameConfirmFlag);
        AppContext.setQuitGameConfirmRecommend(appConfig.quitGameConfirmRecommend);
        AppContext.setQuitGameConfirmTip(appConfig.quitGameConfirmTip);
        AppContext.setApplication(context);
        AppContext.setImageLoader(loader);
        ProviderHolder.setProvider(new SharedPreferencesStore(contextWrapper));

        AppContext.setScreenOn(appConfig.screenOn);
        AppContext.setH5Pay(appConfig.h5Pay);
        AppContext.setShowLogin(appConfig.showLogin);
        AppContext.setShowVip(appConfig.showVip);
        AppContext.setShowBaoQuLogo(appConfig.showBaoQuLogo);
        AppContext.setShowGameMenu(appConfig.showGameMenu);
        AppContext.setEnableDefault(appConfig.enableDefault);
        // The passed config replaces the default and initAccount is enabled here, before the
        // app-token check below, so a throw from that check leaves both already set.
        config = appConfig;
        gameInfo = true;

        AppEnv.init(AppContext.getContext());
        HostConfigManager.setHostConfig(new HostConfigImpl());
        AppEnv.setAppInfo(AppContext.getAppId(), "minigamesdk");
        AppEnv.setDebug(AppContext.isDebug());

        // 启动拉取云控的逻辑
        CloudConfigPuller puller = CloudConfigPuller.getInstance();
        // The cloud-config version url is built from the app token, so init stops with
        // IllegalAccessError when AppEnv has none.
        if (TextUtils.isEmpty(AppEnv.getAppToken())) {
            throw new IllegalAccessError("PullCloudConfig init error, the prodect is empty, please check...");
        }
        puller.versionUrl = "https://ups.ksmobile.net/" + AppEnv.getAppToken() + "/getversions.php?v="
                + CloudConfigPuller.buildVersionQuery(HostConfigManager.getHostConfig());
        puller.initialized = true;
        CloudConfigPuller.getInstance().setCallback(new CloudConfigCallback());

        // 开启网络监听服务
        NetworkMonitor.init();

        // A single receiver, registered on the wrapped context, handles both screen-on and
        // connectivity-change broadcasts.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        AppContext.getContext().registerReceiver(receiver, intentFilter);

        AndroidLogger.install();
        LogUtils.info("gamesdk_start", "initCmGameSdk version: 2.0.3_202007031530");

        // A failure in SdkInitializer is only logged; X5 setup and the preloads below still run.
        try {
            SdkInitializer.init(context);
        } catch (Exception e) {
            LogUtils.error("gamesdk_start",
                    "initCmGameSdk Infoc initialize exception: " + e.getMessage());
        }
        X5Helper.initX5(AppContext.getApplication());

        // Preloads exit-page related games and the main layout, schedules a SpaceReporter on the
        // thread pool after 3000 ms, and initialises the game list cache.
        GameDataApi.loadRelatedGames("game_exit_page", null);
        CubeLayoutModel.loadLayout("main", null);
        ThreadPoolManager.schedule(new SpaceReporter(context), 3000);

        GameListCache.getInstance().init(context);
    }

    /**
     * Throws IllegalStateException when init has not stored the application and context; otherwise
     * refreshes the login token and launches the given game.
     */
    public static void startGame(GameInfo gameInfo) {
        if (AppContext.getApplication() == null || AppContext.getContext() == null) {
            LogUtils.debug("gamesdk_start", "initCmGameSdk failed, check");
            throw new IllegalStateException("initCmGameSdk failed, check");
        }

        LoginManager.Holder.getInstance();
        GameTokenManager.getGameToken();
        LoginManager.Holder.getInstance().refreshToken();
        GameLauncher.launch(gameInfo, null);
    }

    /**
     * Looks the single id up through GameInfoCache and starts the first match; when the callback
     * gets no data a short not-supported toast is shown instead.
     */
    public static void startGameById(String gameId) {
        List<String> idList = new ArrayList<>();
        idList.add(gameId);
        GameInfoCache.loadGameInfos(idList, new GameInfoCache.LoadCallback() {
            @Override
            public void onLoaded(List<GameInfo> data) {
                if (CollectionUtils.isNotEmpty(data)) {
                    startGame(data.get(0));
                } else {
                    Context context = AppContext.getContext();
                    Toast.makeText(context, context.getString(R.string.cmgame_sdk_not_support_game),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void setCompleteListener(CompleteListener completeListener) {
        AppContext.setCompleteListener(completeListener);
    }

    public static void setErrorListener(ErrorListener errorListener) {
        AppContext.setErrorListener(errorListener);
    }

    public static void setEventListener(EventListener eventListener) {
        AppContext.setEventListener(eventListener);
    }

    public static void setStartListener(StartListener startListener) {
        AppContext.setStartListener(startListener);
    }

    public static void setProgressListener(GameAdActionListener progressListener) {
        AppContext.setProgressListener(progressListener);
    }

    public static void setResultListener(GamePlayTimeListener resultListener) {
        AppContext.setResultListener(resultListener);
    }

    public static void setMemberCallback(MembershipListener listener) {
        AppContext.setMembershipCallback(listener);
    }

    /**
     * Pushes the current membership state to the listener at once when both exist, then registers
     * it, so the caller gets an immediate answer as well as later updates.
     */
    public static void notifyMemberInfo(MembershipListener listener) {
        MemberInfoRes memberInfoRes = MembershipManager.getMemberInfo();
        if (memberInfoRes != null && listener != null) {
            listener.onMembershipResult(memberInfoRes.isVip(),
                    memberInfoRes.isFirst(),
                    memberInfoRes.getBase().getLevel(),
                    memberInfoRes.getBase().getDeadline());
        }
        AppContext.addMembershipListener(listener);
    }

    /**
     * Reads whatever config is stored, so before init it sends the default config's appId and
     * defaultGameList.
     */
    public static void reportAppInfo() {
        GameDataApi.fetchGameAdConfig(config.appId, config.defaultGameList);
        GameDataApi.fetchConfigSupport();
    }
}
