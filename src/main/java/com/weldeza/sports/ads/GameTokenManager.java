/*
 * Fetches a game token for the logged-in user, stores it, and passes it to queued listeners.
 * Callers register a CallbackListener with enqueueCallback, which then calls getGameToken.
 * getGameToken either logs in first, serves the stored token, or starts requestGameToken on the
 * shared thread pool, and results reach the listeners through dispatchResult. The token and its
 * expiry, in seconds, are kept in SpUtils under "cmcp" and "cmcp-expire-time". Failed requests are
 * sent again, counted by one static counter shared by all requests.
 */
package com.weldeza.sports.ads;

import android.text.TextUtils;

import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class GameTokenManager {
    /**
     * Counts resends after failures. It is shared by every request and reset to 0 on success or
     * when giving up.
     */
    private static int retryCount;
    /**
     * Wall-clock millis of the last successful fetch; stays 0 until a fetch succeeds in this
     * process.
     */
    private static long lastRequestTime;
    private static final Object lock = new Object();
    /**
     * Listeners waiting for the next result. Access goes through lock, and dispatchResult empties
     * the list after each dispatch.
     */
    public static ArrayList<CallbackListener> pendingCallbacks = new ArrayList<>();

    /**
     * Returns the stored token, which may be stale or null, while the fresh result goes to the
     * listeners.
     */
    public static String getGameToken() {
        HttpUtil.HttpCallback callback = new HttpUtil.HttpCallback() {
            @Override
            public final void onSuccess(String str) {
                dispatchResult(str, (String) null);
            }

            @Override
            public final void onFailure(Throwable th) {
                dispatchResult((String) null, th.getMessage());
            }
        };
        // When not logged in, it logs in first and returns null. A successful login goes on to
        // request a token; a failed one reports the login message.
        if (!LoginManager.Holder.getInstance().isLoggedIn()) {
            LoginManager.Holder.getInstance().login(new LoginCallback() {
                @Override
                public final void complete(Boolean bool, String str) {
                    if (bool.booleanValue()) {
                        requestGameToken(callback);
                    } else {
                        dispatchResult((String) null, str);
                    }
                }
            });
            return null;
        }
        String str2 = SpUtils.getString("cmcp", (String) null);
        long j = SpUtils.getLong("cmcp-expire-time", 0);
        // Compared in seconds, to match the stored cmcp-expire-time.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        LogUtils.debug("gamesdk_token", "getGameToken isLogin: " + LoginManager.Holder.getInstance().isLoggedIn() + " gameToken: " + (TextUtils.isEmpty(str2) ? str2 : "***") + " expireTime: " + j + " curTimeSecs: " + currentTimeMillis);
        boolean isValidToken = AppUtils.isValidToken(str2);
        // Fetches again when the stored token is too short, when no fetch has succeeded in the
        // last hour in this process, or when the token has expired.
        if (!isValidToken || isTokenExpired() || currentTimeMillis >= j) {
            requestGameToken(callback);
        }
        // A usable stored token is dispatched at once. If a new fetch also started, its later
        // result goes to whichever listeners are queued by then.
        if (isValidToken && currentTimeMillis < j) {
            dispatchResult(str2, (String) null);
        }
        return str2;
    }

    /**
     * Sends a token request on the thread pool, using the login token and the app id from
     * CmGameSdk. It saves the returned token and expiry and reports through httpCallback.
     */
    public static void requestGameToken(final HttpUtil.HttpCallback httpCallback) {
        final String str = SpUtils.getString("cmcp", "");
        // A saved token that expires more than 30 days ahead is reported as temporary
        final boolean z = SpUtils.getLong("cmcp-expire-time", -1) - 2592000 > System.currentTimeMillis() / 1000;
        final String token2 = LoginManager.Holder.getInstance().getToken();
        // With no login token, nothing is sent and httpCallback is not called.
        if (TextUtils.isEmpty(token2)) {
            LogUtils.debug("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + z + " savedGameToken: " + (TextUtils.isEmpty(str) ? str : "***"));
            return;
        }
        ThreadPoolManager.schedule(new ThreadPoolManager.NamedRunnable() {
            @Override
            public final String getTaskName() {
                return "initGameAccountInfo";
            }

            @Override
            public final void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(CmGameSdk.getConfig().appId);
                tokenGetBean.setToken(token2);
                ArrayList arrayList = new ArrayList();
                arrayList.add("cmcp");
                tokenGetBean.setChannel_id(arrayList);
                String str = JsonUtils.toJson(tokenGetBean);
                String tokenUrl = PayUrls.getTokenUrl();
                try {
                    LogUtils.debug("gamesdk_token", "getTokenUrl: " + tokenUrl);
                    String postSyncRaw = HttpUtil.postSyncRaw(tokenUrl, str);
                    ResponseBean responseBean = (ResponseBean) JsonUtils.fromJson(new TypeToken<ResponseBean>() {
                    }, postSyncRaw);
                    if (responseBean == null || !responseBean.isSuccess()) {
                        LogUtils.debug("gamesdk_token", "initGameAccountInfo fail2 response: " + postSyncRaw);
                        String sb = new StringBuilder("GetToken: ").append(responseBean != null ? responseBean.getCode() + " " + responseBean.getMsg() : "Network error").toString();
                        // Allows up to three resends. A first failure moves retryCount from 0 to 1
                        // and sends again; the fourth failure in a row resets it to 0 and calls
                        // onFailure, so there are four attempts in all.
                        if (retryCount < 3) {
                            retryCount++;
                            requestGameToken(httpCallback);
                        } else {
                            retryCount = 0;
                            saveGameToken(null);
                            if (httpCallback != null) {
                                httpCallback.onFailure(new RuntimeException(sb));
                            }
                        }
                        // Every failed attempt is reported here, including attempts that are then
                        // retried.
                        new ErrorReporter().report(3, 1, "请求失败", str, postSyncRaw);
                        return;
                    }
                    Map<String, GameTokenBean> data = responseBean.getData();
                    // The token is read from the "cmcp" entry of the response data map. A missing
                    // map or missing entry counts as a failure.
                    GameTokenBean cmcp = data == null ? null : data.get("cmcp");
                    if (cmcp != null) {
                        String game_token = cmcp.getGame_token();
                        long expire_time = cmcp.getExpire_time();
                        LogUtils.debug("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + z + " game_token: " + (TextUtils.isEmpty(game_token) ? game_token : "***") + " expire_time: " + expire_time);
                        saveGameToken(cmcp);
                        // Starts the one-hour window that isTokenExpired checks.
                        lastRequestTime = System.currentTimeMillis();
                        retryCount = 0;
                        if (httpCallback != null) {
                            httpCallback.onSuccess(game_token);
                        }
                    } else {
                        LogUtils.debug("gamesdk_token", "initGameAccountInfo fail response: " + postSyncRaw);
                        new ErrorReporter().report(3, 2, "请求到的数据为空", str, postSyncRaw);
                        if (retryCount < 3) {
                            retryCount++;
                            requestGameToken(httpCallback);
                        } else {
                            retryCount = 0;
                            saveGameToken(null);
                            if (httpCallback != null) {
                                httpCallback.onFailure(new RuntimeException("GetToken: Missing data"));
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                    if (retryCount < 3) {
                        retryCount++;
                        requestGameToken(httpCallback);
                    } else {
                        retryCount = 0;
                        saveGameToken(null);
                        if (httpCallback != null) {
                            httpCallback.onFailure(new RuntimeException("Exception: " + e.getMessage()));
                        }
                    }
                    new ErrorReporter().report(3, 3, "请求异常", str, "requestH5GameToken error" + e.getMessage());
                }
            }
        }, 0);
    }

    /**
     * The listener is queued before getGameToken runs, so even an immediate dispatch reaches it.
     */
    public static void enqueueCallback(CallbackListener callbackListener) {
        synchronized (lock) {
            pendingCallbacks.add(callbackListener);
        }
        getGameToken();
    }

    /**
     * A null argument leaves the stored token and expiry as they are.
     */
    private static void saveGameToken(GameTokenBean gameTokenBean) {
        if (gameTokenBean != null) {
            SpUtils.putString("cmcp", gameTokenBean.getGame_token());
            SpUtils.putLong("cmcp-expire-time", gameTokenBean.getExpire_time());
        }
    }

    /**
     * Sends (token, null) when the token passes isValidToken; otherwise it sends (null, error),
     * using "Invalid GameToken" when no message was given. For example, "abc" with no error gives
     * (null, "Invalid GameToken") because it is under five characters.
     */
    private static void dispatchResult(String str, String str2) {
        boolean isValidToken = AppUtils.isValidToken(str);
        String str3 = isValidToken ? str : null;
        String str4 = isValidToken ? null : TextUtils.isEmpty(str2) ? "Invalid GameToken" : str2;
        synchronized (lock) {
            int size = pendingCallbacks.size();
            if (size > 0) {
                LogUtils.debug("gamesdk_token", "onGameTokenResult => gameToken [" + (TextUtils.isEmpty(str) ? str : "***") + "]");
                // Listeners are called while the lock is held, so an enqueueCallback on another
                // thread waits until all of them have run.
                for (int i = 0; i < size; i++) {
                    CallbackListener callbackListener = pendingCallbacks.get(i);
                    if (callbackListener != null) {
                        callbackListener.onCallback(str3, str4);
                    }
                }
                pendingCallbacks.clear();
            }
        }
    }

    /**
     * True if no fetch has succeeded yet in this process, or if the last one was more than an hour
     * ago.
     */
    private static boolean isTokenExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        return lastRequestTime == 0 || currentTimeMillis - lastRequestTime > TimeUnit.HOURS.toMillis(1);
    }
}
