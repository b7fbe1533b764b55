/*
 * Keeps the signed-in account and drives guest login, restore-payload login and daily token
 * refresh against the server. User info lives in memory, with copies of the token, uid and restore
 * payload in SpUtils. The getters prefer the in-memory UserInfoBean and fall back to SpUtils, so
 * cached values still answer before a login completes. login picks a path: already logged in,
 * authLogin when a restore payload exists, or guestLogin otherwise. Both network paths succeed
 * through updateLoginInfo, which writes memory and cache under the lock and then runs
 * syncAccountState. Responses are parsed with Gson, and failures go to ErrorReporter.
 */
package com.weldeza.sports.ads;

import okhttp3.RequestBody;
import android.text.TextUtils;

import com.cmcm.cmgame.bean.LoginInfoBean;
import com.cmcm.cmgame.bean.RefreshTokenBean;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class LoginManager {

    public final String getToken() {
        if (getUserInfo() != null) {
            return getUserInfo().getToken();
        } else {
            return SpUtils.getString(KEY_BIZ_TOKEN_CACHE, "");
        }
    }

    /**
     * Logged in means both a non-zero uid and a non-empty token, whichever source they come from.
     * A cached token with uid 0 counts as logged out.
     */
    public final boolean isLoggedIn() {
        return getUid() != 0 && !TextUtils.isEmpty(getToken());
    }

    /** The user id as text. */
    public final String getUidString() {
        return String.valueOf(getUid());
    }

    public final long getUid() {
        if (getUserInfo() != null) {
            return getUserInfo().getUid();
        } else {
            return SpUtils.getLong(KEY_USER_ID_CACHE, 0);
        }
    }

    /** An empty or malformed body gives null, which the callers treat as a missing common response. */
    private static <T> T parse(String response, Class<T> type) {
        try {
            return new Gson().fromJson(response, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Skips the request in three cases: the user is not logged in, the stored last-refresh time is
     * today according to AdConfigUtils.isSameDay, or the refresh URL lacks an http: or https:
     * scheme. On success, the new token replaces the in-memory and cached ones and the refresh
     * time is stamped. Every failure leaves the timestamp unchanged, so a later call on the same
     * day tries again.
     */
    public final void refreshToken() {
        if (!isLoggedIn()) {
            LogUtils.info("gamesdk_Request", "未登录，不需要刷新token");
            return;
        }

        // The token is refreshed at most once a day
        long lastRefreshTime = SpUtils.getLong(KEY_LAST_REFRESH_TOKEN, 0);
        // A stored time of 0 means no refresh has succeeded yet, so the same-day check is skipped.
        if (lastRefreshTime > 0 && AdConfigUtils.isSameDay(lastRefreshTime)) {
            LogUtils.info("gamesdk_Request", "今天刷新token已完成");
            return;
        }

        LogUtils.info("gamesdk_Request", "开始刷新token");

        String url = ApiEndpoints.refreshTokenUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            LogUtils.info("gamesdk_Request", "performRefreshToken error and url: " + url);
            return;
        }

        // The headers are built from this string, and the same string is sent as an octet-stream
        // body.
        final String body = HttpUtil.buildCommonJson();

        HttpUtil.postAsyncWithHeaders(url, HttpUtil.buildHeaders(body),
                RequestBody.create(HttpUtil.octetStreamMediaType, body), new HttpUtil.HttpCallback() {
            @Override
            public final void onSuccess(String response) {
                RefreshTokenBean bean = parse(response, RefreshTokenBean.class);

                // Three outcomes are reported with distinct ErrorReporter codes: a missing or
                // unparsable common response, a non-zero ret, and an empty token with ret 0.
                if (bean != null && bean.getRespCommon() != null) {
                    int ret = bean.getRespCommon().getRet();
                    if (ret == 0) {
                        if (TextUtils.isEmpty(bean.getRefreshToken())) {
                            new ErrorReporter().report(2, 2, "请求到的数据为空", body, response);
                            return;
                        }
                        LogUtils.info("gamesdk_Request", "刷新token成功");
                        String newToken = bean.getRefreshToken();
                        // The in-memory info is updated only if present. The cache write that
                        // follows keeps getToken right either way.
                        if (getUserInfo() != null) {
                            getUserInfo().setToken(newToken);
                        }
                        SpUtils.putString(KEY_BIZ_TOKEN_CACHE, newToken);
                        SpUtils.putLong(KEY_LAST_REFRESH_TOKEN, System.currentTimeMillis());

                        // A returned restore payload is stored through setRestorePayLoad and then
                        // passed to the start listener, when one is registered.
                        if (!TextUtils.isEmpty(bean.getRestorePayload())) {
                            setRestorePayLoad(bean.getRestorePayload());
                            StartListener listener = AppContext.getStartListener();
                            if (listener != null) {
                                listener.onGameAccount(bean.getRestorePayload());
                            }
                        }
                    } else {
                        LogUtils.error("gamesdk_Request", "刷新token失败，ret：" + ret);
                        new ErrorReporter().report(2, 3, "请求异常", body, response);
                    }
                    return;
                }

                LogUtils.error("gamesdk_Request", "刷新token数据异常");
                new ErrorReporter().report(2, 1, "请求失败", body, response);
            }

            @Override
            public final void onFailure(Throwable throwable) {
                LogUtils.debugWithThrowable("gamesdk_Request", "请求刷新token接口异常了：", throwable);
                new ErrorReporter().report(2, 3, "请求异常", body, "error: " + throwable.getMessage());
            }
        });
    }

    /**
     * Guards userInfo. updateLoginInfo takes this lock and then calls setUserInfo, which takes it
     * again; Java monitors are reentrant, so this does not block.
     */
    private final Object lock = new Object();
    private UserInfoBean userInfo;

    /**
     * Private, so the instance in Holder is the only one. A failure to load the native library is
     * logged, and construction continues.
     */
    private LoginManager() {
        try {
            System.loadLibrary("native-gamesdk");
        } catch (UnsatisfiedLinkError e) {
            // The native request signer is not shipped; com.gm.commonlib.gpvm signs in Java.
            LogUtils.info("gamesdk_Request", "native-gamesdk not loaded: " + e.getMessage());
        }
    }

    /**
     * When an Application is available, this registers a RefreshListener with ListenerRegistry and
     * returns. Otherwise it calls MembershipManager.refreshMembership directly. It runs at the end
     * of updateLoginInfo and from login when the user is already logged in.
     */
    private void syncAccountState() {
        if (AppContext.getApplication() != null) {
            ListenerRegistry.addEventListener(new ListenerRegistry.RefreshListener() {
            });
            return;
        }

        MembershipManager.refreshMembership();
    }

    /**
     * SpUtils keys for the cached account values that back the getters whenever userInfo is null.
     */
    private final static String KEY_RESTORE_PAYLOAD_CACHE = "key_restore_payload_cache";
    private final static String KEY_USER_ID_CACHE = "key_user_id_cache";
    private final static String KEY_BIZ_TOKEN_CACHE = "key_biz_token_cache";
    private final static String KEY_LAST_REFRESH_TOKEN = "key_last_refresh_token";

    private void setUserInfo(UserInfoBean userInfo) {
        synchronized (lock) {
            this.userInfo = userInfo;
        }
    }

    public final UserInfoBean getUserInfo() {
        synchronized (lock) {
            return userInfo;
        }
    }

    /**
     * Rejects login info that has no user or an empty token: it reports an error and leaves all
     * state untouched. Otherwise it sets memory and every cache, including the login flag and the
     * masked mobile (empty when there is no mobile). It then notifies the start listener when a
     * restore payload is present.
     */
    public final void updateLoginInfo(LoginInfoBean loginInfoBean) {
        synchronized (lock) {
            UserInfoBean userInfo = loginInfoBean.getUserInfo();
            if (userInfo == null || userInfo.getToken().isEmpty()) {
                LogUtils.error("gamesdk_Request", "更新用户数据，token为空");
                new ErrorReporter().report(1, 2, "请求到的数据为空", "", "");
                return;
            }

            LogUtils.info("gamesdk_Request", "updateLoginInfo loginInfo: " + userInfo.getRestorePayLoad());
            setUserInfo(userInfo);
            SpUtils.putString(KEY_BIZ_TOKEN_CACHE, userInfo.getToken());
            SpUtils.putLong(KEY_USER_ID_CACHE, userInfo.getUid());
            SpUtils.putString(KEY_RESTORE_PAYLOAD_CACHE, userInfo.getRestorePayLoad());
            SpUtils.putBoolean("key_account_is_login", true);

            UserInfoBean.Mobile mobile = userInfo.getMobile();
            SpUtils.putString("key_masked_mobile", mobile != null ? mobile.getMaskedMobile() : "");

            StartListener listener = AppContext.getStartListener();
            if (!TextUtils.isEmpty(userInfo.getRestorePayLoad()) && listener != null) {
                listener.onGameAccount(userInfo.getRestorePayLoad());
            }
        }
        // Runs after the synchronized block ends, so the listener registration or membership
        // refresh happens without the lock held.
        syncAccountState();
    }

    /**
     * A fallback restore payload, consulted by getTrulyRestorePayload only when neither memory nor
     * cache has one.
     */
    private String tmpRestorePayload;

    /**
     * The callback gets TRUE immediately when the user is already logged in. Otherwise the result
     * arrives asynchronously from the chosen request. For example, with no uid or token and an
     * empty payload, guestLogin runs.
     */
    public final void login(LoginCallback callback) {
        if (!isLoggedIn()) {
            final String payLoad = getTrulyRestorePayload();
            if (!TextUtils.isEmpty(payLoad)) {
                authLogin(callback);
            } else {
                guestLogin(callback);
            }
        } else {
            syncAccountState();
            callback.complete(Boolean.TRUE, null);
        }
    }

    final void setRestorePayLoad(String payLoad) {
        if (getUserInfo() != null) {
            getUserInfo().setRestorePayLoad(payLoad);
        }
        SpUtils.putString(KEY_RESTORE_PAYLOAD_CACHE, payLoad);
    }

    public final String getRestorePayLoad() {
        if (getUserInfo() != null) {
            return getUserInfo().getRestorePayLoad();
        } else {
            return SpUtils.getString(KEY_RESTORE_PAYLOAD_CACHE, "");
        }
    }

    /**
     * Prefers the payload from memory or cache. If that is empty but tmpRestorePayload is set, it
     * copies the temporary payload into memory and cache so later reads find it there. It returns
     * "" when neither exists.
     */
    private String getTrulyRestorePayload() {
        String restorePayLoad = getRestorePayLoad();
        LogUtils.info("gamesdk_Request", "getTrulyRestorePayload restorePayLoad: " + restorePayLoad + " tmpRestorePayLoad: " + tmpRestorePayload);
        if (!TextUtils.isEmpty(restorePayLoad)) {
            return restorePayLoad;
        } else {
            if (!TextUtils.isEmpty(tmpRestorePayload)) {
                setRestorePayLoad(tmpRestorePayload);
                return tmpRestorePayload;
            } else {
                return "";
            }
        }
    }

    /**
     * Posts the common JSON to the auth-login endpoint. The callback is completed once on every
     * path: TRUE after updateLoginInfo when ret is 0 and a token is present, and FALSE with a
     * reason string otherwise, including for an invalid URL.
     */
    private void authLogin(LoginCallback callback) {
        LogUtils.info("gamesdk_Request", "开始AuthLogin");

        String url = ApiEndpoints.authLoginUrl;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
            final String body = HttpUtil.buildCommonJson();

            HttpUtil.postAsyncWithHeaders(url, HttpUtil.buildHeaders(body),
                    RequestBody.create(HttpUtil.octetStreamMediaType, body), new HttpUtil.HttpCallback() {
                @Override
                public final void onSuccess(String response) {
                    LoginInfoBean loginInfoBean = parse(response, LoginInfoBean.class);

                    if (loginInfoBean != null && loginInfoBean.getRespCommon() != null) {
                        int ret = loginInfoBean.getRespCommon().getRet();
                        if (ret == 0) {
                            LogUtils.info("gamesdk_Request", "AuthLogin成功");

                            // With ret 0, an empty token fails the login instead of being stored.
                            if (loginInfoBean.getUserInfo().getToken().isEmpty()) {
                                callback.complete(Boolean.FALSE, "AuthLogin: Empty Token");
                                LogUtils.info("gamesdk_Request", "performAuthLogin，token为空");
                                new ErrorReporter().report(4, 2, "请求到的数据为空", body, response);
                            } else {
                                updateLoginInfo(loginInfoBean);
                                callback.complete(Boolean.TRUE, null);
                            }
                        } else {
                            LogUtils.error("gamesdk_Request", "AuthLogin失败，ret：" + ret);
                            // The failure text joins ret and the server message. For example, ret
                            // 5 with msg "x" gives "AuthLogin: 5 x".
                            callback.complete(Boolean.FALSE, "AuthLogin: " + ret + " " + loginInfoBean.getRespCommon().getMsg());
                            new ErrorReporter().report(4, 1, "请求失败", body, response);
                        }
                    } else {
                        LogUtils.error("gamesdk_Request", "AuthLogin数据异常");
                        callback.complete(Boolean.FALSE, "AuthLogin: Invalid RespCommon");
                        new ErrorReporter().report(4, 3, "请求异常", body, response);
                    }
                }

                @Override
                public final void onFailure(Throwable throwable) {
                    LogUtils.debugWithThrowable("gamesdk_Request", "请求AuthLogin接口异常了：", throwable);
                    callback.complete(Boolean.FALSE, "AuthLogin: Post Failed " + throwable.getMessage());
                    new ErrorReporter().report(4, 3, "请求异常", body, "error: " + throwable.getMessage());
                }
            });
        } else {
            LogUtils.info("gamesdk_Request", "performAuthLogin error and url: " + url);
            callback.complete(Boolean.FALSE, "AuthLogin: Invalid URL");
        }
    }

    /**
     * Requests a tourist account with a freshly built common body. With ret 0, the returned info
     * goes through updateLoginInfo before the callback gets TRUE. Other outcomes complete it with
     * FALSE and a "GuestLogin:" reason.
     */
    private void guestLogin(LoginCallback callback) {
        LogUtils.debug("gamesdk_Request", "get tourist account");

        String url = ApiEndpoints.touristLoginUrl;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
            final String body = HttpUtil.buildCommonJson();

            HttpUtil.postAsyncWithHeaders(url, HttpUtil.buildHeaders(body),
                    RequestBody.create(HttpUtil.octetStreamMediaType, body), new HttpUtil.HttpCallback() {
                @Override
                public final void onSuccess(String response) {
                    LoginInfoBean loginInfoBean = parse(response, LoginInfoBean.class);

                    if (loginInfoBean != null && loginInfoBean.getRespCommon() != null) {
                        int ret = loginInfoBean.getRespCommon().getRet();
                        if (ret == 0) {
                            LogUtils.info("gamesdk_Request", "游客登录成功");
                            updateLoginInfo(loginInfoBean);
                            callback.complete(Boolean.TRUE, null);
                        } else {
                            LogUtils.error("gamesdk_Request", "游客登录失败，ret：" + body + " === " + response);
                            callback.complete(Boolean.FALSE, "GuestLogin: " + ret + " " + loginInfoBean.getRespCommon().getMsg());
                            new ErrorReporter().report(1, 1, "请求失败", body, response);
                        }
                    } else {
                        LogUtils.error("gamesdk_Request", "游客登录数据异常");
                        callback.complete(Boolean.FALSE, "GuestLogin: Invalid RespCommon");
                        new ErrorReporter().report(1, 3, "请求异常", body, response);
                    }
                }

                @Override
                public final void onFailure(Throwable throwable) {
                    LogUtils.debugWithThrowable("gamesdk_Request", "游客登录失败", throwable);
                    callback.complete(Boolean.FALSE, "GuestLogin: Post Failed " + throwable.getMessage());
                    new ErrorReporter().report(1, 3, "请求异常", body, "error: " + throwable.getMessage());
                }
            });
        } else {
            LogUtils.info("gamesdk_Request", "guestLogin error and url: " + url);
            callback.complete(Boolean.FALSE, "GuestLogin: Invalid URL");
        }
    }

    /**
     * Lazy holder: the instance is created when Holder is first initialized, that is, on the first
     * getInstance call. JVM class initialization ensures this happens once, even across threads.
     */
    public static final class Holder {
        private static final LoginManager instance = new LoginManager();

        public static LoginManager getInstance() {
            return Holder.instance;
        }
    }
}
