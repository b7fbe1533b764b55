/*
 * Lazily created singleton holding the access token and user identity, backed by the DPSdk-token
 * store. restoreFromCache either reuses a stored token or calls requestToken, whose TokenCallback
 * fills these fields. Both paths end in onTokenReady.
 */
package com.bytedance.sdk.dp.internal;

import android.text.TextUtils;

import com.bytedance.sdk.dp.comment.CommentApi;
import com.bytedance.sdk.dp.utils.KeyValueStore;
import com.bytedance.sdk.dp.setting.SettingManager;

public class TokenManager {
    private static volatile TokenManager instance;

    /**
     * Written directly by TokenCallback on success.
     */
    String token;
    long expireTime;
    String userId;
    int userType;
    int retryCount = 0;

    KeyValueStore store;

    private TokenManager() {
        store = KeyValueStore.open("DPSdk-token");
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on success and on failure alike: it reports init completion, then refreshes settings.
     */
    final void onTokenReady(boolean success) {
        SdkInitializer.notifyInitComplete(success);
        SettingManager.getInstance().refreshSettings();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void restoreFromCache() {
        String localToken = store.getString("tk", null);
        long localExpire = store.getLong("ti", 0L);
        // The user id and type are loaded even when the stored token is missing or expired.
        userId = store.getString("uid");
        userType = store.getInt("ut");
        // A stored token is adopted only if it has not yet expired.
        if (!TextUtils.isEmpty(localToken) && localExpire >= System.currentTimeMillis()) {
            // 本地 token 如果有效则使用
            token = localToken;
            expireTime = localExpire;
        }

        // 604800000 ms is seven days. The network is skipped only when more than seven days
        // remain. A token expiring in three days is still set above, but a new one is requested.
        if (!TextUtils.isEmpty(localToken) && localExpire - 604800000L > System.currentTimeMillis()) {
            onTokenReady(true);
        } else {
            requestToken();
        }
    }

    public void requestToken() {
        CommentApi.getInstance().registerToken(new TokenCallback(this));
    }
}
