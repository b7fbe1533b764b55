/*
 * Keeps the mini-game SDK's settings and callbacks in static fields that setters fill and getters
 * read back as given, with no checks. User data is not stored here: the user id and login state
 * come from LoginManager's holder instance, and the three device-id getters all return the Android
 * id from DeviceInfo. Some getters read a setting under another name: isBindEnabled reads
 * showLogin, isShareEnabled reads showGameMenu and isDataReportEnabled reads enableDefault.
 * Membership results go through updateMembership to one replaceable callback and to a list of
 * added listeners.
 */
package com.weldeza.sports.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini-game SDK's global state: what CmGameSdk.init hands over (ids, host, switches, listeners)
 * and the signed-in account that LoginManager keeps.
 */
public final class AppContext {
    /**
     * Empty until setAppId is called, so an early getIdPrefix starts with an underscore.
     */
    private static String appId = "";
    private static String baseUrl = "";
    /**
     * isAvailable needs both this and application, and they are set by separate setters, so one
     * can be present without the other.
     */
    private static Context context;
    private static Application application;
    private static GameImageLoader imageLoader;
    private static boolean mute;
    /**
     * These two and enableDefault start true; every other switch starts false.
     */
    private static boolean quitGameConfirmFlag = true;
    private static boolean quitGameConfirmRecommend = true;
    private static String quitGameConfirmTip = "";
    private static boolean screenOn;
    private static boolean h5Pay;
    private static boolean showLogin;
    private static boolean showVip;
    private static boolean showBaoQuLogo;
    private static boolean showGameMenu;
    private static boolean enableDefault = true;
    private static String reportId = "";
    private static CompleteListener completeListener;
    private static ErrorListener errorListener;
    private static EventListener eventListener;
    private static GameAdActionListener progressListener;
    private static GamePlayTimeListener resultListener;
    private static StartListener startListener;
    private static MembershipListener membershipCallback;
    private static final List<MembershipListener> membershipListeners = new ArrayList<>();

    private AppContext() {
    }

    /**
     * Empties only the added membership listeners; membershipCallback and every other field keep
     * their values.
     */
    public static void init() {
        membershipListeners.clear();
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The SDK's own test servers are never used: the app's game host setting names the server. */
    public static boolean isTestEnv() {
        return false;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the same field as getContext.
     */
    public static Context get() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static boolean isAvailable() {
        return application != null && context != null;
    }

    public static GameImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void setImageLoader(GameImageLoader loader) {
        imageLoader = loader;
    }

    public static boolean isDebug() {
        return false;
    }

    public static void setMute(boolean value) {
        mute = value;
    }

    public static void setQuitGameConfirmFlag(boolean value) {
        quitGameConfirmFlag = value;
    }

    public static void setQuitGameConfirmRecommend(boolean value) {
        quitGameConfirmRecommend = value;
    }

    public static boolean isRecommendEnabled() {
        return quitGameConfirmRecommend;
    }

    public static void setQuitGameConfirmTip(String tip) {
        quitGameConfirmTip = tip;
    }

    public static String getExitTip() {
        return quitGameConfirmTip;
    }

    public static void setScreenOn(boolean value) {
        screenOn = value;
    }

    public static void setH5Pay(boolean value) {
        h5Pay = value;
    }

    public static void setShowLogin(boolean value) {
        showLogin = value;
    }

    public static boolean isBindEnabled() {
        return showLogin;
    }

    public static void setShowVip(boolean value) {
        showVip = value;
    }

    public static void setShowBaoQuLogo(boolean value) {
        showBaoQuLogo = value;
    }

    public static void setShowGameMenu(boolean value) {
        showGameMenu = value;
    }

    public static boolean isShareEnabled() {
        return showGameMenu;
    }

    public static void setEnableDefault(boolean value) {
        enableDefault = value;
    }

    public static boolean isDataReportEnabled() {
        return enableDefault;
    }

    public static String getIdPrefix() {
        // Built fresh on each call, so it follows the current user: appId "a1" with uid 42 gives
        // "a1_42_".
        return appId + "_" + getUserId() + "_";
    }

    public static void setReportId(String id) {
        reportId = id;
    }

    public static String getPlatformKey() {
        // A fixed value that no setter changes.
        return "tt";
    }

    public static String getChannel() {
        return CmGameSdk.getSdkChannel();
    }

    public static String getDeviceId() {
        // Uses the stored context, so the result depends on setContext having run first.
        return DeviceInfo.getAndroidId(context);
    }

    public static String getClientIid() {
        return getDeviceId();
    }

    public static String getInstallId() {
        return getDeviceId();
    }

    /**
     * Nothing is cached here; each call asks LoginManager's instance, and getUid and getAccountId
     * give the same value.
     */
    public static long getUserId() {
        return LoginManager.Holder.getInstance().getUid();
    }

    public static long getUid() {
        return getUserId();
    }

    public static long getAccountId() {
        return getUserId();
    }

    /**
     * Always the empty string.
     */
    public static String getParentUid() {
        return "";
    }

    public static boolean isLoggedIn() {
        return LoginManager.Holder.getInstance().isLoggedIn();
    }

    /**
     * The single callback runs first, then each added listener in the order it was added; with
     * nothing registered the call does nothing.
     */
    public static void updateMembership(boolean vip, boolean first, int level, long deadline) {
        if (membershipCallback != null) {
            membershipCallback.onMembershipResult(vip, first, level, deadline);
        }
        for (MembershipListener listener : membershipListeners) {
            listener.onMembershipResult(vip, first, level, deadline);
        }
    }

    /**
     * Replaces any earlier callback; null switches it off because updateMembership checks for
     * null.
     */
    public static void setMembershipCallback(MembershipListener listener) {
        membershipCallback = listener;
    }

    public static void addMembershipListener(MembershipListener listener) {
        // Null and already-present listeners (compared with equals) are skipped, so adding one
        // twice still gives one call per update.
        if (listener != null && !membershipListeners.contains(listener)) {
            membershipListeners.add(listener);
        }
    }

    /**
     * Each listener getter returns whatever was last set, which is null until a setter runs.
     */
    public static CompleteListener getCompleteListener() {
        return completeListener;
    }

    public static void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    public static ErrorListener getErrorListener() {
        return errorListener;
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static EventListener getEventListener() {
        return eventListener;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static GameAdActionListener getProgressListener() {
        return progressListener;
    }

    public static void setProgressListener(GameAdActionListener listener) {
        progressListener = listener;
    }

    public static GamePlayTimeListener getResultListener() {
        return resultListener;
    }

    public static void setResultListener(GamePlayTimeListener listener) {
        resultListener = listener;
    }

    public static StartListener getStartListener() {
        return startListener;
    }

    public static void setStartListener(StartListener listener) {
        startListener = listener;
    }
}
